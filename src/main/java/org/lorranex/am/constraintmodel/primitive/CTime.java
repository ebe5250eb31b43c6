/*
 * Time variant of CTemporal: it supplies the unconstrained pattern "hh:??:??", the type name and a
 * DvTime parser for ISO 8601 text. clone hands an empty CTime to copyTo, which copies the pattern,
 * interval, list and assumed value.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.List;

import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvTime;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Time constraint on ISO 8601 times, e.g. pattern "hh:mm:ss" or "hh:mm:??".
 */
public class CTime extends CTemporal<DvTime> {

    public CTime(String pattern, Interval<DvTime> interval, List<String> list) {
        super("hh:??:??", pattern, interval, list);
    }

    @Override
    public String getType() {
        return "DvTime";
    }

    @Override
    DvTime parse(String text) {
        return new DvTime(text);
    }

    @Override
    public CTime clone() {
        return copyTo(new CTime(null, null, null));
    }
}
