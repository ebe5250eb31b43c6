/*
 * Date-time variant of CTemporal: it supplies the unconstrained pattern "yyyy-??-??T??:??:??", the
 * type name, and a DvDateTime parser that CTemporal.validValue uses to reject text it cannot
 * parse. clone builds an empty CDateTime and lets copyTo copy the pattern, interval, list and
 * assumed value into it.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.List;

import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDateTime;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Date-time constraint on ISO 8601 date-times, e.g. pattern "yyyy-mm-ddThh:mm:ss".
 */
public class CDateTime extends CTemporal<DvDateTime> {

    public CDateTime(String pattern, Interval<DvDateTime> interval, List<String> list) {
        super("yyyy-??-??T??:??:??", pattern, interval, list);
    }

    @Override
    public String getType() {
        return "DvDateTime";
    }

    @Override
    DvDateTime parse(String text) {
        return new DvDateTime(text);
    }

    @Override
    public CDateTime clone() {
        return copyTo(new CDateTime(null, null, null));
    }
}
