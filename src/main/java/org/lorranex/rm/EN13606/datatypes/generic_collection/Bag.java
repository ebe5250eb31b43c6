/*
 * A data value with no content beyond its id: copying keeps only the id, and its field-path list
 * is always a new empty set.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class Bag extends DataValue {

    private static final String acronimo = "BAG";

    public Bag() {
        super();
    }



    @Override
    public DataValue copiaIgual(){
        Bag copia = new Bag();
        copia.setId( this.getId() );

        return copia;
    }

    /**
     * Returns a new empty set, whatever the flag and alias passed in.
     */
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla){
        HashSet campos = new HashSet();


        aliasTabla = aliasTabla + Bag.acronimo + ".";

        return campos;
    }

}
