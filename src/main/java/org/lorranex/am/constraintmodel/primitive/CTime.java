package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvTime;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Time constraint: an ADL pattern such as "hh:mm:ss" or "hh:mm:??", an interval, and a list
 * of allowed ISO 8601 values; a value must satisfy each of them that is given.
 */
public class CTime extends CPrimitive {

    private String pattern;
    private Interval<DvTime> interval;
    private List<String> list;
    private DvTime assumedValue;

    public CTime(String pattern, Interval<DvTime> interval, List<String> list) {
        this.pattern = pattern;
        this.interval = interval;
        this.list = list;
    }

    public String getPattern() {
        return pattern;
    }

    public Interval<DvTime> getInterval() {
        return interval;
    }

    public List<String> getList() {
        return list;
    }

    public void setAssumedValue(DvTime assumedValue) {
        this.assumedValue = assumedValue;
    }

    @Override
    public String getType() {
        return "DvTime";
    }

    /**
     * The value is a DvTime or its ISO 8601 text; text that is not a time is not valid.
     */
    @Override
    public boolean validValue(Object value) {
        String text = value.toString();
        DvTime time;
        try {
            time = new DvTime(text);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (list != null && !list.isEmpty() && !list.contains(text)) {
            return false;
        }
        if (interval != null && !interval.has(time)) {
            return false;
        }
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
    public DvTime assumedValue() {
        return assumedValue;
    }

    @Override
    public CTime clone() {
        CTime copy = new CTime(pattern, interval == null ? null : interval.clone(),
                list == null ? null : new ArrayList<String>(list));
        copy.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "hh:mm:ss", "|08:00:00..17:00:00|" or "10:30:00; 10:30:00".
     */
    @Override
    public String getTextualForm(String indent) {
        return PrimitiveForms.join(indent, assumedValue, pattern,
                interval == null ? null : PrimitiveForms.interval(interval),
                list == null ? null : PrimitiveForms.list(list, ""));
    }

    @Override
    public boolean isSatisfied(String key) {
        return validValue(key);
    }

    @Override
    public String getTextualAssignedValue() {
        return assignedValue();
    }
}
