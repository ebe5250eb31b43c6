/*
 * Object node for a slot that admits other archetypes, chosen by sets of include and exclude
 * assertions. Comparison with another slot checks the RM type, the occurrences and then these
 * sets.
 */
package org.lorranex.am.constraintmodel;

import java.util.Set;

import org.lorranex.am.constraintmodel.assertion.Assertion;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Object node where other archetypes may be plugged in, chosen by include and exclude assertions
 * on their ids.
 */
public class ArchetypeSlot extends CObject {

	private Set<Assertion> includes;
	private Set<Assertion> excludes;

	public ArchetypeSlot(String path, String rmTypeName, Interval<Integer> occurrences, String nodeID,
			Set<Assertion> includes, Set<Assertion> excludes) {
		super(false, path, rmTypeName, occurrences, nodeID);
		this.includes = includes;
		this.excludes = excludes;
	}

	public Set<Assertion> getIncludes() {
		return includes;
	}

	public Set<Assertion> getExcludes() {
		return excludes;
	}

	/**
	 * A slot with no includes and no excludes admits any archetype.
	 */
	@Override
	public boolean isAnyAllowed() {
		return (includes == null || includes.isEmpty()) && (excludes == null || excludes.isEmpty());
	}

	@Override
	public boolean isValid() {
		return getRmTypeName() != null;
	}

	@Override
	public boolean hasPath(String path) {
		return path().equals(path);
	}

	/**
	 * True when the other slot has the same RM type, occurrences within this one's, and this slot
	 * admits anything or both carry the same assertions.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		if (!(other instanceof ArchetypeSlot)) {
			return false;
		}
		ArchetypeSlot slot = (ArchetypeSlot) other;
		// RM types are compared ignoring case; a null occurrence on this slot allows any count.
		if (!getRmTypeName().equalsIgnoreCase(slot.getRmTypeName()) || !includes(getOccurrences(), slot.getOccurrences())) {
			return false;
		}
		// Once this slot admits anything the other's assertions are not examined; otherwise both
		// sets must be equal by Set.equals.
		return isAnyAllowed() || (same(includes, slot.includes) && same(excludes, slot.excludes));
	}

	private static boolean same(Set<Assertion> a, Set<Assertion> b) {
		// Null equals only null, so a null set and an empty set differ here.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public ArchetypeSlot clone() {
		// The assertion sets are handed on rather than copied, so both slots share them;
		// clone(copy) fills in the occurrences.
		ArchetypeSlot copy = new ArchetypeSlot(path(), getRmTypeName(), null, getNodeID(), includes, excludes);
		clone(copy);
		return copy;
	}
}
