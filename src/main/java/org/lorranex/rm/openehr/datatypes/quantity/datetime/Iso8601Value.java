/*
 * Base for the text-plus-key types. Each subclass parses its text once in the constructor and
 * passes one long key. compareTo, equals and hashCode then use only that key and the exact class.
 */
package org.lorranex.rm.openehr.datatypes.quantity.datetime;

import org.lorranex.rm.openehr.datatypes.quantity.DvOrdered;

/**
 * Common part of the values written as ISO 8601 text: the text is kept as
 * given and returned by {@link #toString()}, and values of the same class are
 * ordered and compared by a number the subclass computes from the text.
 */
abstract class Iso8601Value<T extends Iso8601Value> extends DvOrdered<T> {

	private static final long serialVersionUID = 1L;
	private final String value;
	private final long key;

	/**
	 * @param value the ISO 8601 text
	 * @param key the position of the value on its scale, e.g. milliseconds
	 *            since 1970-01-01T00:00Z; values with the same key are equal
	 */
	Iso8601Value(String value, long key) {
		this.value = value;
		this.key = key;
	}

	/**
	 * Throws ClassCastException for an argument of another class.
	 */
	public int compareTo(DvOrdered o) {
		// Checks for the exact class rather than instanceof, so a DvDate never compares with a
		// DvDateTime even when both hold the same key. A null argument fails here with
		// NullPointerException.
		if (o.getClass() != getClass()) {
			throw new ClassCastException(o.getClass().getName() + " cannot be compared with "
			        + getClass().getName());
		}
		return Long.compare(key, ((Iso8601Value<?>) o).key);
	}

	@Override
	public boolean isStrictlyComparableTo(DvOrdered o) {
		return o != null && o.getClass() == getClass();
	}

	@Override
	public boolean equals(Object obj) {
		// Equality ignores the text, so P1Y and P12M are equal; hashCode follows the same rule by
		// hashing the key.
		return obj != null && obj.getClass() == getClass() && ((Iso8601Value<?>) obj).key == key;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(key);
	}

	@Override
	public String toString() {
		return value;
	}
}
