/*
 * Models one constrained attribute as a collection: its cardinality or existence interval, whether
 * order matters, and one entry per child holding its type and occurrence range. The constructor
 * reads these from an attribute constraint and rejects children whose summed occurrences cannot
 * meet the cardinality. isIncluded(CML) treats this object as reference and the argument as
 * candidate, simplifies both in place and throws on the first violation instead of returning
 * false.
 */
package org.valtavia.ibime.linkehr.semantic;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.ArchetypeSlot;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CDomainType;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.ConstraintRef;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Collection CADL Metamodel
 * 
 */
public class CML {

	/**
	 * True only for a multiple attribute with ordered cardinality; it decides how entries are
	 * merged and matched.
	 */
	private boolean ordered;
	/**
	 * Existence of a single attribute or cardinality of a multiple one; entry ranges are checked
	 * against it and clamped to its upper bound.
	 */
	private Interval<Integer> length;
	private ArrayList<SimpleCML> regExp;
	/**
	 * Attribute path, used only in error messages.
	 */
	private String entity;

	public CML() {

	}

	/**
	 * Each child becomes an entry labelled by its RM type, typed by a path and ranged by its
	 * occurrences; constraint references take the label String and the attribute's existence
	 * instead. Domain types, unknown kinds and internal references with an unresolvable target are
	 * rejected.
	 */
	public CML(CAttribute attr) throws Exception {
		this.ordered = false;
		SimpleCML newSCML = null;
		CObject c = null;
		this.regExp = new ArrayList<SimpleCML>();

		if (attr instanceof CSingleAttribute) {

			CSingleAttribute eAttr = (CSingleAttribute) attr;
			this.length = eAttr.getIntervalExistence();
			this.entity = attr.path();

			for (int i = 0; i < eAttr.alternatives().size(); i++) {
				c = eAttr.alternatives().get(i);
				newSCML = new SimpleCML();
				// A primitive alternative is allowed only as the sole alternative of a single
				// attribute.
				if (c instanceof CPrimitiveObject
						&& eAttr.alternatives().size() > 1) {
					throw new Exception("The single attribute: "
							+ eAttr.getRmAttributeName()
							+ " contains more than one contraint on a primitive type");

				}

				if (c instanceof ArchetypeSlot) {

					// NEED TO BE IMPROVED
					newSCML.setLabel(((ArchetypeSlot) c).getRmTypeName());
					newSCML.setType(c.path());
					newSCML.setRange(occurrences(c));

				} else if (c instanceof CDomainType) {

					throw new Exception("Domain types are not supported");

				} else if (c instanceof ConstraintRef) {

					// a constraint reference is handled as a String
					newSCML.setLabel("String");
					newSCML.setType(c.path());
					newSCML.setRange(eAttr.getIntervalExistence());
				} else if (c instanceof ArchetypeInternalRef
						|| c instanceof CPrimitiveObject
						|| c instanceof CComplexObject) {
					// the target of the ArchetypeInternalRef (if any) must exist
					if (c instanceof ArchetypeInternalRef) {
						CObject tmpObj = c.getArchetype().node(
								((ArchetypeInternalRef) c).getTargetPath());
						if (tmpObj == null) {
							throw new Exception(
									"the target path: "
											+ ((ArchetypeInternalRef) c)
													.getTargetPath()
											+ " does not exist");
						}
					}
					// NEED TO BE IMPROVED
					newSCML.setLabel(c.getRmTypeName());
					newSCML.setType(c.buildPath());
					newSCML.setRange(occurrences(c));
				} else {
					throw new Exception("Unexpected type: "
							+ c.getClass().getName());
				}

				this.regExp.add(newSCML);
			}

		} else {
			CMultipleAttribute mAttr = (CMultipleAttribute) attr;
			this.ordered = mAttr.getCardinality().isOrdered();
			length = mAttr.getCardinality().getInterval();
			this.entity = attr.path();

			for (int i = 0; i < mAttr.getChildren().size(); i++) {
				c = mAttr.getChildren().get(i);
				newSCML = new SimpleCML();

				if (c instanceof ArchetypeSlot) {

					// NEED TO BE IMPROVED
					newSCML.setLabel(((ArchetypeSlot) c).getRmTypeName());
					newSCML.setType(c.path());
					newSCML.setRange(occurrences(c));

				} else if (c instanceof CDomainType) {

					throw new Exception("Domain types are not supported");

				} else if (c instanceof ConstraintRef) {

					// a constraint reference is handled as a String
					newSCML.setLabel("String");
					newSCML.setType(c.path());
					newSCML.setRange(mAttr.getIntervalExistence());
				} else if (c instanceof ArchetypeInternalRef
						|| c instanceof CPrimitiveObject
						|| c instanceof CComplexObject) {
					// the target of the ArchetypeInternalRef (if any) must exist
					if (c instanceof ArchetypeInternalRef) {
						CObject tmpObj = c.getArchetype().node(
								((ArchetypeInternalRef) c).getTargetPath());
						if (tmpObj == null) {
							throw new Exception(
									"the target path: "
											+ ((ArchetypeInternalRef) c)
													.getTargetPath()
											+ " does not exist");
						}
					}
					// NEED TO BE IMPROVED
					newSCML.setLabel(c.getRmTypeName());
					newSCML.setType(c.path());
					newSCML.setRange(occurrences(c));
				} else {
					throw new Exception("Unexpected type: "
							+ c.getClass().getName());
				}

				this.regExp.add(newSCML);
			}

			// check that the archetype is valid w.r.t. the cardinality
			Interval<Integer> lRE = null;
			for (SimpleCML e : this.getRegExp()) {
				if (lRE == null)
					lRE = e.getRange().clone();
				else
					lRE = this.add(lRE, e.getRange());
			}
			// Without child constraints there are no occurrences to hold against the cardinality.
			if (lRE == null)
				return;

			// val is the smallest count the cardinality admits; an exclusive lower 1 gives 2.
			Integer val = length.getLower();
			if (length.isLowerInclusive() == false)
				val = val + 1;
			if (lRE.getUpper() != null) {

				// E.g. cardinality 3..* with two 0..1 children sums to 0..2, and 3 > 2 throws.
				// With cardinality 2..5 instead, the summed lower is raised to 2, giving 2..2.
				if (val > lRE.getUpper()) {
					throw new Exception(
							"Error. The occurrence of the children of the attribute: \""
									+ attr.path()
									+ "\" are not valid with respect to the cardinality");
				} else if (val > lRE.getLower()) {
					lRE = new Interval<Integer>(val, lRE.getUpper(),
							lRE.isLowerInclusive(), lRE.isUpperInclusive());
				}
			}

			// The intervals must overlap; for 2..5 against 2..2 neither test holds, so the
			// attribute passes.
			if (length.getUpper() != null && length.getUpper() < lRE.getLower()
					|| lRE.getUpper() != null
					&& lRE.getUpper() < length.getLower())
				throw new Exception(
						"Error. The occurrences of the children of the attribute: \""
								+ attr.path()
								+ "\" are not valid with respect to the cardinality");

		}

	}

