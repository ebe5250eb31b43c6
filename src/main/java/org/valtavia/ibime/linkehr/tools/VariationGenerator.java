/*
 * Keeps the next combination in an odometer array and advances it on each getNext call; next stays
 * null if any size is 0 or the walk has ended, so check hasMore before every getNext.
 */
package org.valtavia.ibime.linkehr.tools;

/**
 * Walks every combination of one index per size, the last index changing fastest: sizes {2,3}
 * give {0,0}, {0,1}, {0,2}, {1,0}, {1,1}, {1,2}. A size of 0 leaves no combination at all.
 */
public class VariationGenerator {

	private int[] sizes;
	private int[] next;

	public VariationGenerator(int[] sizes) {
		this.sizes = sizes;
		for (int size : sizes) {
			if (size == 0) {
				return;
			}
		}
		next = new int[sizes.length];
	}

	public boolean hasMore() {
		return next != null;
	}

	/**
	 * The next combination, in a fresh array.
	 */
	public int[] getNext() {
		int[] current = next.clone();
		int i = sizes.length - 1;
		// The carry moves leftwards: with sizes {2,3}, the array {0,2} becomes {1,0}, and a carry
		// past index 0 ends the walk.
		while (i >= 0 && ++next[i] == sizes[i]) {
			next[i] = 0;
			i--;
		}
		if (i < 0) {
			next = null;
		}
		return current;
	}
}
