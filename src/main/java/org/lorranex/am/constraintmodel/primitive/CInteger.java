/*
 * Integer variant of CNumber. Integer.MIN_VALUE makes the unconstrained form "|>=-2147483648|",
 * and parse uses Integer.valueOf, whose NumberFormatException for text such as "1.5" or
 * "3000000000" makes CNumber.isSatisfied answer false.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Integer constraint: an interval, a list of allowed values, or both; with neither, any integer.
 */
public class CInteger extends CNumber<Integer> {

    public CInteger(Interval<Integer> interval, List<Integer> list) {
        super(Integer.class, Integer.MIN_VALUE, interval, list);
    }

    @Override
    public String getType() {
        return "Integer";
    }

    @Override
    Integer parse(String text) {
        return Integer.valueOf(text);
    }

    @Override
    public CInteger clone() {
        return copyTo(new CInteger(null, null));
    }
}
