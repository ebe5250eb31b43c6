/*
 * Attribute node: names one RM attribute of its parent object, gives its existence and owns the
 * object nodes allowed as values by being their parent. Paths flow downward: each attribute builds
 * its path from its parent object and then refreshes its children. Comparison follows the same
 * shape, pairing each of the other attribute's children with one of this attribute's. Single and
 * multiple attributes share this logic and differ only in cardinality and cloning.
 */
package org.lorranex.am.constraintmodel;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Attribute node: constrains one RM attribute of its parent object, with its existence and the
 * object nodes allowed as its values.
 */
public abstract class CAttribute extends ArchetypeConstraint {

	public enum Existence {
		REQUIRED, OPTIONAL, NOT_ALLOWED
	}

	private String rmAttributeName;
	private Existence existence;
	private List<CObject> children = new ArrayList<CObject>();

	/**
	 * A child of the list that already stands in another attribute (the editors hand on the
	 * reference model's own lists) is copied, so that each node stands in one tree.
	 */
	protected CAttribute(String path, String rmAttributeName, Existence existence, List<CObject> children) {
		super(false, path);
		this.rmAttributeName = rmAttributeName;
		this.existence = existence;
		if (children != null) {
			for (CObject child : children) {
				addChild(child.getParent() == null ? child : child.clone());
			}
		}
	}

	public String getRmAttributeName() {
		return rmAttributeName;
	}

	public Existence getExistence() {
		return existence;
	}

	public void setExistence(Existence existence) {
		this.existence = existence;
	}

	/**
	 * The existence as an interval: REQUIRED 1..1, OPTIONAL 0..1, NOT_ALLOWED 0..0.
	 */
	public Interval<Integer> getIntervalExistence() {
		int lower = existence == Existence.REQUIRED ? 1 : 0;
		int upper = existence == Existence.NOT_ALLOWED ? 0 : 1;
		return new Interval<Integer>(lower, upper, true, true);
	}

	/**
	 * The live list of children.
	 */
	public List<CObject> getChildren() {
		return children;
	}

	/**
	 * Replaces the children by those of the list (none for null) and makes this their parent.
	 */
	public void setChildren(List<CObject> children) {
		// A fresh list is made, so the caller's list is not kept; the children it replaces leave
		// the list but keep this attribute as their parent.
		this.children = new ArrayList<CObject>();
		if (children != null) {
			for (CObject child : children) {
				addChild(child);
			}
		}
	}

	public void addChild(CObject child) {
		children.add(child);
		// The child's stored path is not refreshed here, so call refreshPath when it must follow
		// its new place.
		child.setParent(this);
	}

	/**
	 * Removes the child; the removed node keeps its parent, so callers can still reach the
	 * attribute through it.
	 */
	public void removeChild(CObject child) {
		children.remove(child);
	}

	/**
	 * An attribute with no children does not constrain its values.
	 */
	@Override
	public boolean isAnyAllowed() {
		return children.isEmpty();
	}

	/**
	 * "&lt;object path&gt;/&lt;name&gt;", or "/&lt;name&gt;" under the root; the children follow.
	 */
	@Override
	public void refreshPath() {
		// Examples: under the root object "/" the attribute "items" becomes "/items", and under
		// "/content[at0001]" it becomes "/content[at0001]/items"; the attribute's own path is set
		// first because each child reads it.
		String objectPath = getParent() == null ? "/" : getParent().path();
		setPath(objectPath.endsWith("/") ? objectPath + rmAttributeName : objectPath + "/" + rmAttributeName);
		for (CObject child : children) {
			child.refreshPath();
		}
	}

	@Override
	public String genericPath() {
		String objectPath = getParent() == null ? "/" : getParent().genericPath();
		return objectPath.endsWith("/") ? objectPath + rmAttributeName : objectPath + "/" + rmAttributeName;
	}

	@Override
	public boolean isValid() {
		return rmAttributeName != null && existence != null;
	}

	@Override
	public boolean hasPath(String path) {
		if (path().equals(path)) {
			return true;
		}
		for (CObject child : children) {
			if (child.hasPath(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the other attribute, of the same kind and name, is narrower: its existence lies in
	 * this one's and each of its children is narrower than one of this attribute's children.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		// Exact class test: a single and a multiple attribute never count as subsets of each
		// other, which also lets CMultipleAttribute cast safely after this check.
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		CAttribute attribute = (CAttribute) other;
		if (!rmAttributeName.equals(attribute.rmAttributeName)
				|| !includes(getIntervalExistence(), attribute.getIntervalExistence())) {
			return false;
		}
		if (isAnyAllowed()) {
			return true;
		}
		// Each of the other's children must be covered by at least one child here; an other
		// attribute with no children passes this loop.
		for (CObject otherChild : attribute.children) {
			boolean covered = false;
			for (CObject child : children) {
				if (child.contains(otherChild)) {
					covered = true;
					break;
				}
			}
			if (!covered) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isRecursive() {
		for (CObject child : children) {
			if (child.isRecursive()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public abstract CAttribute clone();

	/**
	 * Copies this attribute's state, with clones of the children, into a fresh copy.
	 */
	protected void clone(CAttribute copy) {
		super.clone(copy);
		copy.rmAttributeName = rmAttributeName;
		copy.existence = existence;
		List<CObject> childrenCopy = new ArrayList<CObject>();
		for (CObject child : children) {
			childrenCopy.add(child.clone());
		}
		// setChildren makes the copy the parent of the cloned children.
		copy.setChildren(childrenCopy);
	}
}
