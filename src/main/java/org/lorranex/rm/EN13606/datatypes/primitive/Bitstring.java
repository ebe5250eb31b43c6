/*
 * Holds a list of bits, copies it into a new ArrayList and lists it as the single leaf path prefix
 * + "Bitstring.bitstring".
 */
package org.lorranex.rm.EN13606.datatypes.primitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class Bitstring extends DataValue {

    private static final String acronimo = "Bitstring";
    List bitstring;

    public DataValue copiaIgual(){
        Bitstring tipo = new Bitstring();
        // The copy is a new list with the same elements, so adding or removing in one leaves the
        // other unchanged, and a null list stays null.
        if ( this.bitstring != null )
            tipo.bitstring = new ArrayList( this.bitstring );
        tipo.setId( getId() );
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo){
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        listaAtributos.add(laRutaAtributo + "bitstring");
        return listaAtributos;
    }
}
