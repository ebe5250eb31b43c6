/*
 * A Sequence subtype whose copy carries only the id. Its two-argument field-path list is empty, so
 * it lists none of the literal path that Sequence would give.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class GeneratedSequence extends Sequence {

    private final static String acronimo = "GLIST";

    public GeneratedSequence() {
        super();
    }

    @Override
    public DataValue copiaIgual() {
        GeneratedSequence copia = new GeneratedSequence();
        copia.setId( this.getId() );

        return copia;
    }

    /**
     * Overrides Sequence's two-argument version, so callers get no path. The three-argument
     * version is still inherited and lists the literal.
     */
    @Override
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla) {
        HashSet campos = new HashSet();

        aliasTabla = aliasTabla + GeneratedSequence.acronimo + ".";

        return campos;
    }

}
