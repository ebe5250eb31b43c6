/*
 * Holds one boolean digit, copies it with the id and lists it as the single leaf path prefix +
 * "Bit.binaryDigit".
 */
package org.lorranex.rm.EN13606.datatypes.primitive;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class Bit extends DataValue {

    private static final String acronimo = "Bit";
    /**
     * Package-private and false until set from within the package.
     */
    boolean binaryDigit;

    public DataValue copiaIgual(){
        Bit tipo = new Bit();
        tipo.binaryDigit = this.binaryDigit;
        tipo.setId( getId() );
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo) {
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        listaAtributos.add(laRutaAtributo + "binaryDigit");
        return listaAtributos;
    }
}
