/*
 * Double variant of CNumber. The least value is -Double.MAX_VALUE because Double.MIN_VALUE is the
 * smallest positive double, not the most negative one. parse uses Double.valueOf, whose
 * NumberFormatException CNumber.isSatisfied turns into false.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Real constraint: an interval, a list of allowed values, or both; with neither, any real.
 */
public class CReal extends CNumber<Double> {

    public CReal(Interval<Double> interval, List<Double> list) {
        super(Double.class, -Double.MAX_VALUE, interval, list);
    }

    @Override
    public String getType() {
        return "Double";
    }

    @Override
    Double parse(String text) {
        return Double.valueOf(text);
    }

    @Override
    public CReal clone() {
        return copyTo(new CReal(null, null));
    }
}