	/**
	 * The occurrences of the object, or the ADL default 1..1 when the archetype states none (as
	 * for every primitive object).
	 */
	private static Interval<Integer> occurrences(CObject c) {
		return c.getOccurrences() != null ? c.getOccurrences() : new Interval<Integer>(1, 1, true, true);
	}

	private CML(boolean o, Interval<Integer> l, ArrayList<SimpleCML> re,
			String en) {
		this.ordered = o;
		this.length = l;
		this.regExp = re;
		this.entity = en;
	}

	/**
	 * Apply a mapping to the collection (positional mapping) given an
	 * array/list of types
	 * 
	 * @param types
	 *            the types to which the mapping is done
	 * @throws Exception
	 */
	public void applyMapping(String[] types) throws Exception {

		// The array must match the current entries one-to-one, so after simplify it must fit the
		// merged list.
		if (types.length != regExp.size())
			throw new Exception("Internal error: mapping function does not match");

		for (int i = 0; i < regExp.size(); i++) {
			// The old type is kept for error messages in isIncluded(CML), while matching uses the
			// new one.
			regExp.get(i).setPreviousType(regExp.get(i).getType());
			regExp.get(i).setType(types[i]);
		}
	}

	/**
	 * Check that entity2 is included in entity1
	 * 
	 * @param entity1
	 *            entity
	 * @param entity2
	 *            sub entity
	 * @return true if entity2 is included in entity1
	 */
	public static boolean isIncluded(Interval<Integer> entity1, Interval<Integer> entity2) {

		// Integer bounds let an exclusive end be compared by shifting it by 1: an inclusive lower
		// 2 against an exclusive lower 1 passes, as 2 > 1 + 1 is false. An unbounded side of
		// entity1 accepts anything; an unbounded side of entity2 fails against a bounded one.
		if (!entity1.isLowerUnbounded()) {
			if (entity2.isLowerUnbounded()) {
				// e2 lower value is infinite
				return false;
			} else if (entity2.isLowerInclusive() == entity1.isLowerInclusive()
					&& entity1.getLower() > entity2
							.getLower()) {
				// same constraint type
				return false;
			} else if (!entity2.isLowerInclusive()
					&& entity1.isLowerInclusive()
					&& entity1.getLower() > entity2
							.getLower() + 1) {
				// e2 lower value computed
				return false;
			} else if (entity2.isLowerInclusive()
					&& !entity1.isLowerInclusive()
					&& entity1.getLower() + 1 > entity2
							.getLower()) {
				// e1 lower value computed
				return false;
			}

		}
		if (!entity1.isUpperUnbounded()) {
			if (entity2.isUpperUnbounded()) {
				// e2 upper value is infinite
				return false;
			} else if (entity2.isUpperInclusive() == entity1.isUpperInclusive()
					&& entity1.getUpper() < entity2
							.getUpper()) {
				// same constraint type
				return false;
			} else if (!entity2.isUpperInclusive()
					&& entity1.isUpperInclusive()
					&& entity1.getUpper() < entity2
							.getUpper() - 1) {
				// e2 upper value computed
				return false;
			} else if (entity2.isUpperInclusive()
					&& !entity1.isUpperInclusive()
					&& entity1.getUpper() - 1 < entity2
							.getUpper()) {
				// e1 upper value computed
				return false;
			}

		}
		return true;
	}

