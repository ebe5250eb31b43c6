/*
 * Abstract base for the quantitative data types. It adds no fields or methods, and its constructor
 * only calls the DataValue constructor.
 */
package org.lorranex.rm.EN13606.datatypes.quantity;

import org.lorranex.rm.EN13606.datatypes.DataValue;

/**
 * <b>Quantity</b>
 * <BR>
 * Superclase abstracta de los tipos de datos cuantitativos (INT, REAL, PQ, MO, RTO).
 */
public abstract class Quantity extends DataValue {

    public Quantity(){
        super();
    }
}
