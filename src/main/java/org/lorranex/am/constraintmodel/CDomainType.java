/*
 * Abstract base for object nodes that constrain a domain data type whole, passing the any-allowed
 * flag, RM type, occurrences and node id straight through to CObject.
 */
package org.lorranex.am.constraintmodel;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Object node constraining a domain data type (coded text, ordinal, quantity) in one block.
 */
public abstract class CDomainType extends CObject {

	public CDomainType(boolean anyAllowed, String path, String rmTypeName, Interval<Integer> occurrences, String nodeID) {
		super(anyAllowed, path, rmTypeName, occurrences, nodeID);
	}

	/**
	 * A domain type holds no object nodes below it, so only its own path.
	 */
	@Override
	public boolean hasPath(String path) {
		return path().equals(path);
	}
}
