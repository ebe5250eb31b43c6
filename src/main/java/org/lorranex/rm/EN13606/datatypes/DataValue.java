package org.lorranex.rm.EN13606.datatypes;

import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.mappings.Mapping;

/**
 * <b>DataValue</b>
 * <BR>
 * El nombre de la clase que extiende se obtiene con getNombreClase().
 * <BR>
 * Implementa la interfaz DVCopiable para obligar a que las subclases 
 * implementen el metodo copiaIgual
 */
public abstract class DataValue implements DVCopiable {
	
    /**
     * setMappings stores the given Vector itself, so later changes by the caller show up here.
     * Passing null makes addMapping throw NullPointerException.
     */
    public Vector mappings = new Vector();

    private static final String acronimo = "DV" ;
    
    private String null_flavour; 

    private int identificador;

    /**
     * Leaves the id at 0.
     */
    public DataValue () { super(); };
    
    public DataValue (int identificador){
        setId(identificador);
    }
    
    //devuelve el nombre de la clase sin el paquete
    public String getNombreClase () {
       	return getClass().getName().substring(getClass().getName().lastIndexOf(".")+1);
     }
    
    public int getId (){
        return identificador;
    }

    public void setId (int identificador){
        this.identificador = identificador;
    }

    public void addMapping (Mapping mapping){
        mappings.add(mapping);
    }

    public void setMappings (Vector mappings){
        this.mappings = mappings;
    }

    public Vector getMappings(){
        return mappings;
    }

    /**
     * Always returns "DV". The subclasses' own acronimo fields are separate statics and do not
     * replace this one.
     */
    public String getAcronimo(){
        return acronimo;
    }        
    
}
