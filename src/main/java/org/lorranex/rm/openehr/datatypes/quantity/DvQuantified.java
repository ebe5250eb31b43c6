/*
 * Adds a magnitude, arithmetic and an accuracy to ordered values. Reference ranges and accuracy
 * are kept exactly as the constructor received them, with no copying or checks. Subclasses supply
 * the magnitude, add, subtract, and the class of a difference.
 */
package org.lorranex.rm.openehr.datatypes.quantity;

import java.util.List;

/**
 * Abstract class defining the concept of true quantified values, i.e. values
 * which are not only ordered, but which have a precise magnitude.
 *
 * @param <T> the concrete quantified type
 */
public abstract class DvQuantified<T extends DvQuantified> extends DvOrdered<T> {

	private static final long serialVersionUID = 1L;
	/**
	 * May be null, which is also what the no-argument constructor leaves.
	 */
	private List<ReferenceRange<T>> referenceRanges;
	private double accuracy;
	private boolean accuracyIsPercent;

	/**
	 * Creates a value with no reference ranges and accuracy 0.
	 */
	protected DvQuantified() {
	}

	/**
	 * @param referenceRanges ranges this value may be compared against, or <code>null</code>
	 * @param accuracy accuracy of the magnitude, 0 if unknown
	 * @param accuracyIsPercent whether <code>accuracy</code> is a percentage
	 */
	protected DvQuantified(List<ReferenceRange<T>> referenceRanges, double accuracy,
	        boolean accuracyIsPercent) {
		// Stored as given and not copied, so later changes made by the caller show through
		// getReferenceRanges.
		this.referenceRanges = referenceRanges;
		this.accuracy = accuracy;
		this.accuracyIsPercent = accuracyIsPercent;
	}

	public List<ReferenceRange<T>> getReferenceRanges() {
		return referenceRanges;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public boolean isAccuracyPercent() {
		return accuracyIsPercent;
	}

	/**
	 * @return the numeric value of the quantity
	 */
	public abstract Number getMagnitude();

	/**
	 * @return the sum of this value and <code>q</code>
	 */
	public abstract DvQuantified<T> add(DvQuantified<T> q);

	/**
	 * @return the difference of this value minus <code>q</code>
	 */
	public abstract DvQuantified<T> subtract(DvQuantified<T> q);

	/**
	 * @return the type of the difference of two values of this type
	 */
	public abstract Class<T> getDiffType();
}
