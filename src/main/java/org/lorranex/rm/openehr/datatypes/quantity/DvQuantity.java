/*
 * A real magnitude with units. Arithmetic and ordering read only the magnitude and leave unit
 * matching to isStrictlyComparableTo.
 */
package org.lorranex.rm.openehr.datatypes.quantity;

/**
 * A real magnitude in units, e.g. 1.5 s.
 */
public class DvQuantity extends DvMeasurable<DvQuantity> {

	private static final long serialVersionUID = 1L;
	private double magnitude;

	public DvQuantity(double magnitude, String units) {
		super(units);
		this.magnitude = magnitude;
	}

	@Override
	public Double getMagnitude() {
		return magnitude;
	}

	/**
	 * The argument must be a DvQuantity in the same units; the result has this
	 * value's units.
	 */
	@Override
	public DvQuantified<DvQuantity> add(DvQuantified<DvQuantity> q) {
		// 1.5 s plus 2.0 s gives 3.5 s. The result comes from the short constructor, so it has no
		// reference ranges and accuracy 0.
		return new DvQuantity(magnitude + ((DvQuantity) q).magnitude, getUnits());
	}

	@Override
	public DvQuantified<DvQuantity> subtract(DvQuantified<DvQuantity> q) {
		return new DvQuantity(magnitude - ((DvQuantity) q).magnitude, getUnits());
	}

	@Override
	public Class<DvQuantity> getDiffType() {
		return DvQuantity.class;
	}

	/**
	 * Compares magnitudes only. Throws ClassCastException for any argument that
	 * is not a DvQuantity.
	 */
	public int compareTo(DvOrdered o) {
		// Units are ignored, so 1.5 s against 1.5 min gives 0. Double.compare also orders NaN
		// above every other magnitude.
		return Double.compare(magnitude, ((DvQuantity) o).magnitude);
	}

	/**
	 * Only quantities in the same units are strictly comparable.
	 */
	@Override
	public boolean isStrictlyComparableTo(DvOrdered o) {
		return o instanceof DvQuantity && getUnits().equals(((DvQuantity) o).getUnits());
	}
}
