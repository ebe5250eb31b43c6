/*
 * Date variant of CTemporal: it supplies the unconstrained pattern "yyyy-??-??", the type name and
 * the parser that turns ISO 8601 text into a DvDate. clone starts from an empty CDate, and copyTo
 * fills in every constrained part.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.List;

import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDate;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Date constraint on ISO 8601 dates, e.g. pattern "yyyy-mm-dd" or "yyyy-mm-??".
 */
public class CDate extends CTemporal<DvDate> {

    public CDate(String pattern, Interval<DvDate> interval, List<String> list) {
        super("yyyy-??-??", pattern, interval, list);
    }

    @Override
    public String getType() {
        return "DvDate";
    }

    @Override
    DvDate parse(String text) {
        return new DvDate(text);
    }

    @Override
    public CDate clone() {
        return copyTo(new CDate(null, null, null));
    }
}
