package org.lorranex.rm.openehr.datatypes.quantity;

import java.util.List;

/**
 * This class defines abstract quantities measured per seconds through MUS
 * units, such as paper speed or sample rates. For modelling purposes it uses
 *s (seconds) as the only MUS unit.
 * 
 *
 * @param <T>
 */
public abstract class DvCustomaryQuantity<T extends DvCustomaryQuantity>
    extends DvMeasurable<T> {

	/**
	 * Both constructors pass this unit up, so every subclass reports seconds and no constructor
	 * accepts another unit.
	 */
	private static final String UNITS = "s";

	/**
	 * Creates a new <code>DvCustomaryQuantity</code> instance with the
	 * specified <code>referenceRanges</code>, <code>accuracy</code> and
	 * <code>accuracyIsPercent</code> values.
	 * 
	 * @param referenceRanges
	 * @param accuracy
	 * @param accuracyIsPercent
	 */
	public DvCustomaryQuantity(List<ReferenceRange<T>> referenceRanges, double accuracy,
	        boolean accuracyIsPercent) {
		super(referenceRanges, accuracy, accuracyIsPercent, DvCustomaryQuantity.UNITS);
	}

	/**
	 * Creates a new <code>DvCustomaryQuantity</code> instance with default
	 * accuracy and accuracy is percentage values.
	 */
	public DvCustomaryQuantity() {
		super(DvCustomaryQuantity.UNITS);
	}

	/**
	 * @return A new instance of {@link DvQuantity} equivalent of the current
	 *         {@link DvCustomaryQuantity}.
	 */
	public abstract DvQuantity toQuantity();
}
