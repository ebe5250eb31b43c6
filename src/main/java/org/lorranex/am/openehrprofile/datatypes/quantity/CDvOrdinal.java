/*
 * Constrains an ordinal data value to a list of Ordinal entries, each a number paired with a code
 * phrase; a null list means any ordinal. The constructor passes list == null to the base class as
 * the any-allowed flag, and isValid and isSubsetOf test isAnyAllowed before anything else.
 * Ordinal.equals, which compares both value and symbol, drives the contains and containsAll
 * checks.
 */
package org.lorranex.am.openehrprofile.datatypes.quantity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.CDomainType;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Constraint on a DV_ORDINAL: the list of allowed ordinals.
 */
public class CDvOrdinal extends CDomainType {

	private List<Ordinal> list;
	private Ordinal assumedValue;

	/**
	 * Without a list, any ordinal is allowed.
	 *
	 * @param list the allowed ordinals, or null
	 * @param assumedValue the default, or null
	 */
	public CDvOrdinal(String path, Interval<Integer> occurrences, String nodeID, List<Ordinal> list,
			Ordinal assumedValue) {
		super(list == null, path, "DV_ORDINAL", occurrences, nodeID);
		this.list = list;
		this.assumedValue = assumedValue;
	}

	public List<Ordinal> getList() {
		return list;
	}

	public Ordinal getAssumedValue() {
		return assumedValue;
	}

	/**
	 * The list is not empty, no value appears twice, and the assumed value is in the list.
	 */
	@Override
	public boolean isValid() {
		if (isAnyAllowed()) {
			return true;
		}
		// Duplicates are judged by number alone: 1|[local::at0003] and 1|[local::at0004] both give
		// key 1, so the second add returns false and the constraint is invalid. An empty list
		// passes this loop and fails the isEmpty test below.
		Set<Integer> values = new HashSet<Integer>();
		for (Ordinal ordinal : list) {
			if (!values.add(ordinal.getValue())) {
				return false;
			}
		}
		return !list.isEmpty() && (assumedValue == null || list.contains(assumedValue));
	}

	/**
	 * True when this list holds every ordinal of the other's.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		if (isAnyAllowed()) {
			return true;
		}
		if (!(other instanceof CDvOrdinal)) {
			return false;
		}
		CDvOrdinal o = (CDvOrdinal) other;
		// An unrestricted other never fits inside a restricted list. Otherwise list order does not
		// matter, so [1, 2, 3] contains all of [3, 1].
		return !o.isAnyAllowed() && list.containsAll(o.list);
	}

	@Override
	public CDvOrdinal clone() {
		CDvOrdinal copy = new CDvOrdinal(path(), getOccurrences(), getNodeID(),
				list == null ? null : new ArrayList<Ordinal>(list), assumedValue);
		super.clone(copy);
		return copy;
	}
}
