/*
 * Object node for a complex RM type, owning an ordered list of attribute nodes and a set of
 * invariants. This is where path updates, path lookup, recursion checks and subset tests go on
 * into the attributes, which in turn go on into their children.
 */
package org.lorranex.am.constraintmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.lorranex.am.constraintmodel.assertion.Assertion;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Object node of a complex RM type, constrained through its attributes.
 */
public class CComplexObject extends CObject {

	private List<CAttribute> attributes = new ArrayList<CAttribute>();
	private Set<Assertion> invariants;

	public CComplexObject(String path, String rmTypeName) {
		super(false, path, rmTypeName);
	}

	public CComplexObject(String path, String rmTypeName, Interval<Integer> occurrences, String nodeID,
			List<CAttribute> attributes, Set<Assertion> invariants) {
		super(false, path, rmTypeName, occurrences, nodeID);
		// setAttributes makes this object the parent of each attribute.
		setAttributes(attributes);
		this.invariants = invariants;
	}

	/**
	 * The live list of attributes.
	 */
	public List<CAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * Replaces the attributes by those of the list (none for null) and makes this their parent.
	 */
	public void setAttributes(List<CAttribute> attributes) {
		this.attributes = new ArrayList<CAttribute>();
		if (attributes != null) {
			for (CAttribute attribute : attributes) {
				addAttribute(attribute);
			}
		}
	}

	public void addAttribute(CAttribute attribute) {
		attributes.add(attribute);
		attribute.setParent(this);
	}

	/**
	 * The first attribute with this RM attribute name, or null.
	 */
	public CAttribute getAttribute(String rmAttributeName) {
		// Linear scan; when two attributes share a name only the first is ever returned, here and
		// in isSubsetOf.
		for (CAttribute attribute : attributes) {
			if (attribute.getRmAttributeName().equals(rmAttributeName)) {
				return attribute;
			}
		}
		return null;
	}

	public Set<Assertion> getInvariants() {
		return invariants;
	}

	/**
	 * An object with no attributes does not constrain its RM type any further.
	 */
	@Override
	public boolean isAnyAllowed() {
		return attributes.isEmpty();
	}

	@Override
	public void refreshPath() {
		// The object's own path is set first because each attribute builds its path from it.
		super.refreshPath();
		for (CAttribute attribute : attributes) {
			attribute.refreshPath();
		}
	}

	@Override
	public boolean isValid() {
		return getRmTypeName() != null;
	}

	@Override
	public boolean hasPath(String path) {
		if (path().equals(path)) {
			return true;
		}
		for (CAttribute attribute : attributes) {
			if (attribute.hasPath(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the other object is narrower: same RM type, occurrences within this one's, and
	 * each of its attributes narrower than this object's attribute of the same name. Attributes
	 * the other leaves out keep this object's constraint.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		if (!(other instanceof CComplexObject)) {
			return false;
		}
		CComplexObject object = (CComplexObject) other;
		// RM types compare ignoring case, so "ELEMENT" matches "element"; a null occurrence here
		// allows any count.
		if (!getRmTypeName().equalsIgnoreCase(object.getRmTypeName())
				|| !includes(getOccurrences(), object.getOccurrences())) {
			return false;
		}
		if (isAnyAllowed()) {
			return true;
		}
		// Attributes are paired by name: one the other has and this object lacks fails the test,
		// while one that only this object has is not checked.
		for (CAttribute otherAttribute : object.attributes) {
			CAttribute attribute = getAttribute(otherAttribute.getRmAttributeName());
			if (attribute == null || !attribute.isSubsetOf(otherAttribute)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isRecursive() {
		for (CAttribute attribute : attributes) {
			if (attribute.isRecursive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deep copy: the attributes and their subtrees are cloned too.
	 */
	@Override
	public CComplexObject clone() {
		// Attributes are cloned first and passed to the constructor, which makes the copy their
		// parent; occurrences go in as null and clone(copy) fills them with a copy, while the
		// invariant set is shared.
		List<CAttribute> attributesCopy = new ArrayList<CAttribute>();
		for (CAttribute attribute : attributes) {
			attributesCopy.add(attribute.clone());
		}
		CComplexObject copy = new CComplexObject(path(), getRmTypeName(), null, getNodeID(), attributesCopy, invariants);
		clone(copy);
		return copy;
	}
}
