/*
 * Describes one accepted unit with an optional magnitude interval. CDvQuantity calls allows to
 * test a single quantity, and covers to test whether another item's whole range fits inside this
 * one, checking one bound at a time.
 */
package org.lorranex.am.openehrprofile.datatypes.quantity;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * One allowed kind of quantity: units and, optionally, the range of the magnitude.
 */
public class CDvQuantityItem {

	private Interval<Double> value;
	private String units;

	/**
	 * @param value the allowed magnitudes, or null for any
	 */
	public CDvQuantityItem(Interval<Double> value, String units) {
		this.value = value;
		this.units = units;
	}

	public Interval<Double> getValue() {
		return value;
	}

	public String getUnits() {
		return units;
	}

	/**
	 * Whether a quantity of these units and this magnitude is allowed.
	 */
	boolean allows(String units, double magnitude) {
		// Units must match exactly as strings, so kg and g never match. A null interval accepts
		// any magnitude.
		return this.units.equals(units) && (value == null || value.has(magnitude));
	}

	/**
	 * Whether every quantity the other item allows is allowed here: same units, and the other
	 * magnitude range lies within this one.
	 */
	boolean covers(CDvQuantityItem other) {
		if (!units.equals(other.units)) {
			return false;
		}
		if (value == null) {
			return true;
		}
		if (other.value == null) {
			return false;
		}
		return coversLower(other.value) && coversUpper(other.value);
	}

	private boolean coversLower(Interval<Double> other) {
		if (value.getLower() == null) {
			return true;
		}
		if (other.getLower() == null) {
			return false;
		}
		int c = value.getLower().compareTo(other.getLower());
		// At equal bounds the check fails only when this bound is excluded and the other's is
		// included. This (0.. against the other's [0.. gives c == 0 with this side exclusive, so
		// false; [0.. against (0.. gives true.
		return c < 0 || (c == 0 && (value.isLowerInclusive() || !other.isLowerInclusive()));
	}

	private boolean coversUpper(Interval<Double> other) {
		if (value.getUpper() == null) {
			return true;
		}
		if (other.getUpper() == null) {
			return false;
		}
		int c = value.getUpper().compareTo(other.getUpper());
		// Mirrors coversLower with the comparison reversed: this upper bound 100 against the
		// other's 50 gives c > 0, so true.
		return c > 0 || (c == 0 && (value.isUpperInclusive() || !other.isUpperInclusive()));
	}
}
