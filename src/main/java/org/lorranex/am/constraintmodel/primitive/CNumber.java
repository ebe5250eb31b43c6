/*
 * Shared logic for the numeric constraints: each subclass gives the boxed type, its least value
 * and a text parser, and everything else lives here. validValue applies the type check, then list
 * membership, then the interval, and isSatisfied parses a key and delegates to it. An assigned
 * value comes from either a one-element list or a closed single-point interval, and copyTo lets
 * each subclass clone without reaching into these private fields.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Number constraint: an interval, a list of allowed values, or both (a value must then satisfy
 * both); with neither, any number of the type is allowed.
 *
 * @param <T> the number type
 */
abstract class CNumber<T extends Comparable> extends CPrimitive {

    /**
     * Used for isInstance and cast, so a value of another boxed type fails even when it is
     * numerically equal, for example Integer 5 checked against a CReal.
     */
    private final Class<T> type;
    private final T min;
    private Interval<T> interval;
    private List<T> list;
    private T assumedValue;

    /**
     * @param min the least value of the type: "|>=min|" is written when nothing else is given
     */
    CNumber(Class<T> type, T min, Interval<T> interval, List<T> list) {
        this.type = type;
        this.min = min;
        this.interval = interval;
        this.list = list;
    }

    public Interval<T> getInterval() {
        return interval;
    }

    public List<T> getList() {
        return list;
    }

    public void setAssumedValue(T assumedValue) {
        this.assumedValue = assumedValue;
    }

    /**
     * Only a T can be valid.
     */
    @Override
    public boolean validValue(Object value) {
        if (!type.isInstance(value)) {
            return false;
        }
        if (list != null && !list.contains(value)) {
            return false;
        }
        return interval == null || interval.has(type.cast(value));
    }

    /**
     * A list of one value, or a closed interval of a single point.
     */
    @Override
    public boolean hasAssignedValue() {
        return assignedValue() != null;
    }

    @Override
    public T assignedValue() {
        // The list is consulted first: with list [3] and interval |5..5|, the assigned value is 3.
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        // Both bounds must be non-null, equal and inclusive: |5..5| gives 5, while |>5..5| and
        // |>=5| give none.
        if (interval != null && interval.getLower() != null && interval.getLower().equals(interval.getUpper())
                && interval.isLowerInclusive() && interval.isUpperInclusive()) {
            return interval.getLower();
        }
        return null;
    }

    @Override
    public boolean hasAssumedValue() {
        return assumedValue != null;
    }

    @Override
    public T assumedValue() {
        return assumedValue;
    }

    /**
     * Gives a fresh constraint of the subclass this one's assumed value and copies of its
     * interval and list; the subclasses' clone passes it a new empty constraint.
     */
    <C extends CNumber<T>> C copyTo(C copy) {
        // Assigned through a CNumber<T> variable because private fields cannot be accessed through
        // the type variable C.
        CNumber<T> c = copy;
        c.interval = interval == null ? null : interval.clone();
        c.list = list == null ? null : new ArrayList<T>(list);
        c.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "|0..10|; 5" or "1.5, 2.5"; with neither, "|>=min|".
     */
    @Override
    public String getTextualForm(String indent) {
        return PrimitiveForms.join(indent, "|>=" + min + "|", assumedValue, interval == null ? null : PrimitiveForms.interval(interval),
                list == null ? null : PrimitiveForms.list(list, false));
    }

    /**
     * The key is the number as text; other text is not satisfied.
     */
    @Override
    public boolean isSatisfied(String key) {
        try {
            // Trimming lets a key such as " 5 " satisfy a constraint that allows 5.
            return validValue(parse(key.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The number that the text gives; text that is not a number throws NumberFormatException.
     */
    abstract T parse(String text);

    @Override
    public String getTextualAssignedValue() {
        return hasAssignedValue() ? assignedValue().toString() : null;
    }
}