	/**
	 * Sums two ranges after making exclusive ends inclusive; a side unbounded in either input
	 * comes out null. E.g. [1,3) plus (0,2] gives 1 + 0 + 1 = 2 and 3 + 2 - 1 = 4, so [2,4].
	 */
	private Interval<Integer> add(Interval<Integer> e1, Interval<Integer> e2) {

		Integer lower = null;
		Integer upper = null;

		if (e1.isLowerUnbounded() == false && e2.isLowerUnbounded() == false) {
			lower = e1.getLower() + e2.getLower();
			if (e1.isLowerInclusive() == false)
				lower = lower + 1;
			if (e2.isLowerInclusive() == false)
				lower = lower + 1;
		}

		if (e1.isUpperUnbounded() == false && e2.isUpperUnbounded() == false) {
			upper = e1.getUpper() + e2.getUpper();
			if (e1.isUpperInclusive() == false)
				upper = upper - 1;
			if (e2.isUpperInclusive() == false)
				upper = upper - 1;
		}

		return new Interval<Integer>(lower, upper, true, true);
	}

	/**
	 * Merge together consecutive entries with the same type. It is considered
	 * also the multiplicity of the attribute
	 */
	public void simplify() {

		// Merging rewrites the ranges of existing entry objects in place; a second run finds
		// nothing left to merge.
		SimpleCML old = null;
		ArrayList<SimpleCML> newRE = new ArrayList<SimpleCML>();

		if (regExp == null || regExp.size() == 0)
			return;

		newRE.add(regExp.get(0));
		// Ordered collections merge only adjacent runs, so A,A,B,A becomes A(sum),B,A; unordered
		// ones fold every repeat into the first entry of its type, giving A(sum),B.
		if (ordered) {
			for (int i = 1; i < regExp.size(); i++) {
				old = regExp.get(i);
				if (old.getType().equals(
						newRE.get(newRE.size() - 1).getType())) {
					newRE.get(newRE.size() - 1).setRange(
							add(old.getRange(), newRE.get(newRE.size() - 1)
									.getRange()));
				} else {
					newRE.add(old);
				}
			}
		} else {
			for (int i = 1; i < regExp.size(); i++) {
				old = regExp.get(i);
				int found = 0;
				for (int j = 0; j < newRE.size() && found == 0; j++) {
					if (old.getType().equals(newRE.get(j).getType())) {
						newRE.get(j).setRange(
								add(newRE.get(j).getRange(), old.getRange()));
						found = 1;
					}
				}
				if (found == 0) {
					newRE.add(old);
				}
			}
		}

		// refine for the multiplicity
		for (int i = 0; i < newRE.size(); i++) {
			if (newRE.get(i).getRange().getUpper() != null && length.getUpper()!=null
					&& newRE.get(i).getRange().getUpper() > length.getUpper()) {
				Interval<Integer> tmp = newRE.get(i).getRange();
				newRE.get(i).setRange(
						new Interval<Integer>(tmp.getLower(), length
								.getUpper(), tmp.isLowerInclusive(), tmp
								.isUpperInclusive()));
			}
		}

		this.setRegExp(newRE);

	}

