/*
 * Abstract root of the ordered values. It declares no state of its own and leaves both compareTo,
 * inherited from Comparable, and isStrictlyComparableTo to subclasses, which may throw for values
 * they cannot order.
 */
package org.lorranex.rm.openehr.datatypes.quantity;

import org.lorranex.rm.openehr.datatypes.basic.DataValue;

/**
 * Abstract class defining the concept of ordered values, which includes
 * ordinals as well as true quantities. Values are compared with
 * {@link #compareTo(Object)}, which accepts any <code>DvOrdered</code>; each
 * subclass decides which other values it can be compared with.
 *
 * @param <T> the concrete ordered type
 */
public abstract class DvOrdered<T extends DvOrdered> extends DataValue implements Comparable<DvOrdered> {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected and empty: only subclasses create instances, and they set up all the state.
	 */
	protected DvOrdered() {
	}

	/**
	 * Tests if two instances are strictly comparable, that is, of the same kind
	 * of value.
	 * 
	 * @param other the value to compare with
	 * @return <code>true</code> if <code>other</code> can be compared with this value
	 */
	public abstract boolean isStrictlyComparableTo(DvOrdered other);
}
