/*
 * Attribute node holding a single value, whose inherited child list is read and replaced as its
 * list of alternatives.
 */
package org.lorranex.am.constraintmodel;

import java.util.List;

/**
 * Single-valued attribute: its children are alternatives, one of which the value must match.
 */
public class CSingleAttribute extends CAttribute {

	public CSingleAttribute(String path, String rmAttributeName, Existence existence, List<CObject> alternatives) {
		super(path, rmAttributeName, existence, alternatives);
	}

	public List<CObject> alternatives() {
		return getChildren();
	}

	public void setAlternatives(List<CObject> alternatives) {
		setChildren(alternatives);
	}

	@Override
	public CSingleAttribute clone() {
		// Alternatives go in as null; clone(copy) then fills the copy with clones of them.
		CSingleAttribute copy = new CSingleAttribute(path(), getRmAttributeName(), getExistence(), null);
		clone(copy);
		return copy;
	}
}
