/*
 * Wraps one primitive constraint (boolean, date, time, date-time, duration, integer, real or
 * string) as a node of the constraint tree, so it can be compared with other nodes and traced
 * upwards. isSubsetOf does most of the work: it requires the other node to be a CPrimitiveObject
 * with the same type name, then picks a type-specific comparison of assigned values, intervals,
 * lists or patterns. In each comparison this object's item is the wider side and the other's item
 * must fit inside it. Any exception raised while comparing is printed and the answer becomes
 * false. findRMEntityPath climbs the parent links to build a reference-model path from the nearest
 * entity down to this node, and isEntity decides where that climb stops.
 */
package org.lorranex.am.constraintmodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CDateTime;
import org.lorranex.am.constraintmodel.primitive.CDuration;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.CReal;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.am.constraintmodel.primitive.CTime;
import org.lorranex.rm.openehr.datatypes.quantity.DvOrdered;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDate;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDateTime;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDuration;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvTime;
import org.lorranex.rm.openehr.support.basic.Interval;
import org.valtavia.ibime.linkehr.tools.Constants;
import org.valtavia.ibime.linkehr.tools.regularexpressionchecker.Automata;

public class CPrimitiveObject extends CObject {

    /**
     * The wrapped primitive constraint. Its type name is also this node's RM type name, which the
     * constructors set and setItem keeps in step.
     */
    private CPrimitive item;

    /**
     * Delegates to the wrapped item; isInstantiable relies on this to accept nodes that carry a
     * fixed value.
     */
    public boolean hasAssignedValue() {
        return item.hasAssignedValue();
    }

    public CPrimitiveObject(String path, CPrimitive item) {
        // The item's type name becomes the RM type name passed to CObject, with false as the first
        // argument.
        super(false, path, item.getType());
        if (item == null) {
            throw new IllegalArgumentException("null item");
        }
        this.item = item;
    }

    public CPrimitiveObject(String path, CPrimitive item, String nodeID) {
        // Same as the two-argument form but also records a node id, with null passed for the
        // argument before it; clone uses this form so the copy keeps its node id.
        super(false, path, item.getType(), null, nodeID);
        if (item == null) {
            throw new IllegalArgumentException("null item");
        }
        this.item = item;
    }

