package org.lorranex.rm.openehr.datatypes.basic;

import org.lorranex.rm.openehr.Attribute;
import org.lorranex.rm.openehr.FullConstructor;

/**
 * This class is a boolean implementation of data values.
 * 
 *
 */
public final class DvBoolean
    extends DataValue {

	private static final long serialVersionUID = 1L;
	private boolean value;
	
	/**
	 * <code>TRUE</code> constant implementation of {@link DvBoolean}.
	 */
	public static final DvBoolean TRUE = new DvBoolean(true);

	/**
	 * <code>FALSE</code> constant implementation of {@link DvBoolean}.
	 */
	public static final DvBoolean FALSE = new DvBoolean(false);

	/**
	 * Creates a new data value using the specified <code>value</code>.
	 * 
	 * @param value <code>true</code> or <code>false</code> data value.
	 */
	public DvBoolean(boolean value) {
		this.value = value;
	}

	@FullConstructor
	public DvBoolean(
	        @Attribute(name = "value", required = true) String value) {
		// Only the exact lowercase "true" gives true; "TRUE", " true" or null give false, unlike
		// Boolean.parseBoolean, which ignores case.
		this(Boolean.TRUE.toString().equals(value));
	}
	
	/**
	 * Returns the value of the data value as boolean.
	 * 
	 * @return Returns the value of the data value as boolean.
	 */
	public boolean value() {
		return this.value;
	}
	
	/**
	 * Returns the appropriate singleton boolean for the specified
	 * <code>String</code> value.
	 * 
	 * @param s A <code>String</code> that represents <code>true</code> or
	 *          <code>false</code>
	 * @return {@link DvBoolean#TRUE} or {@link DvBoolean#FALSE}.
	 */
	public static DvBoolean valueOf(String s) {
		// Same exact-match rule as the String constructor, but returns one of the two shared
		// constants instead of a new object.
		return (Boolean.TRUE.toString().equals(s)) ? DvBoolean.TRUE : DvBoolean.FALSE;
	}

	/**
	 * Returns the appropriate singleton boolean for the specified
	 * <code>boolean</code> value.
	 * 
	 * @param b A boolean value.
	 * @return {@link DvBoolean#TRUE} or {@link DvBoolean#FALSE}.
	 */
	public static DvBoolean valueOf(boolean b) {
		return (b) ? DvBoolean.TRUE : DvBoolean.FALSE;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DvBoolean)) {
			return false;
		}
		DvBoolean db = (DvBoolean) obj;
		if (this.value != db.value) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Agrees with equals, which compares only value.
		return (this.value) ? 1 : 0;
	}

	boolean getValue() {
		return this.value;
	}

	/**
	 * The shared constants {@link #TRUE} and {@link #FALSE} cannot be changed.
	 */
	public void setValue(boolean value) {
		if (this == TRUE || this == FALSE) {
			throw new UnsupportedOperationException("shared constant");
		}
		this.value = value;
	}

}
