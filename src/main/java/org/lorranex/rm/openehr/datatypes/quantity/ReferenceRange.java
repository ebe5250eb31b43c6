package org.lorranex.rm.openehr.datatypes.quantity;

import org.lorranex.rm.openehr.RMObject;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * A named range of values of an ordered type, e.g. the normal range of a
 * measurement.
 *
 * @param <T> the ordered type of the range bounds
 */
public class ReferenceRange<T extends DvOrdered> extends RMObject {

	private String meaning;
	private Interval<T> range;

	/**
	 * @param meaning what the range means, e.g. <code>normal</code>
	 * @param range the values within the range
	 */
	public ReferenceRange(String meaning, Interval<T> range) {
		this.meaning = meaning;
		this.range = range;
	}

	public String getMeaning() {
		return meaning;
	}

	public Interval<T> getRange() {
		return range;
	}
}
