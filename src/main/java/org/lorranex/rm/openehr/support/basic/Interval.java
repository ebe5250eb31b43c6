/*
 * Holds two optional bounds with inclusion flags. has is the only method that interprets them, and
 * it never reads the flag on a side whose bound is null.
 */
package org.lorranex.rm.openehr.support.basic;

/**
 * Interval of ordered values. A <code>null</code> bound means that side is
 * unbounded; the inclusion flags are kept as given, also for an unbounded side.
 *
 * @param <T> type of the bounds
 */
public class Interval<T extends Comparable> implements Cloneable {

	private T lower;
	private T upper;
	private boolean lowerIncluded;
	private boolean upperIncluded;

	/**
	 * Creates an interval that includes both of its bounds.
	 */
	public Interval(T lower, T upper) {
		this(lower, upper, true, true);
	}

	public Interval(T lower, T upper, boolean lowerIncluded, boolean upperIncluded) {
		this.lower = lower;
		this.upper = upper;
		this.lowerIncluded = lowerIncluded;
		this.upperIncluded = upperIncluded;
	}

	public T getLower() {
		return lower;
	}

	public T getUpper() {
		return upper;
	}

	public boolean isLowerUnbounded() {
		return lower == null;
	}

	public boolean isUpperUnbounded() {
		return upper == null;
	}

	public boolean isLowerInclusive() {
		return lowerIncluded;
	}

	public boolean isUpperInclusive() {
		return upperIncluded;
	}

	/**
	 * True if the value lies within the interval. An unbounded side accepts any
	 * value; a bounded side accepts the bound itself only when it is inclusive.
	 */
	@SuppressWarnings("unchecked")
	public boolean has(T value) {
		if (lower != null) {
			int c = lower.compareTo(value);
			// lower.compareTo(value) above zero means the value lies below the bound. For
			// [0.0..10.0) and 0.0, c is 0 and the bound is included, so this check passes.
			if (c > 0 || (c == 0 && !lowerIncluded)) {
				return false;
			}
		}
		if (upper != null) {
			int c = upper.compareTo(value);
			// For [0.0..10.0) and 10.0, c is 0 and the upper bound is excluded, so the result is
			// false.
			if (c < 0 || (c == 0 && !upperIncluded)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shallow copy: the bounds themselves are shared.
	 */
	@Override
	public Interval<T> clone() {
		// Built through the constructor rather than Object.clone.
		return new Interval<T>(lower, upper, lowerIncluded, upperIncluded);
	}
}
