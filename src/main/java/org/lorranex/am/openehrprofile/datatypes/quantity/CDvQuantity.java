/*
 * Constrains a quantity by an optional property code phrase and an optional list of
 * CDvQuantityItem entries, each pairing units with a magnitude interval. isValid tests the assumed
 * value through CDvQuantityItem.allows, and isSubsetOf matches items pairwise through
 * CDvQuantityItem.covers. The constraint is unrestricted only when both the property and the list
 * are null.
 */
package org.lorranex.am.openehrprofile.datatypes.quantity;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.CDomainType;
import org.lorranex.rm.openehr.datatypes.quantity.DvQuantity;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Constraint on a DV_QUANTITY: the physical property measured and the allowed units with their
 * magnitude ranges.
 */
public class CDvQuantity extends CDomainType {

	private CodePhrase property;
	private List<CDvQuantityItem> list;
	private DvQuantity assumedValue;

	/**
	 * With neither property nor list, any quantity is allowed.
	 *
	 * @param property the property, e.g. [openehr::125] (pressure), or null
	 * @param list the allowed units and magnitudes, or null for any
	 * @param assumedValue the default, or null
	 */
	public CDvQuantity(String path, Interval<Integer> occurrences, String nodeID, CodePhrase property,
			List<CDvQuantityItem> list, DvQuantity assumedValue) {
		super(property == null && list == null, path, "DV_QUANTITY", occurrences, nodeID);
		this.property = property;
		this.list = list;
		this.assumedValue = assumedValue;
	}

	public CodePhrase getProperty() {
		return property;
	}

	public List<CDvQuantityItem> getList() {
		return list;
	}

	public DvQuantity getAssumedValue() {
		return assumedValue;
	}

	/**
	 * A list is not empty, every item has units, and the assumed value is allowed by an item.
	 */
	@Override
	public boolean isValid() {
		if (list == null) {
			return true;
		}
		if (list.isEmpty()) {
			return false;
		}
		boolean assumedAllowed = assumedValue == null;
		for (CDvQuantityItem item : list) {
			if (item.getUnits() == null) {
				return false;
			}
			// Once an item has allowed the assumed value, or when there is no assumed value, the
			// || skips the call, so a null assumedValue is never dereferenced; the loop still
			// checks every item for units. Example: an item mm[Hg] with [0..1000] and an assumed
			// 120 mm[Hg] give true.
			assumedAllowed = assumedAllowed || item.allows(assumedValue.getUnits(), assumedValue.getMagnitude());
		}
		return assumedAllowed;
	}

	/**
	 * True when every quantity the other constraint allows is allowed here: the same property (if
	 * this one names it), and each of the other's items lies within one of this list's items.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		if (isAnyAllowed()) {
			return true;
		}
		if (!(other instanceof CDvQuantity)) {
			return false;
		}
		CDvQuantity o = (CDvQuantity) other;
		// Without a property, any property of the other is accepted. With one, the other must name
		// an equal code phrase, so a null property on the other side fails.
		if (property != null && !property.equals(o.property)) {
			return false;
		}
		if (list == null) {
			return true;
		}
		if (o.list == null) {
			return false;
		}
		// Each of the other's items needs a single covering item here. kg [0..500] covers kg
		// [10..200], but the two items kg [0..50] and kg [50..100] do not together cover kg
		// [0..100].
		for (CDvQuantityItem narrow : o.list) {
			boolean covered = false;
			for (CDvQuantityItem wide : list) {
				covered = covered || wide.covers(narrow);
			}
			if (!covered) {
				return false;
			}
		}
		return true;
	}

	@Override
	public CDvQuantity clone() {
		CDvQuantity copy = new CDvQuantity(path(), getOccurrences(), getNodeID(), property,
				list == null ? null : new ArrayList<CDvQuantityItem>(list), assumedValue);
		super.clone(copy);
		return copy;
	}
}
