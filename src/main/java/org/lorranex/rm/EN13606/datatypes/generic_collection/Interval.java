/*
 * A generic interval placed under Set, holding int bounds and width, with the open or closed flags
 * as the project's Boolean data values (that import hides java.lang.Boolean). copiaIgual copies
 * the ints and deep-copies the flags. The field-path methods list each field under an IVL prefix,
 * and each flag contributes its own nested set.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.basic.Boolean;

// herencia de collection.Set aqui
public class Interval extends Set {

    private static final String acronimo = "IVL";

    private int low;
    private int high;
    private Boolean lowClosed;
    private Boolean highClosed;
    private int width;

    /**
     * Bounds and width start at 0 and both flags are fresh Boolean values. As only this
     * constructor and copiaIgual assign the flags, the flag copies and recursive calls below never
     * meet null.
     */
    public Interval(){
        super();

        this.low = 0;
        this.high = 0;
        this.lowClosed = new Boolean();
        this.highClosed = new Boolean();
        this.width = 0;
    }


    public DataValue copiaIgual() {
        Interval copia = new Interval();
        copia.setId( this.getId() );

        copia.low = this.low;
        copia.high = this.high;
        copia.lowClosed = (Boolean) this.lowClosed.copiaIgual();
        copia.highClosed = (Boolean) this.highClosed.copiaIgual();
        copia.width = this.width;

        return copia;
    }


    /**
     * With aliasTabla "t.", the result holds the strings "t.IVL.low", "t.IVL.high" and
     * "t.IVL.width", plus two sets built for "t.IVL.lowClosed." and "t.IVL.highClosed.". Its
     * elements are therefore a mix of strings and sets.
     */
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla) {
        HashSet campos = new HashSet();

        aliasTabla = aliasTabla + Interval.acronimo + ".";
        campos.add( aliasTabla + "low" );
        campos.add( aliasTabla + "high" );
        campos.add( this.lowClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "lowClosed." ));
        campos.add( this.highClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "highClosed." ));
        campos.add( aliasTabla + "width" );

        return campos;
    }

    /**
     * Builds the same listing, but false for anadirAcronimo leaves the prefix as given, so "t."
     * yields "t.low", "t.high" and so on.
     */
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla, boolean anadirAcronimo) {
        HashSet campos = new HashSet();

        if ( anadirAcronimo ) {
            aliasTabla = aliasTabla + Interval.acronimo + ".";
        }
        campos.add( aliasTabla + "low" );
        campos.add( aliasTabla + "high" );
        campos.add( this.lowClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "lowClosed." ));
        campos.add( this.highClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "highClosed." ));
        campos.add( aliasTabla + "width" );

        return campos;
    }
}
