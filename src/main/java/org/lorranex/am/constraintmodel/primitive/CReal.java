package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Real constraint: an interval, a list of allowed values, or both (a value must then satisfy
 * both); with neither, any real is allowed.
 */
public class CReal extends CPrimitive {

    private Interval<Double> interval;
    private List<Double> list;
    private Double assumedValue;

    public CReal(Interval<Double> interval, List<Double> list) {
        this.interval = interval;
        this.list = list;
    }

    public Interval<Double> getInterval() {
        return interval;
    }

    public List<Double> getList() {
        return list;
    }

    public void setAssumedValue(Double assumedValue) {
        this.assumedValue = assumedValue;
    }

    @Override
    public String getType() {
        return "Double";
    }

    /**
     * Only a Double can be valid.
     */
    @Override
    public boolean validValue(Object value) {
        if (!(value instanceof Double)) {
            return false;
        }
        if (list != null && !list.contains(value)) {
            return false;
        }
        return interval == null || interval.has((Double) value);
    }

    /**
     * A list of one value, or a closed interval of a single point.
     */
    @Override
    public boolean hasAssignedValue() {
        return assignedValue() != null;
    }

    @Override
    public Double assignedValue() {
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
    public Double assumedValue() {
        return assumedValue;
    }

    @Override
    public CReal clone() {
        CReal copy = new CReal(interval == null ? null : interval.clone(),
                list == null ? null : new ArrayList<Double>(list));
        copy.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "|0.0..10.0|; 5.0" or "1.5, 2.5".
     */
    @Override
    public String getTextualForm(String indent) {
        return PrimitiveForms.join(indent, assumedValue, interval == null ? null : PrimitiveForms.interval(interval),
                list == null ? null : PrimitiveForms.list(list, ""));
    }

    /**
     * The key is the number as text; other text is not satisfied.
     */
    @Override
    public boolean isSatisfied(String key) {
        try {
            return validValue(Double.valueOf(key.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getTextualAssignedValue() {
        return hasAssignedValue() ? assignedValue().toString() : null;
    }
}
