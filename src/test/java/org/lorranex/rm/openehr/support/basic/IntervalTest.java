/*
 * Checks Interval.has for closed, open and half-unbounded intervals, with integers and with dates
 * as bounds.
 */
package org.lorranex.rm.openehr.support.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDate;

public class IntervalTest {

	/** Membership with closed, open and unbounded ends. */
	@Test
	public void hasHonoursInclusionAndUnboundedEnds() {
		Interval<Integer> closed = new Interval<Integer>(1, 3);
		// Both bounds are included by default: 1 and 3 are in, 0 and 4 are out.
		assertTrue(closed.has(1) && closed.has(3));
		assertFalse(closed.has(0) || closed.has(4));

		// The two flags set whether the lower and upper bound are included; false on both excludes
		// 1 and 3.
		Interval<Integer> open = new Interval<Integer>(1, 3, false, false);
		assertTrue(open.has(2));
		assertFalse(open.has(1) || open.has(3));

		// The flag of an unbounded side does not matter.
		Interval<Integer> atLeastZero = new Interval<Integer>(0, null, true, false);
		// With no upper bound, even Integer.MAX_VALUE is a member.
		assertTrue(atLeastZero.has(0) && atLeastZero.has(Integer.MAX_VALUE));
		assertFalse(atLeastZero.has(-1));

		// With a null lower bound, any earlier date is a member.
		Interval<DvDate> before2010 = new Interval<DvDate>(null, new DvDate("2010-01-01"), true, false);
		assertTrue(before2010.has(new DvDate("1900-05-01")));
		// The upper flag is false, so 2010-01-01 itself is out.
		assertFalse(before2010.has(new DvDate("2010-01-01")));
	}
}