    public CPrimitive getItem() {
        return item;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean hasPath(String s) {
        return false;
    }

    /**
     * A string constraint allows a constraint reference, as in the Validator.
     */
    @Override
    public boolean contains(ArchetypeConstraint other) {
        // A ConstraintRef can only be covered by a string constraint, so it is contained only when
        // the item is a CString; every other kind of constraint falls back to the inherited check.
        return other instanceof ConstraintRef ? item instanceof CString : super.contains(other);
    }

    @Override
    public boolean isSubsetOf(ArchetypeConstraint other) {
        // An any-allowed node covers everything, even null or a node of another kind, so this
        // check has to come before the null and class checks.
        if (this.isAnyAllowed()) {
            return true;
        }
        try {
            if (other == null) {
                return false;
            }
            if (!(other instanceof CPrimitiveObject)) {
                return false;
            }
            CPrimitiveObject op = (CPrimitiveObject) other;
            // Type names are compared ignoring case, and the same names choose the branch below,
            // so "DvDate" and "dvdate" are handled alike.
            if (!this.item.getType().equalsIgnoreCase(op.getItem().getType())) {
                return false;
            }
            if (op.isAnyAllowed() && isAnyAllowed()) {
                return true;
            }
            if (this.item.getType().equalsIgnoreCase("DvBoolean")) {
                CBoolean bo = (CBoolean) op.getItem();
                CBoolean bt = (CBoolean) this.item;
                // A boolean constraint that accepts both true and false covers any other boolean
                // constraint. Otherwise both flags must match exactly, so true-only covers
                // true-only but not false-only.
                if (bt.isTrueValid() && bt.isFalseValid()) {
                    return true;
                }
                if (bt.isTrueValid() != bo.isTrueValid() || bt.isFalseValid() != bo.isFalseValid()) {
                    return false;
                } else {
                    return true;
                }
            } else if (this.item.getType().equalsIgnoreCase("DvDate")) {
                CDate bo = (CDate) op.getItem();
                CDate bt = (CDate) this.item;
                // The cases are tried in order: both sides have fixed values, then only the other
                // side has one and it is tested against this constraint, then intervals, non-empty
                // lists and patterns. Only the first case whose data is present on both sides
                // decides, and if none applies the answer is false.
                if (bo.hasAssignedValue() && bt.hasAssignedValue()) {
                    return bo.assignedValue().equals(bt.assignedValue());
                } else if (bo.hasAssignedValue() && !bt.hasAssignedValue()) {
                    // For dates the other's value is checked in its string form, while the time
                    // and date-time branches pass the value itself.
                    return bt.validValue(bo.assignedValue().toString());
                } else if (bo.getInterval() != null && bt.getInterval() != null) {
                    boolean correct = true;
                    Interval it = bt.getInterval();
                    Interval io = bo.getInterval();
                    // This interval covers the other's when its lower bound is not later and its
                    // upper bound is not earlier than the other's, and a missing bound on this
                    // side counts as open. For example, 2000-01-01..2010-12-31 covers
                    // 2001-06-01..2005-01-01 but not 1999-01-01..2005-01-01. Inclusiveness is not
                    // looked at here.
                    if (it.getLower() != null && ((DvDate) it.getLower()).compareTo((DvOrdered<?>) io.getLower()) > 0) {
                        correct = false;
                    }
                    if (it.getUpper() != null) {
                        if (((DvDate) it.getUpper()).compareTo((DvOrdered<?>) io.getUpper()) < 0) {
                            correct = false;
                        }
                    }
                    return correct;
                } else if (bo.getList() != null && bt.getList() != null && !bo.getList().isEmpty() && !bt.getList().isEmpty()) {
                    // Every value listed by the other must also appear in this list; duplicates
                    // and order make no difference to containsAll.
                    return bt.getList().containsAll(bo.getList());
                } else if (bo.getPattern() != null && bt.getPattern() != null) {
                    // Patterns are compared as text, ignoring case, not by what they accept, so
                    // two differently written patterns that allow the same values do not match.
                    return bo.getPattern().equalsIgnoreCase(bt.getPattern());
                }
                return false;
            } else if (this.item.getType().equalsIgnoreCase("DvTime")) {
                CTime bo = (CTime) op.getItem();
                CTime bt = (CTime) this.item;
                // Same order of cases as the date branch: fixed values, the other's fixed value
                // checked by validValue, intervals, lists, then patterns.
                if (bo.hasAssignedValue() && bt.hasAssignedValue()) {
                    return bo.assignedValue().equals(bt.assignedValue());
                } else if (bo.hasAssignedValue() && !bt.hasAssignedValue()) {
                    return bt.validValue(bo.assignedValue());
                } else if (bo.getInterval() != null && bt.getInterval() != null) {
                    boolean correct = true;
                    Interval it = bt.getInterval();
                    Interval io = bo.getInterval();
                    // Same bound rule as for dates: this lower bound must not be later and this
                    // upper bound not earlier than the other's.
                    if (it.getLower() != null && ((DvTime) it.getLower()).compareTo((DvOrdered<?>) io.getLower()) > 0) {
                        correct = false;
                    }
                    if (it.getUpper() != null) {
                        if (((DvTime) it.getUpper()).compareTo((DvOrdered<?>) io.getUpper()) < 0) {
                            correct = false;
                        }
                    }
                    return correct;
                } else if (bo.getList() != null && bt.getList() != null && !bo.getList().isEmpty() && !bt.getList().isEmpty()) {
                    return bt.getList().containsAll(bo.getList());
                } else if (bo.getPattern() != null && bt.getPattern() != null) {
                    return bo.getPattern().equalsIgnoreCase(bt.getPattern());
                }
                return false;
            } else if (this.item.getType().equalsIgnoreCase("DvDateTime")) {
                CDateTime bo = (CDateTime) op.getItem();
                CDateTime bt = (CDateTime) this.item;
                // Same order of cases as the date and time branches, using date-time values.
                if (bo.hasAssignedValue() && bt.hasAssignedValue()) {
                    return bo.assignedValue().equals(bt.assignedValue());
                } else if (bo.hasAssignedValue() && !bt.hasAssignedValue()) {
                    return bt.validValue(bo.assignedValue());
                } else if (bo.getInterval() != null && bt.getInterval() != null) {
                    boolean correct = true;
                    Interval it = bt.getInterval();
                    Interval io = bo.getInterval();
                    if (it.getLower() != null && ((DvDateTime) it.getLower()).compareTo((DvOrdered<?>) io.getLower()) > 0) {
                        correct = false;
                    }
                    if (it.getUpper() != null) {
                        if (((DvDateTime) it.getUpper()).compareTo((DvOrdered<?>) io.getUpper()) < 0) {
                            correct = false;
                        }
                    }
                    return correct;
                } else if (bo.getList() != null && bt.getList() != null && !bo.getList().isEmpty() && !bt.getList().isEmpty()) {
                    return bt.getList().containsAll(bo.getList());
                } else if (bo.getPattern() != null && bt.getPattern() != null) {
                    return bo.getPattern().equalsIgnoreCase(bt.getPattern());
                }
                return false;
            } else if (this.item.getType().equalsIgnoreCase("DvDuration")) {
                CDuration bo = (CDuration) op.getItem();
                CDuration bt = (CDuration) this.item;
                // Durations are compared only by fixed value and by interval, so a duration
                // limited by a list or pattern always yields false. Two fixed values match when
                // compareTo returns zero, not through equals.
                if (bt.hasAssignedValue() && bo.hasAssignedValue()) {
                    return bt.getValue().compareTo(bo.getValue()) == 0;
                }
                if (bt.getInterval() != null && bo.getInterval() != null) {
                    boolean correct = true;
                    // This interval covers the other's when its lower bound is not greater and its
                    // upper bound is not less than the other's; a missing bound on this side is
                    // open.
                    if (bt.getInterval().getLower() != null && ((DvDuration) bt.getInterval().getLower()).compareTo((DvOrdered<?>) bo.getInterval().getLower()) > 0) {
                        correct = false;
                    }
                    if (bt.getInterval().getUpper() != null) {
                        if (((DvDuration) bt.getInterval().getUpper()).compareTo((DvOrdered<?>) bo.getInterval().getUpper()) < 0) {
                            correct = false;
                        }
                    }
                    return correct;
                }
                return false;
            } else if (this.item.getType().equalsIgnoreCase("Integer")) {
                CInteger bo = (CInteger) op.getItem();
                CInteger bt = (CInteger) this.item;
                boolean correct = true;
                Interval it = bt.getInterval();
                Interval io = bo.getInterval();
                // bounds holding the sentinel extremes are treated as unbounded
                if (it != null && it.getUpper() != null && ((Integer) it.getUpper()).intValue() == Constants.maxLong.intValue()) {
                    it = new Interval(it.getLower(), null, it.isLowerInclusive(), it.isUpperInclusive());
                }
                if (it != null && it.getLower() != null && ((Integer) it.getLower()).intValue() == Constants.minLong.intValue()) {
                    it = new Interval(null, it.getUpper(), it.isLowerInclusive(), it.isUpperInclusive());
                }
                if (io != null && io.getUpper() != null && ((Integer) io.getUpper()).intValue() == Constants.maxLong.intValue()) {
                    io = new Interval(io.getLower(), null, io.isLowerInclusive(), io.isUpperInclusive());
                }
                if (io != null && io.getLower() != null && ((Integer) io.getLower()).intValue() == Constants.minLong.intValue()) {
                    io = new Interval(null, io.getUpper(), io.isLowerInclusive(), io.isUpperInclusive());
                }
                // Inclusiveness is considered here. An inclusive lower or upper bound of other
                // must itself lie in this interval. When other's bound is exclusive, the numbers
                // are compared directly, and an equal bound is contained whether this bound is
                // inclusive or not.
                if (it != null && io != null) {
                    if (!it.isLowerUnbounded()) {
                        // Example: with this [0..10], the other [0..5] keeps correct true because
                        // has(0) holds, while [-1..5] sets it false. An exclusive (0..5) is
                        // compared as 0 > 0, which is false, so it still fits.
                        if (io.isLowerInclusive()) {
                            if (!it.has((Integer) io.getLower())) {
                                correct = false;
                            }
                        } else if (it.isLowerInclusive()) {
                            if (((Integer) it.getLower()).intValue() > ((Integer) io.getLower()).intValue()) {
                                correct = false;
                            }
                        } else {
                            if (((Integer) it.getLower()).intValue() > ((Integer) io.getLower()).intValue()) {
                                correct = false;
                            }
                        }
                    }
                    if (!it.isUpperUnbounded()) {
                        // Mirrors the lower-bound check. With this [0..10], the other [2..10] fits
                        // because has(10) holds, while [2..11] does not.
                        if (io.isUpperInclusive()) {
                            if (!it.has((Integer) io.getUpper())) {
                                correct = false;
                            }
                        } else if (it.isUpperInclusive()) {
                            if (((Integer) it.getUpper()).intValue() < ((Integer) io.getUpper()).intValue()) {
                                correct = false;
                            }
                        } else {
                            if (((Integer) it.getUpper()).intValue() < ((Integer) io.getUpper()).intValue()) {
                                return false;
                            }
                        }
                    }
                    return correct;
                }
                // Reached only when at least one side has no interval. A fixed value of the other
                // that lies inside this interval is enough to be covered.
                if (it != null && bo.hasAssignedValue() && it.has(bo.assignedValue())) {
                    return true;
                }
                List<Integer> list = bo.getList();
                // When this interval or the other's list is missing, list containment is the only
                // test left. So two constraints with a fixed value but no lists give false here.
                if (it == null || list == null) {
                    if (bt.getList() != null && bo.getList() != null && bt.getList().containsAll(bo.getList())) {
                        return true;
                    }
                    return false;
                }
                // Otherwise every value in the other's list must lie within this interval, and the
                // bounds are compared inclusively. With this [1..5], the list {1, 3, 5} fits and
                // {0, 3} does not.
                for (Integer i : list) {
                    if (it.getLower() != null && ((Integer) it.getLower()).intValue() > i.intValue()) {
                        return false;
                    }
                    if (it.getUpper() != null && ((Integer) it.getUpper()).intValue() < i.intValue()) {
                        return false;
                    }
                }
                return true;
            } else if (this.item.getType().equalsIgnoreCase("Double")) {
                CReal bo = (CReal) op.getItem();
                CReal bt = (CReal) this.item;
                boolean correct = true;
                Interval it = bt.getInterval();
                Interval io = bo.getInterval();
                // bounds holding the sentinel extremes are treated as unbounded
                if (it != null && it.getUpper() != null && ((Double) it.getUpper()).doubleValue() == Constants.maxDouble.doubleValue()) {
                    it = new Interval(it.getLower(), null, it.isLowerInclusive(), it.isUpperInclusive());
                }
                if (it != null && it.getLower() != null && ((Double) it.getLower()).doubleValue() == Constants.minDouble.doubleValue()) {
                    it = new Interval(null, it.getUpper(), it.isLowerInclusive(), it.isUpperInclusive());
                }
                if (io != null && io.getUpper() != null && ((Double) io.getUpper()).doubleValue() == Constants.maxDouble.doubleValue()) {
                    io = new Interval(io.getLower(), null, io.isLowerInclusive(), io.isUpperInclusive());
                }
                if (io != null && io.getLower() != null && ((Double) io.getLower()).doubleValue() == Constants.minDouble.doubleValue()) {
                    io = new Interval(null, io.getUpper(), io.isLowerInclusive(), io.isUpperInclusive());
                }
                // Same inclusive and exclusive rules as the integer branch, using double
                // comparisons. For example, this [0.0..1.0] covers the other (0.0..0.5) but not
                // [-0.1..0.5].
                if (it != null && io != null) {
                    if (!it.isLowerUnbounded()) {
                        if (io.isLowerInclusive()) {
                            if (!it.has((Double) io.getLower())) {
                                correct = false;
                            }
                        } else if (it.isLowerInclusive()) {
                            if (!((Double) it.getLower() <= (Double) io.getLower())) {
                                correct = false;
                            }

                        } else if (!((Double) it.getLower() <= (Double) io.getLower())) {
                            correct = false;
                        }
                    }
                    if (!it.isUpperUnbounded()) {
                        if (io.isUpperInclusive()) {
                            if (!it.has((Double) io.getUpper())) {
                                correct = false;
                            }
                        } else if (it.isUpperInclusive()) {
                            if (!((Double) it.getUpper() >= (Double) io.getUpper())) {
                                correct = false;
                            }

                        } else if (!((Double) it.getUpper() >= (Double) io.getUpper())) {
                            return false;
                        }
                    }
                    return correct;
                }
                // As with integers, a fixed value of the other inside this interval is enough once
                // one side has no interval.
                if (it != null && bo.hasAssignedValue() && it.has(bo.assignedValue())) {
                    return true;
                }
                List<Double> list = bo.getList();
                if (it == null || list == null) {
                    if (bt.getList() != null && bo.getList() != null && bt.getList().containsAll(bo.getList())) {
                        return true;
                    }
                    return false;
                }
                // Each real in the other's list must fall within this interval's bounds, compared
                // inclusively, so 1.0 fits [0.0..1.0].
                for (Double i : list) {
                    if (it.getLower() != null && !((Double) it.getLower() <= i)) {
                        return false;
                    }
                    if (it.getUpper() != null && !((Double) it.getUpper() >= i)) {
                        return false;
                    }
                }
                return true;
            } else if (!(this.item.getType().equalsIgnoreCase("String"))) {
                return false;
            }
            CString bo = (CString) op.getItem();
            CString bt = (CString) this.item;

            // Every value listed by the other must be in this list, and this list must be at least
            // as long as the other's.
            if (bt.getList() != null && bo.getList() != null && bt.getList().containsAll(bo.getList()) && bt.getList().size() >= bo.getList().size()) {
                return true;
            } else if (bt.getPattern() != null && bo.hasAssignedValue()) {
                return Pattern.matches(bt.getPattern(), bo.assignedValue());
            } else if (bt.getPattern() != null && bo.getList() != null) {
                // Every value in the other's list has to match this pattern in full; a single
                // failure means the other is not covered.
                for (String s : bo.getList()) {
                    if (!Pattern.matches(bt.getPattern(), s)) {
                        return false;
                    }
                }
                return true;
            } else if (bt.getPattern() != null) {
                // the other side's list values become alternatives of a single pattern
                String pattern = null;
                // Example: the list {"a", "b"} becomes "a|b". If there is no list, the other's own
                // pattern is used unchanged.
                if (bo.getList() != null) {
                    for (String s : bo.getList()) {
                        if (pattern == null) {
                            pattern = s;
                        } else {
                            pattern += ("|" + s);
                        }
                    }
                } else if (bo.getPattern() != null) {
                    pattern = bo.getPattern();
                }
                return (new Automata()).isContained(bt.getPattern(), pattern);
            }
        } catch (Exception ex) {
            // Cast or comparison errors raised in any branch are printed and not passed on, so
            // control reaches the final return false.
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isInstantiable(HashSet<String> concepts) {
        // Any-allowed nodes are never instantiable. Otherwise a node is instantiable when its
        // parent's path is one of the given concepts or when it carries an assigned value. The
        // parent's path is read first, so a parent must be set.
        if (isAnyAllowed()) {
            return false;
        }
        if (concepts.contains(getParent().path()) || this.hasAssignedValue()) {
            return true;
        }
        return false;
    }

    public void setItem(CPrimitive i) {
        // A null argument is ignored and the current item is kept. Otherwise the RM type name is
        // updated so that the node type and the item type stay in step.
        if (i != null) {
            this.setRmTypeName(i.getType());
            item = i;
        }
    }

    @Override
    public CPrimitiveObject clone() {
        // The item is copied through its own clone, and the path and node id are kept.
        // CObject.clone then copies the inherited state into the new object.
        CPrimitiveObject object = new CPrimitiveObject(path(), item.clone(), getNodeID());
        super.clone(object);
        return object;
    }

    @Override
    public CPrimitiveObject getFullDefinition(String path) {
        // A primitive node has no further definition below it, so it returns itself whatever the
        // path.
        return this;
    }

    public String[] findRMEntityPath(ArrayList<String> RM) {
        // Walks up from this node through attributes and non-entity objects, pushing each object's
        // RM type name or each attribute's name. It stops at the first object whose type is listed
        // in RM, or at the root, and pushes that node's type name too. Popping the stack then
        // gives the path from the top down. Example: a String node under attribute "value" of an
        // ELEMENT object listed in RM gives [ELEMENT, value, String].
        Stack<String> rmp = new Stack<String>();
        ArchetypeConstraint ac = this;

        while (ac.getParent() != null && (ac instanceof CAttribute || (ac instanceof CObject && !isEntity((CObject) ac, RM)))) {
            if (ac instanceof CObject) {
                rmp.push(((CObject) ac).getRmTypeName());
            } else {
                rmp.push(((CAttribute) ac).getRmAttributeName());
            }
            ac = ac.getParent();
        }
        rmp.push(((CObject) ac).getRmTypeName());

        String[] path = new String[rmp.size()];
        int i = 0;
        while (!rmp.empty()) {
            path[i] = rmp.pop();
            i++;
        }
        return path;
    }

    private boolean isEntity(CObject c, ArrayList<String> RM) {
        // Matches the type name against the list exactly and with case. An empty list makes no
        // object an entity, so findRMEntityPath climbs all the way to the root.
        String rmTypeName = c.getRmTypeName();
        for (String e : RM) {
            if (e.equals(rmTypeName)) {
                return true;
            }
        }
        return false;
    }
}
