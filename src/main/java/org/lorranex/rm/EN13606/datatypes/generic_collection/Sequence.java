/*
 * A list value held as one literal string. Its copy keeps the literal and the id, and its field
 * path is the literal under a LIST segment.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class Sequence extends DataValue {

    private static final String acronimo = "LIST";

    private String literal;

    public Sequence(){
        super();

        this.literal = "";
    }

    @Override
    public DataValue copiaIgual(){
        Sequence copia = new Sequence();
        copia.literal = this.literal;
        copia.setId( this.getId() );

        return copia;
    }

    /**
     * With "t." this returns a set holding only "t.LIST.literal".
     */
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla){
        HashSet campos = new HashSet();


        aliasTabla = aliasTabla + Sequence.acronimo + ".";
        campos.add( aliasTabla + "literal" );

        return campos;
    }

    /**
     * Lets subtypes put their own segment in place of LIST. With false, "t." gives a set holding
     * only "t.literal", which is what SampledSequence relies on after adding SLIST.
     */
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla, boolean anadirAcronimo){
        HashSet campos = new HashSet();

        if ( anadirAcronimo ) {
            aliasTabla = aliasTabla + Sequence.acronimo + ".";
        }
        campos.add( aliasTabla + "literal" );

        return campos;
    }

}
