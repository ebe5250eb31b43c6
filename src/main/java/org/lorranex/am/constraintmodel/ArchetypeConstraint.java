/*
 * Base of every constraint-tree node, object or attribute: it keeps a stored path, a parent link
 * and an archetype, and declares the path, validation, comparison and cloning operations the
 * subclasses implement. getArchetype climbs the parent links, so only the root's archetype counts.
 * The static includes helper compares occurrence, existence and cardinality intervals for the
 * isSubsetOf implementations. clone(ArchetypeConstraint) is the final shared step of every
 * subclass copy.
 */
package org.lorranex.am.constraintmodel;

import org.lorranex.am.Archetype;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Root of the constraint tree: every object and attribute node has a path, a parent and the
 * any-allowed flag.
 */
public abstract class ArchetypeConstraint {

	private boolean anyAllowed;
	private String path;
	private ArchetypeConstraint parent;
	private Archetype archetype;

	protected ArchetypeConstraint(boolean anyAllowed, String path) {
		this.anyAllowed = anyAllowed;
		this.path = path;
	}

	public boolean isAnyAllowed() {
		return anyAllowed;
	}

	/**
	 * The path given to the constructor or set later; refreshPath recomputes it from the parents.
	 */
	public String path() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public ArchetypeConstraint getParent() {
		return parent;
	}

	void setParent(ArchetypeConstraint parent) {
		this.parent = parent;
	}

	/**
	 * The archetype whose definition holds this node: the one set on the root of its tree.
	 */
	public Archetype getArchetype() {
		ArchetypeConstraint node = this;
		// A node with no parent is its own root and reports its own field, which is how detached
		// clones keep their archetype.
		while (node.parent != null) {
			node = node.parent;
		}
		return node.archetype;
	}

	public void setArchetype(Archetype archetype) {
		this.archetype = archetype;
	}

	/**
	 * The path built from the parents with each node id replaced by the one a reference-model
	 * archetype gives its RM type (the type name without "_" followed by "at"), e.g.
	 * "/content[at0001]/items" under a SECTION gives "/content[SECTIONat]/items".
	 */
	public abstract String genericPath();

	/**
	 * True when every value the other constraint allows is also allowed by this one.
	 */
	public boolean contains(ArchetypeConstraint other) {
		// So a.contains(b) holds when b is the narrower side; the receiver is the wide constraint.
		return isSubsetOf(other);
	}

	/**
	 * True when the subtree holds an internal reference to one of its own ancestors, so
	 * substituting the references would never end.
	 */
	public boolean isRecursive() {
		// Default for leaves; complex objects and attributes ask their children, and internal
		// references test their target.
		return false;
	}

	/**
	 * Recomputes the path of this node and of its subtree from the parents.
	 */
	public abstract void refreshPath();

	public abstract boolean isValid();

	public abstract boolean hasPath(String path);

	/**
	 * True when the other constraint is narrower than (or equal to) this one, i.e. this side is
	 * the wider one, as in CPrimitiveObject and ConstraintRef.
	 */
	public abstract boolean isSubsetOf(ArchetypeConstraint other);

	@Override
	public abstract ArchetypeConstraint clone();

	/**
	 * True when every count allowed by narrow is allowed by wide. A null wide interval allows any
	 * count; a null narrow one stands for the ADL default 1..1.
	 */
	static boolean includes(Interval<Integer> wide, Interval<Integer> narrow) {
		if (wide == null) {
			return true;
		}
		Integer wideLower = lower(wide);
		Integer wideUpper = upper(wide);
		Integer narrowLower = narrow == null ? Integer.valueOf(1) : lower(narrow);
		Integer narrowUpper = narrow == null ? Integer.valueOf(1) : upper(narrow);
		// Example: wide 0..* (upper null) with narrow 1..3 gives true; wide 1..1 with narrow 0..1
		// fails on the lower bound; a narrow side with no upper bound fails against any bounded
		// wide side.
		return (wideLower == null || (narrowLower != null && narrowLower >= wideLower))
				&& (wideUpper == null || (narrowUpper != null && narrowUpper <= wideUpper));
	}

	private static Integer lower(Interval<Integer> interval) {
		Integer lower = interval.getLower();
		// Exclusive bounds become the nearest inclusive integer, so >0 reads as 1 and <5 as 4; an
		// unbounded end stays null.
		return lower == null || interval.isLowerInclusive() ? lower : Integer.valueOf(lower + 1);
	}

	private static Integer upper(Interval<Integer> interval) {
		Integer upper = interval.getUpper();
		return upper == null || interval.isUpperInclusive() ? upper : Integer.valueOf(upper - 1);
	}

	/**
	 * Copies the state held here onto a fresh copy; the copy keeps no parent.
	 */
	protected void clone(ArchetypeConstraint copy) {
		copy.anyAllowed = anyAllowed;
		copy.path = path;
		// Taken from the original's root, not from its own field, so a copy of an inner node still
		// names the archetype even though it gets no parent.
		copy.archetype = getArchetype();
	}
}
