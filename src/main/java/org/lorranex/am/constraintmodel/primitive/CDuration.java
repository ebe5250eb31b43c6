/*
 * Checks durations by parsing any input into a DvDuration and testing it against an optional exact
 * value and an optional interval. Unlike the other primitives, the pattern takes no part in
 * validation; only getTextualForm writes it back. The assigned value is simply the exact value,
 * and isSatisfied passes its key text straight to validValue.
 */
package org.lorranex.am.constraintmodel.primitive;

import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDuration;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Duration constraint: a single allowed value, an interval, or both (a value must then satisfy
 * both); with neither, any duration is allowed. An ADL pattern such as "PDTH" is kept as read.
 */
public class CDuration extends CPrimitive {

    private String pattern;
    private DvDuration value;
    private Interval<DvDuration> interval;
    private DvDuration assumedValue;

    /**
     * @param value the only allowed duration, or null
     * @param interval the allowed range, or null
     * @param assumedValue the default, or null
     */
    public CDuration(DvDuration value, Interval<DvDuration> interval, DvDuration assumedValue) {
        this.value = value;
        this.interval = interval;
        this.assumedValue = assumedValue;
    }

    /**
     * Only this constructor sets the pattern; through the other one it stays null, and
     * getTextualForm then leaves it out.
     */
    public CDuration(String pattern, DvDuration value, Interval<DvDuration> interval, DvDuration assumedValue) {
        this(value, interval, assumedValue);
        this.pattern = pattern;
    }

    public DvDuration getValue() {
        return value;
    }

    public Interval<DvDuration> getInterval() {
        return interval;
    }

    @Override
    public String getType() {
        return "DvDuration";
    }

    /**
     * The value is a DvDuration or its ISO 8601 text; text that is not a duration is not valid.
     * Durations of the same length are equal, so "P1D" satisfies a value of "PT24H".
     */
    @Override
    public boolean validValue(Object v) {
        DvDuration duration;
        try {
            // Every input goes through toString and a fresh parse, so a DvDuration argument is
            // rebuilt from its text rather than used as it is. Text that DvDuration refuses with
            // IllegalArgumentException makes the value invalid.
            duration = new DvDuration(v.toString());
        } catch (IllegalArgumentException e) {
            return false;
        }
        // When both are given, both checks apply: a duration equal to the value but outside the
        // interval still fails.
        if (value != null && !value.equals(duration)) {
            return false;
        }
        return interval == null || interval.has(duration);
    }

    @Override
    public boolean hasAssignedValue() {
        return value != null;
    }

    @Override
    public DvDuration assignedValue() {
        return value;
    }

    @Override
    public boolean hasAssumedValue() {
        return assumedValue != null;
    }

    @Override
    public DvDuration assumedValue() {
        return assumedValue;
    }

    @Override
    public CDuration clone() {
        // Only the interval is cloned; the value and assumed-value DvDuration objects are shared
        // with the copy.
        return new CDuration(pattern, value, interval == null ? null : interval.clone(), assumedValue);
    }

    /**
     * ADL form, e.g. "PDTH", "P1D" or "|PT0M..PT30M|; PT10M"; with none, the pattern "PYMWDTHMS".
     */
    @Override
    public String getTextualForm(String indent) {
        return PrimitiveForms.join(indent, "PYMWDTHMS", assumedValue, pattern, value == null ? null : value.toString(),
                interval == null ? null : PrimitiveForms.interval(interval));
    }

    @Override
    public boolean isSatisfied(String key) {
        return validValue(key);
    }

    @Override
    public String getTextualAssignedValue() {
        return value == null ? null : value.toString();
    }
}
