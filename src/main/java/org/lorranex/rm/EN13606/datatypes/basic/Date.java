/*
 * Holds a date as a text literal in a CharacterString; copiaIgual copies the literal and id into a
 * new Date, and the two montaListaCamposDetallados variants list the literal's fields under a
 * prefix, with or without "DATE." added.
 */
package org.lorranex.rm.EN13606.datatypes.basic;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

/**
 * <b>Date</b>
 * Subclase de DataValue
 */
public class Date extends DataValue {
	
    private static final String acronimo = "DATE" ;

    // Atributo especifico de la clase, definido en este mismo nivel
    private CharacterString dateLiteral = new CharacterString();

	public Date () { super();};

    public DataValue copiaIgual() {
	    Date clona = new Date();
	    
	    // Relies on the literal being non-null, as its initializer makes it.
	    clona.dateLiteral = (CharacterString) this.dateLiteral.copiaIgual();

    	clona.setId(this.getId());
	    
	    return clona;
    }    
    
    public HashSet montaListaCamposDetallados(boolean gList, String prefix) {
    	HashSet listaExa = new HashSet();
        prefix += acronimo + ".";
        // The literal's result is added as one element, so with prefix "" the set holds a single
        // entry built for "DATE.dateLiteral.".
        if (dateLiteral != null)        	
        	listaExa.add(dateLiteral.montaListaCamposDetallados(gList, prefix + "dateLiteral."));
        return listaExa;
    }  
    
    public HashSet montaListaCamposDetallados(boolean gList, String prefix, boolean añadirPrefijoNombre) {
    	HashSet listaExa = new HashSet();
        if (añadirPrefijoNombre)
        	prefix += acronimo + ".";
        if (dateLiteral != null)        	
        	listaExa.add(dateLiteral.montaListaCamposDetallados(gList, prefix + "dateLiteral."));
        return listaExa;
    }  

}
