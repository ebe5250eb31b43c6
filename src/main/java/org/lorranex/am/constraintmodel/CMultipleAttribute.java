/*
 * Attribute node for a container attribute, adding a cardinality to the inherited rules and
 * carrying it through subset tests and clones.
 */
package org.lorranex.am.constraintmodel;

import java.util.List;

/**
 * Container attribute: its children are the kinds of members it may hold, within its cardinality.
 */
public class CMultipleAttribute extends CAttribute {

	private Cardinality cardinality;

	/**
	 * A required attribute with no cardinality and no children.
	 */
	public CMultipleAttribute(String path, String rmAttributeName) {
		this(path, rmAttributeName, Existence.REQUIRED, null, null);
	}

	public CMultipleAttribute(String path, String rmAttributeName, Existence existence, Cardinality cardinality, List<CObject> children) {
		super(path, rmAttributeName, existence, children);
		this.cardinality = cardinality;
	}

	public Cardinality getCardinality() {
		return cardinality;
	}

	public void setCardinality(Cardinality cardinality) {
		this.cardinality = cardinality;
	}

	/**
	 * Besides the attribute rules, the other's member count must lie within this cardinality.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		if (!super.isSubsetOf(other)) {
			return false;
		}
		// The cast holds because the inherited test already required the same class.
		Cardinality otherCardinality = ((CMultipleAttribute) other).cardinality;
		// A null cardinality here allows any member count; a null one on the other side counts as
		// 1..1, so 0..* accepts it and 2..5 does not.
		return cardinality == null || includes(cardinality.getInterval(),
				otherCardinality == null ? null : otherCardinality.getInterval());
	}

	@Override
	public CMultipleAttribute clone() {
		// The cardinality is cloned; children go in as null and clone(copy) fills them with
		// clones.
		CMultipleAttribute copy = new CMultipleAttribute(path(), getRmAttributeName(), getExistence(),
				cardinality == null ? null : cardinality.clone(), null);
		clone(copy);
		return copy;
	}
}
