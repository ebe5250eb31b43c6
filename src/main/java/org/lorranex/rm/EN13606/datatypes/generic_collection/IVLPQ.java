/*
 * An interval whose bounds and width are physical quantities, with the open or closed flags held
 * as the project's Boolean data values. The constructor creates every field non-null, so
 * copiaIgual can deep-copy each child and the field-path methods can recurse into each child. Its
 * paths share the IVL segment with Interval. Its own private fields are separate from the int and
 * flag fields that Interval keeps, and both of Interval's path methods are overridden here.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.basic.Boolean;
import org.lorranex.rm.EN13606.datatypes.quantity.PhysicalQuantity;

public class IVLPQ extends Interval {

    private static final String acronimo = "IVL";

    private PhysicalQuantity low;
    private PhysicalQuantity high;
    private Boolean lowClosed;
    private Boolean highClosed;
    private PhysicalQuantity width;

    public IVLPQ(){
        this.low = new PhysicalQuantity();
        this.high = new PhysicalQuantity();
        this.lowClosed = new Boolean();
        this.highClosed = new Boolean();
        this.width = new PhysicalQuantity();
    }

    /**
     * Each child is copied through its own copiaIgual and cast back. The casts hold because only
     * the constructor and this method assign these fields, and both store exactly these types.
     */
    @Override
    public DataValue copiaIgual() {
        IVLPQ copia = new IVLPQ();

        copia.low = (PhysicalQuantity) this.low.copiaIgual();
        copia.high = (PhysicalQuantity) this.high.copiaIgual();
        copia.lowClosed = (Boolean) this.lowClosed.copiaIgual();
        copia.highClosed = (Boolean) this.highClosed.copiaIgual();
        copia.width = (PhysicalQuantity) this.width.copiaIgual();

        copia.setId( this.getId() );

        return copia;
    }

    @Override
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla) {
        HashSet campos = new HashSet();

        // With aliasTabla "t.", the children receive the prefixes "t.IVL.low.", "t.IVL.high.",
        // "t.IVL.lowClosed.", "t.IVL.highClosed." and "t.IVL.width.".
        aliasTabla = aliasTabla + IVLPQ.acronimo + ".";

        // Each child returns its own HashSet, which is added as one element, so the result is a
        // set of sets.
        campos.add( this.low.montaListaCamposDetallados(obligatorio, aliasTabla + "low."));
        campos.add( this.high.montaListaCamposDetallados(obligatorio, aliasTabla + "high."));
        campos.add( this.lowClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "lowClosed." ));
        campos.add( this.highClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "highClosed."));
        campos.add( this.width.montaListaCamposDetallados(obligatorio, aliasTabla + "width." ));

        return campos;
    }

    /**
     * Works like the two-argument form, but the IVL segment is added only when anadirAcronimo is
     * true. With false and "t.", the low child receives "t.low.".
     */
    @Override
    public HashSet montaListaCamposDetallados(boolean obligatorio, String aliasTabla, boolean anadirAcronimo) {
        HashSet campos = new HashSet();
        
        if( anadirAcronimo ) aliasTabla = aliasTabla + IVLPQ.acronimo + ".";
        
        campos.add( this.low.montaListaCamposDetallados(obligatorio, aliasTabla + "low."));
        campos.add( this.high.montaListaCamposDetallados(obligatorio, aliasTabla + "high."));
        campos.add( this.lowClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "lowClosed." ));
        campos.add( this.highClosed.montaListaCamposDetallados(obligatorio, aliasTabla + "highClosed."));
        campos.add( this.width.montaListaCamposDetallados(obligatorio, aliasTabla + "width." ));

        return campos;
    }

}
