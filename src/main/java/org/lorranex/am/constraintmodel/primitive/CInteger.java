package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Integer constraint: an interval, a list of allowed values, or both (a value must then satisfy
 * both); with neither, any integer is allowed.
 */
public class CInteger extends CPrimitive {

    private Interval<Integer> interval;
    private List<Integer> list;
    private Integer assumedValue;

    public CInteger(Interval<Integer> interval, List<Integer> list) {
        this.interval = interval;
        this.list = list;
    }

    public Interval<Integer> getInterval() {
        return interval;
    }

    public List<Integer> getList() {
        return list;
    }

    public void setAssumedValue(Integer assumedValue) {
        this.assumedValue = assumedValue;
    }

    @Override
    public String getType() {
        return "Integer";
    }

    /**
     * Only an Integer can be valid.
     */
    @Override
    public boolean validValue(Object value) {
        if (!(value instanceof Integer)) {
            return false;
        }
        if (list != null && !list.contains(value)) {
            return false;
        }
        return interval == null || interval.has((Integer) value);
    }

    /**
     * A list of one value, or a closed interval of a single point.
     */
    @Override
    public boolean hasAssignedValue() {
        return assignedValue() != null;
    }

    @Override
    public Integer assignedValue() {
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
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
    public Integer assumedValue() {
        return assumedValue;
    }

    @Override
    public CInteger clone() {
        CInteger copy = new CInteger(interval == null ? null : interval.clone(),
                list == null ? null : new ArrayList<Integer>(list));
        copy.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "|0..10|; 5" or "1, 2, 3".
     */
    @Override
    public String getTextualForm(String indent) {
        return PrimitiveForms.join(indent, assumedValue, interval == null ? null : PrimitiveForms.interval(interval),
                list == null ? null : PrimitiveForms.list(list, ""));
    }

    /**
     * The key is the number in decimal; other text is not satisfied.
     */
    @Override
    public boolean isSatisfied(String key) {
        try {
            return validValue(Integer.valueOf(key.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getTextualAssignedValue() {
        return hasAssignedValue() ? assignedValue().toString() : null;
    }
}
