/*
 * Adds a units string to a quantified value. Both constructors store the units as given. The short
 * constructor leaves reference ranges null and accuracy 0 through the no-argument DvQuantified
 * constructor.
 */
package org.lorranex.rm.openehr.datatypes.quantity;

import java.util.List;

/**
 * Abstract class defining the concept of quantified values measured in units.
 *
 * @param <T> the concrete measurable type
 */
public abstract class DvMeasurable<T extends DvMeasurable> extends DvQuantified<T> {

	private static final long serialVersionUID = 1L;
	private String units;

	protected DvMeasurable(List<ReferenceRange<T>> referenceRanges, double accuracy,
	        boolean accuracyIsPercent, String units) {
		super(referenceRanges, accuracy, accuracyIsPercent);
		this.units = units;
	}

	protected DvMeasurable(String units) {
		this.units = units;
	}

	/**
	 * @return the units of the magnitude, e.g. <code>s</code>
	 */
	public String getUnits() {
		return units;
	}
}
