/*
 * Stores a whole number as a text literal, reports its simple class name, copies the literal with
 * the id and lists it as the leaf path prefix + "INT.integerLiteral".
 */
package org.lorranex.rm.EN13606.datatypes.quantity;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class Integer extends Quantity{

    private static final String acronimo = "INT";
    private String integerLiteral;

    public Integer(){
        integerLiteral = "";
    }

    /**
     * Drops the package. For example, "org.lorranex.rm.EN13606.datatypes.quantity.Integer" becomes
     * "Integer". With no dot, lastIndexOf gives -1 and the whole name is kept.
     */
    @Override
    public String getNombreClase(){
        // getClass() gives the runtime class, so a subclass reports its own name, not "Integer".
        String nombreClase=this.getClass().getName();
        nombreClase=nombreClase.substring(nombreClase.lastIndexOf(".")+1);
        return nombreClase;
    }

    public DataValue copiaIgual() {
        // Refers to this package's Integer, not java.lang.Integer, which this class's name shadows
        // in this file.
        Integer tipo = new Integer();
        tipo.integerLiteral = this.integerLiteral;
        tipo.setId( getId() );
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo){
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        listaAtributos.add(laRutaAtributo + "integerLiteral");
        return listaAtributos;
    }
}
