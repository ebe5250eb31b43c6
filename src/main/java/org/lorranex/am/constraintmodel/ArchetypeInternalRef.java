/*
 * Object node that points by path to another object node of the same archetype and resolves that
 * target through the archetype's path index. substitute, and getFullDefinition through it, return
 * a detached clone placed where the reference sits. isSubsetOf defers to the target, and
 * isRecursive detects targets that enclose the reference.
 */
package org.lorranex.am.constraintmodel;

/**
 * Object node standing for another node of the same archetype (use_node), given by its path.
 */
public class ArchetypeInternalRef extends CObject {

	private String targetPath;

	public ArchetypeInternalRef(String path, String rmTypeName, String targetPath) {
		super(false, path, rmTypeName);
		this.targetPath = targetPath;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/**
	 * A clone of the target node placed at this reference's path, under this reference's parent
	 * (the tree itself is not changed), or null when the target is not in the archetype.
	 */
	public CObject substitute() {
		// The reference must belong to an archetype, otherwise getArchetype gives null and this
		// throws; the index must be current for the target to be found.
		CObject target = getArchetype().node(targetPath);
		if (target == null) {
			return null;
		}
		CObject copy = target.clone();
		copy.setParent(getParent());
		// The path is set before the attributes refresh because each attribute builds its path
		// from this copy's, so a target attribute "value" copied to "/data/items[at0009]" becomes
		// "/data/items[at0009]/value".
		copy.setPath(path());
		if (copy instanceof CComplexObject) {
			for (CAttribute attribute : ((CComplexObject) copy).getAttributes()) {
				attribute.refreshPath();
			}
		}
		return copy;
	}

	@Override
	public boolean isValid() {
		return targetPath != null;
	}

	@Override
	public boolean hasPath(String path) {
		return path().equals(path);
	}

	/**
	 * Two references to the same target are alike; otherwise the target node is compared.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		if (other instanceof ArchetypeInternalRef) {
			return targetPath.equals(((ArchetypeInternalRef) other).targetPath);
		}
		CObject target = getArchetype().node(targetPath);
		return target != null && target.isSubsetOf(other);
	}

	/**
	 * True when the target encloses this reference, so substituting it would never end.
	 */
	@Override
	public boolean isRecursive() {
		String path = path();
		// Examples: a reference at "/items[at0002]/items" targeting "/items[at0002]" is recursive,
		// and so is any "/" target; target "/items" encloses "/items[at0003]" through the "["
		// case.
		return targetPath.equals("/") || path.equals(targetPath) || path.startsWith(targetPath + "/")
				|| path.startsWith(targetPath + "[");
	}

	@Override
	public CObject getFullDefinition(String path) {
		return substitute();
	}

	@Override
	public ArchetypeInternalRef clone() {
		ArchetypeInternalRef copy = new ArchetypeInternalRef(path(), getRmTypeName(), targetPath);
		clone(copy);
		return copy;
	}
}
