/*
 * Checks that VariationGenerator walks index tuples within the given sizes like an odometer.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class VariationGeneratorTest {

	/** Every combination once, the last index fastest; a size of 0 leaves none. */
	@Test
	public void walksEveryCombinationAndNoneForAnEmptySize() {
		VariationGenerator generator = new VariationGenerator(new int[] {2, 3});
		// Sizes 2 and 3 give 2 × 3 = 6 tuples, and the second index runs through 0..2 before the
		// first one steps.
		for (int[] expected : new int[][] {{0, 0}, {0, 1}, {0, 2}, {1, 0}, {1, 1}, {1, 2}}) {
			assertArrayEquals(expected, generator.getNext());
		}
		assertFalse(generator.hasMore());

		// A single zero size makes the product zero, so no tuple exists.
		assertFalse(new VariationGenerator(new int[] {2, 0, 3}).hasMore());
	}
}
