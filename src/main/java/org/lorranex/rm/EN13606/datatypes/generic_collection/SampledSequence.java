/*
 * A Sequence subtype that lists its literal path under its own SLIST segment instead of Sequence's
 * LIST. Copying carries only the id.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class SampledSequence extends Sequence {

    private static final String acronimo = "SLIST";

    public SampledSequence(){
        super();
    }

    @Override
    public DataValue copiaIgual(){
        SampledSequence copia = new SampledSequence();
        copia.setId( this.getId() );
        
        return copia;
    }

    @Override
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla){
        HashSet campos = new HashSet();


        aliasTabla = aliasTabla + SampledSequence.acronimo + ".";

        // Passing false stops Sequence from adding LIST after SLIST. With "t.", the result is a
        // set holding one set that contains "t.SLIST.literal".
        campos.add( super.montaListaCamposDetallados(obligatorio, aliasTabla, false) );

        return campos;
    }


}