	/**
	 * @return the ordered
	 */
	public boolean getOrdered() {
		return ordered;
	}

	public Interval<Integer> getLength() {
		return length;
	}

	public List<SimpleCML> getRegExp() {
		return regExp;
	}

	/**
	 * @param ordered
	 *            the ordered to set
	 */
	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}

	public void setLength(Interval<Integer> i) {
		this.length = i;
	}

	public void setRegExp(ArrayList<SimpleCML> newRE) {
		this.regExp = newRE;
	}

	/**
	 * Returns the first entry of the given type or null; the cast holds because every assignment
	 * in this class stores an ArrayList.
	 */
	public SimpleCML getSimpleCML(String type) {
		return getSCML((ArrayList<SimpleCML>) this.getRegExp(), type);
	}

	private SimpleCML getSCML(ArrayList<SimpleCML> regExp, String type) {
		for (int i = 0; i < regExp.size(); i++) {
			if (regExp.get(i).getType().equals(type)) {
				return regExp.get(i);
			}
		}
		return null;
	}

	public void print() {

		if (this.ordered) {
			System.out.print("(");
		} else {
			System.out.println("<");
		}

		for (int i = 0; i < this.getRegExp().size(); i++) {
			SimpleCML e = this.getRegExp().get(i);
			System.out.println(e.getType() + "(" + e.getRange().getLower()
					+ ":" + e.getRange().getUpper() + ")");
		}

		if (this.ordered) {
			System.out.print(")");
		} else {
			System.out.println(">");
		}

		System.out.println("|" + length.getLower() + ":" + length.getUpper()
				+ "|");
	}

	/**
	 * Formats ranges for error messages; a range with lower 1 and an unbounded, null upper prints
	 * as [1,infinite[.
	 */
	private String toString(Interval<Integer> interval) {
		String result = "";
		// start
		if (interval.isLowerUnbounded()) {
			result += "]";
		} else {
			result += "[";
		}
		// lower
		if (interval.getLower() == null) {
			result += "-infinite" + ",";
		} else {
			result += interval.getLower().toString() + ",";
		}
		// upper
		if (interval.getUpper() == null) {
			result += "infinite";
		} else {
			result += interval.getUpper().toString();
		}
		// end
		if (interval.isUpperUnbounded()) {
			result += "[";
		} else {
			result += "]";
		}
		return result;
	}

	/*
	 * check if cml is included in this i.e. compare reference with the current
	 * CML
	 */
	public boolean isIncluded(CML cml) throws Exception {

		int si = 0;

		ArrayList<SimpleCML> copy = new ArrayList<SimpleCML>();
		ArrayList<SimpleCML> copy1 = new ArrayList<SimpleCML>();
		SimpleCML tmp = null;
		SimpleCML tmp1 = null;

		// A candidate may be ordered when the reference is not, but not the reverse.
		if (!isIncluded(this.getLength(), cml.getLength())) {
			throw new Exception("The cardinality of " + cml.entity
					+ " is not valid, it must be included in: "
					+ this.toString(length));
		}

		if (this.ordered && cml.ordered == false) {
			throw new Exception("The entity: " + cml.entity
					+ " should be ordered");
		}

		// After this, both objects hold their merged entry lists.
		this.simplify();
		cml.simplify();

		if (cml.getRegExp().size() == this.getRegExp().size()
				&& cml.getRegExp().size() == 0)
			return true;

		// E.g. reference (A 1..1, B 0..1, C 0..*) against candidate (A 1..1, C 0..2): A matches,
		// optional B is passed over, C fits inside 0..*, and every candidate entry is used.
		if (this.ordered) {
			for (int i = 0; i < this.getRegExp().size(); i++) {
				tmp = this.getRegExp().get(i);

				// this assumes that it is not possible to have mandatory
				// mutually exclusive sub-element with lower=1 and upper=0 !!!!!
				// skip the checks for sub-elements where upper = 0 (they don't
				// exist)
				if (tmp.getRange().getUpper() != null
						&& tmp.getRange().getUpper() == 0) {
					continue;
				}

				// Candidate entries with upper 0 describe children that cannot occur, so they are
				// stepped over.
				while (si < cml.getRegExp().size()
						&& cml.getRegExp().get(si).getRange().getUpper() != null
						&& cml.getRegExp().get(si).getRange().getUpper() == 0) {
					si++;
				}

				// A reference entry the candidate does not have next (or at all) keeps the
				// candidate at the same entry for the following reference entries.
				if (si == cml.getRegExp().size()
						|| !cml.getRegExp().get(si).getType().equals(tmp.getType())) {
					// maybe the other elements are comprehensive
					if (tmp.getRange().getLower() > 0) {
						throw new Exception("The entity: " + tmp.getLabel()
								+ " should be present inside: " + this.entity);
					}
				} else {
					tmp1 = cml.getRegExp().get(si);
					if (!isIncluded(tmp.getRange(), tmp1.getRange()))
						throw new Exception("The occurrence constraint of "
								+ tmp1.getPreviousType()
								+ " is not valid, it must be included in: "
								+ this.toString(tmp.getRange()));
					si = si + 1;
				}
			}

			// Unconsumed candidate entries are children the reference does not allow in that
			// order.
			if (si != cml.getRegExp().size()) {
				throw new Exception("The entity: " + cml.entity
						+ " is not valid, some subentities are missed");
			}

		} else {

			// Copies let matched reference entries be removed without touching this object's list.
			for (int i = 0; i < this.getRegExp().size(); i++) {
				copy.add(this.getRegExp().get(i));
			}

			for (int i = 0; i < cml.getRegExp().size(); i++) {
				copy1.add(cml.getRegExp().get(i));
			}

			while (copy1.size() > 0) {

				tmp1 = copy1.get(0);

				if (tmp1.getRange().getUpper() != null
						&& tmp1.getRange().getUpper() == 0) {
					copy1.remove(0);
					continue;
				}

				if ((tmp = getSCML(copy, tmp1.getType())) == null)
					throw new Exception(
							"The entity: "
									+ tmp1.getPreviousType()
									+ " is not valid, it is not present in the reference model");

				if (!isIncluded(tmp.getRange(), tmp1.getRange()))
					throw new Exception("The occurrence of "
							+ tmp1.getPreviousType()
							+ " is not valid, it must be included in: "
							+ this.toString(tmp.getRange()));

				// Removing the match means one reference entry answers at most one candidate
				// entry.
				copy.remove(tmp);
				copy1.remove(0);
			}

			// Unmatched reference entries are allowed only when optional; a lower above 0 marks a
			// mandatory child the candidate leaves out.
			si = 0;
			while (si < copy.size()) {
				tmp = copy.get(si++);
				if (tmp.getRange().getLower() != null
						&& tmp.getRange().getLower() > 0) {
					throw new Exception("The entity: " + tmp.getLabel()
							+ " must be defined in the archetype");
				}
			}
		}

		return true;
	}

}
