package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDate;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Date constraint: an ADL pattern such as "yyyy-mm-dd" or "yyyy-mm-??", an interval, and a list
 * of allowed ISO 8601 values; a value must satisfy each of them that is given.
 */
public class CDate extends CPrimitive {

    private String pattern;
    private Interval<DvDate> interval;
    private List<String> list;
    private DvDate assumedValue;

    public CDate(String pattern, Interval<DvDate> interval, List<String> list) {
        this.pattern = pattern;
        this.interval = interval;
        this.list = list;
    }

    public String getPattern() {
        return pattern;
    }

    public Interval<DvDate> getInterval() {
        return interval;
    }

    public List<String> getList() {
        return list;
    }

    public void setAssumedValue(DvDate assumedValue) {
        this.assumedValue = assumedValue;
    }

    @Override
    public String getType() {
        return "DvDate";
    }

    /**
     * The value is a DvDate or its ISO 8601 text; text that is not a date is not valid.
     */
    @Override
    public boolean validValue(Object value) {
        String text = value.toString();
        DvDate date;
        try {
            date = new DvDate(text);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (list != null && !list.isEmpty() && !list.contains(text)) {
            return false;
        }
        if (interval != null && !interval.has(date)) {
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
    public DvDate assumedValue() {
        return assumedValue;
    }

    @Override
    public CDate clone() {
        CDate copy = new CDate(pattern, interval == null ? null : interval.clone(),
                list == null ? null : new ArrayList<String>(list));
        copy.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "yyyy-mm-dd", "|2004-01-01..2004-12-31|" or "2004-05-10; 2004-05-10".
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
