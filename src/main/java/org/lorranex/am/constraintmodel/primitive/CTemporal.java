/*
 * Shared logic for date, time and date-time constraints: each subclass gives the unconstrained
 * pattern, the type name and an ISO 8601 parser, and this class keeps the pattern, interval, list
 * and assumed value. validValue parses the input once, then checks the raw text against the list,
 * the parsed value against the interval, and the text against the pattern through
 * PrimitiveForms.fitsPattern. The list stores text rather than parsed values, so the assigned
 * value is the listed string itself.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Date/time constraint: an ADL pattern such as "yyyy-mm-dd" or "hh:mm:??", an interval, and a
 * list of allowed ISO 8601 values; a value must satisfy each of them that is given.
 *
 * @param <T> the value type, built from ISO 8601 text
 */
abstract class CTemporal<T extends Comparable> extends CPrimitive {

    private final String any;
    private String pattern;
    private Interval<T> interval;
    private List<String> list;
    private T assumedValue;

    /**
     * @param any the pattern that allows every value, written when nothing else is given
     */
    CTemporal(String any, String pattern, Interval<T> interval, List<String> list) {
        this.any = any;
        this.pattern = pattern;
        this.interval = interval;
        this.list = list;
    }

    public String getPattern() {
        return pattern;
    }

    public Interval<T> getInterval() {
        return interval;
    }

    public List<String> getList() {
        return list;
    }

    public void setAssumedValue(T assumedValue) {
        this.assumedValue = assumedValue;
    }

    /**
     * The value is a T or its ISO 8601 text; text the parser refuses is not valid.
     */
    @Override
    public boolean validValue(Object value) {
        // The parse runs before any other check, so text the parser refuses fails even when no
        // list, interval or pattern is set.
        String text = value.toString();
        T parsed;
        try {
            parsed = parse(text);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // An empty list counts as no list. Membership is exact string equality, so a listed value
        // matches only the same text, not other text that parses to the same value.
        if (list != null && !list.isEmpty() && !list.contains(text)) {
            return false;
        }
        if (interval != null && !interval.has(parsed)) {
            return false;
        }
        // Example: the pattern "yyyy-mm-??" accepts "2004-05" and "2004-05-10" but rejects "2004",
        // because the month is required.
        return pattern == null || PrimitiveForms.fitsPattern(pattern, text);
    }

    /**
     * A list of one value.
     */
    @Override
    public boolean hasAssignedValue() {
        return list != null && list.size() == 1;
    }

    /**
     * The ISO 8601 text of the only listed value.
     */
    @Override
    public String assignedValue() {
        return hasAssignedValue() ? list.get(0) : null;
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
     * Gives a fresh constraint of the subclass this one's pattern, assumed value and copies of
     * its interval and list; the subclasses' clone passes it a new empty constraint.
     */
    <C extends CTemporal<T>> C copyTo(C copy) {
        // Reached through a CTemporal<T> variable because private fields cannot be accessed
        // through the type variable C.
        CTemporal<T> c = copy;
        c.pattern = pattern;
        c.interval = interval == null ? null : interval.clone();
        c.list = list == null ? null : new ArrayList<String>(list);
        c.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "yyyy-mm-dd", "|08:00:00..17:00:00|" or "2004-05-10; 2004-05-10".
     */
    @Override
    public String getTextualForm(String indent) {
        // The list is written unquoted, and the assumed value is written through its toString.
        return PrimitiveForms.join(indent, any, assumedValue, pattern,
                interval == null ? null : PrimitiveForms.interval(interval),
                list == null ? null : PrimitiveForms.list(list, false));
    }

    @Override
    public boolean isSatisfied(String key) {
        return validValue(key);
    }

    /**
     * The value that the ISO 8601 text gives; other text throws IllegalArgumentException.
     */
    abstract T parse(String text);

    @Override
    public String getTextualAssignedValue() {
        return assignedValue();
    }
}
