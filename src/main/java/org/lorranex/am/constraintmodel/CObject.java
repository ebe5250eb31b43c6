/*
 * Abstract object node: adds an RM type name, optional occurrences and node id, and the archetype
 * and node id that a merged node came from. It builds two paths from the parent attribute: the
 * concrete one, which appends the node id, and the generic one, which names the RM type instead.
 * Both read the parent's path, so the parent must be current first.
 */
package org.lorranex.am.constraintmodel;

import org.lorranex.am.Archetype;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Object node: constrains one RM type, optionally with a node id and occurrences.
 */
public abstract class CObject extends ArchetypeConstraint {

	private String rmTypeName;
	private Interval<Integer> occurrences;
	private String nodeID;
	private Archetype originalArchetype;
	private String originalNodeId;

	public CObject(boolean anyAllowed, String path, String rmTypeName) {
		super(anyAllowed, path);
		this.rmTypeName = rmTypeName;
	}

	public CObject(boolean anyAllowed, String path, String rmTypeName, Interval<Integer> occurrences, String nodeID) {
		this(anyAllowed, path, rmTypeName);
		this.occurrences = occurrences;
		this.nodeID = nodeID;
	}

	public String getRmTypeName() {
		return rmTypeName;
	}

	public void setRmTypeName(String rmTypeName) {
		this.rmTypeName = rmTypeName;
	}

	public Interval<Integer> getOccurrences() {
		return occurrences;
	}

	public void setOccurrences(Interval<Integer> occurrences) {
		this.occurrences = occurrences;
	}

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	/**
	 * Archetype this node was taken from when it was merged into another one.
	 */
	public Archetype getOriginalArchetype() {
		return originalArchetype;
	}

	public void setOriginalArchetype(Archetype originalArchetype) {
		this.originalArchetype = originalArchetype;
	}

	public String getOriginalNodeId() {
		return originalNodeId;
	}

	public void setOriginalNodeId(String originalNodeId) {
		this.originalNodeId = originalNodeId;
	}

	/**
	 * The path of this object built from its parents: "/" for the root, otherwise the parent
	 * attribute's path followed by "[node id]" when there is a node id.
	 */
	public String buildPath() {
		if (getParent() == null) {
			return "/";
		}
		String path = getParent().path();
		// Example: under attribute "/items", node id at0003 gives "/items[at0003]"; with no node
		// id the object shares its attribute's path, so siblings without ids share one path.
		return nodeID == null ? path : path + "[" + nodeID + "]";
	}

	@Override
	public void refreshPath() {
		setPath(buildPath());
	}

	/**
	 * "/" for the root; primitive objects and constraint references, which have no node id in
	 * ADL, add none to their attribute's generic path.
	 */
	@Override
	public String genericPath() {
		if (getParent() == null) {
			return "/";
		}
		String path = getParent().genericPath();
		// Example: ELEMENT adds "[ELEMENTat]" and DV_TEXT adds "[DVTEXTat]"; a null rmTypeName
		// makes this throw.
		return this instanceof CPrimitiveObject || this instanceof ConstraintRef ? path
				: path + "[" + rmTypeName.replace("_", "") + "at]";
	}

	/**
	 * The node that this one stands for: the node itself, or the target of an internal reference.
	 */
	public CObject getFullDefinition(String path) {
		// ArchetypeInternalRef overrides this; the path argument is not used here.
		return this;
	}

	@Override
	public abstract CObject clone();

	/**
	 * Copies this object's state (path, occurrences, node id, original archetype and node id)
	 * into a fresh copy. Subclass clone methods call it after constructing their copy.
	 */
	protected void clone(CObject copy) {
		super.clone(copy);
		copy.rmTypeName = rmTypeName;
		// Occurrences are cloned so that the copy can change them on its own; the original
		// archetype is shared by reference.
		copy.occurrences = occurrences == null ? null : occurrences.clone();
		copy.nodeID = nodeID;
		copy.originalArchetype = originalArchetype;
		copy.originalNodeId = originalNodeId;
	}
}
