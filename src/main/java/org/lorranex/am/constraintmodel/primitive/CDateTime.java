package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDateTime;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Date-time constraint: an ADL pattern such as "yyyy-mm-ddThh:mm:ss" or "yyyy-mm-ddThh:mm:??", an
 * interval, and a list of allowed ISO 8601 values; a value must satisfy each of them that is given.
 */
public class CDateTime extends CPrimitive {

    private String pattern;
    private Interval<DvDateTime> interval;
    private List<String> list;
    private DvDateTime assumedValue;

    public CDateTime(String pattern, Interval<DvDateTime> interval, List<String> list) {
        this.pattern = pattern;
        this.interval = interval;
        this.list = list;
    }

    public String getPattern() {
        return pattern;
    }

    public Interval<DvDateTime> getInterval() {
        return interval;
    }

    public List<String> getList() {
        return list;
    }

    public void setAssumedValue(DvDateTime assumedValue) {
        this.assumedValue = assumedValue;
    }

    @Override
    public String getType() {
        return "DvDateTime";
    }

    /**
     * The value is a DvDateTime or its ISO 8601 text; text that is not a date-time is not
     * valid.
     */
    @Override
    public boolean validValue(Object value) {
        String text = value.toString();
        DvDateTime dateTime;
        try {
            dateTime = new DvDateTime(text);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (list != null && !list.isEmpty() && !list.contains(text)) {
            return false;
        }
        if (interval != null && !interval.has(dateTime)) {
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
    public DvDateTime assumedValue() {
        return assumedValue;
    }

    @Override
    public CDateTime clone() {
        CDateTime copy = new CDateTime(pattern, interval == null ? null : interval.clone(),
                list == null ? null : new ArrayList<String>(list));
        copy.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "yyyy-mm-ddThh:mm:ss" or "|2004-01-01T00:00:00..2004-12-31T23:59:59|".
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
