/*
 * Holds a multiple attribute's ordering and uniqueness flags and its member-count interval; in
 * subset tests a null interval on the wider side allows any count.
 */
package org.lorranex.am.constraintmodel;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Cardinality of a multiple attribute: whether its members are ordered and unique, and how many
 * there may be.
 */
public class Cardinality {

	private boolean ordered;
	private boolean unique;
	private Interval<Integer> interval;

	public Cardinality(boolean isOrdered, boolean isUnique, Interval<Integer> interval) {
		this.ordered = isOrdered;
		this.unique = isUnique;
		this.interval = interval;
	}

	public boolean isOrdered() {
		return ordered;
	}

	public boolean isUnique() {
		return unique;
	}

	public Interval<Integer> getInterval() {
		return interval;
	}

	@Override
	public Cardinality clone() {
		// The interval is cloned so that the original and the copy can be changed separately.
		return new Cardinality(ordered, unique, interval == null ? null : interval.clone());
	}
}
