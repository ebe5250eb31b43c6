/*
 * Checks DvCount arithmetic and ordering, both directly and through natural sorting as DvOrdered
 * values.
 */
package org.lorranex.rm.openehr.datatypes.quantity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DvCountTest {

	/** Counts add, subtract and sort by magnitude. */
	@Test
	public void addSubtractAndCompare() {
		DvCount three = new DvCount(3);
		DvCount five = new DvCount(5);

		// assertEquals relies on DvCount comparing equal by value, since add returns a new object.
		assertEquals(new DvCount(8), three.add(five));
		// Subtraction may go below zero: 3 - 5 gives -2.
		assertEquals(-2, three.subtract(five).getMagnitude().intValue());

		// compareTo returns exactly -1 and 1 here, not just any negative or positive number.
		assertEquals(-1, three.compareTo(five));
		assertEquals(1, five.compareTo(three));
		// Compared as ordered values, as sorting and intervals do.
		List<DvOrdered<?>> counts = Arrays.asList(five, new DvCount(-1), three);
		// A null comparator sorts by natural order, that is, by the counts' own compareTo.
		counts.sort(null);
		assertEquals(Arrays.asList(new DvCount(-1), three, five), counts);
	}
}
