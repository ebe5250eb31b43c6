/*
 * An integer quantity whose add and subtract return new instances carrying this object's reference
 * ranges and accuracy, combined with the other operand's magnitude. Equality, hashing and ordering
 * look only at the magnitude.
 */
package org.lorranex.rm.openehr.datatypes.quantity;

import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.lorranex.rm.openehr.Attribute;
import org.lorranex.rm.openehr.FullConstructor;

/**
 * <p>
 * This class is an integer implementation of data values, descending from
 * {@link DvQuantified}.
 * </p>
 *
 */
public final class DvCount extends DvQuantified<DvCount> {

	private static final long serialVersionUID = 1L;
	private int magnitude;

	@FullConstructor
	public DvCount(
	        @Attribute(name = "referenceRanges") List<ReferenceRange<DvCount>> referenceRanges,
	        @Attribute(name = "accuracy") double accuracy,
	        @Attribute(name = "accuracyPercent") boolean accuracyIsPercent,
	        @Attribute(name = "magnitude", required = true) int magnitude) {
		super(referenceRanges, accuracy, accuracyIsPercent);
		this.magnitude = magnitude;
	}

	/**
	 * Creates a new data value using an specified <code>magnitude</code> value.
	 * 
	 * @param magnitude
	 */
	public DvCount(int magnitude) {
		this.magnitude = magnitude;
	}

	@Override
	public Integer getMagnitude() {
		// Boxes the int, because the overridden signature returns an object type.
		return new Integer(magnitude);
	}

	@Override
	public DvQuantified<DvCount> add(DvQuantified<DvCount> d) {
		// Throws ClassCastException if d is any other DvQuantified subclass.
		DvCount dvCount = (DvCount) d;
		// The sum uses int arithmetic, so Integer.MAX_VALUE plus 1 wraps to Integer.MIN_VALUE.
		return new DvCount(getReferenceRanges(), getAccuracy(), isAccuracyPercent(), this.magnitude
		        + dvCount.magnitude);
	}

	@Override
	public DvQuantified<DvCount> subtract(DvQuantified<DvCount> d) {
		DvCount dvCount = (DvCount) d;
		return new DvCount(getReferenceRanges(), getAccuracy(), isAccuracyPercent(), this.magnitude
		        - dvCount.magnitude);
	}

	@Override
	public Class<DvCount> getDiffType() {
		return DvCount.class;
	}

	/**
	 * For example, magnitudes 3 and 5 give -1, 5 and 3 give 1, and equal magnitudes give 0; a
	 * non-DvCount argument throws ClassCastException.
	 */
	public int compareTo(DvOrdered obj) {
		DvCount di = (DvCount) obj;
		if (this.magnitude < di.magnitude) {
			return -1;
		}
		if (this.magnitude > di.magnitude) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean isStrictlyComparableTo(DvOrdered obj) {
		return obj instanceof DvCount;
	}

	/**
	 * Reference ranges and accuracy are ignored, so counts with equal magnitudes are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DvCount)) {
			return false;
		}
		DvCount di = (DvCount) obj;
		if (this.magnitude != di.magnitude) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes the magnitude alone, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		HashCodeBuilder hcb = new HashCodeBuilder(13, 37);
		hcb.append(this.magnitude);
		return hcb.toHashCode();
	}

	/**
	 * Package-private; leaves magnitude at 0 until setMagnitude is called.
	 */
	DvCount() {
	}

	void setMagnitude(int magnitude) {
		this.magnitude = magnitude;
	}

	/**
	 * Casts and delegates so that both compareTo overloads give the same ordering.
	 */
	public int compareTo(DvQuantified<DvCount> d) {
		return compareTo((DvOrdered) d);
	}
}
