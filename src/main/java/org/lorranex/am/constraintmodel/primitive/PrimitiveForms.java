/*
 * Static helpers shared by the primitive constraints. interval, list and quote build the pieces of
 * an ADL textual form, and join combines those pieces with the unconstrained fallback and the
 * assumed value. fitsPattern checks ISO 8601 date/time text against an ADL date/time pattern. The
 * class holds no state and cannot be instantiated.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.List;

import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Textual (ADL) forms and date/time pattern checks shared by the primitive constraints.
 */
public final class PrimitiveForms {

    private PrimitiveForms() {
    }

    /**
     * ADL interval form: "|0..10|", "|>0..<10|", "|>=0|", "|<10|", or "|5|" for a single closed
     * point. An interval with no bounds constrains nothing and gives "".
     */
    public static String interval(Interval<?> interval) {
        Object lower = interval.getLower();
        Object upper = interval.getUpper();
        if (lower == null && upper == null) {
            // The empty text matters to join, which skips empty parts and so falls back to the
            // type's unconstrained form.
            return "";
        }
        if (lower == null) {
            return "|" + (interval.isUpperInclusive() ? "<=" : "<") + upper + "|";
        }
        if (upper == null) {
            return "|" + (interval.isLowerInclusive() ? ">=" : ">") + lower + "|";
        }
        if (lower.equals(upper) && interval.isLowerInclusive() && interval.isUpperInclusive()) {
            return "|" + lower + "|";
        }
        // Example: lower 0 not inclusive and upper 10 inclusive put ">" on the lower side and
        // nothing on the upper side, giving "|>0..10|".
        return "|" + (interval.isLowerInclusive() ? "" : ">") + lower + ".."
                + (interval.isUpperInclusive() ? "" : "<") + upper + "|";
    }

    /**
     * The values separated by ", ", quoted as strings or as they are.
     */
    static String list(List<?> list, boolean quoted) {
        StringBuilder text = new StringBuilder();
        for (Object value : list) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(quoted ? quote(value.toString()) : value);
        }
        return text.toString();
    }

    /**
     * ADL string: between double quotes, with its quotes and backslashes escaped.
     */
    static String quote(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before each quote would itself be doubled. Example: a"b becomes "a\"b".
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Joins the non-empty parts with ", ", or gives the any form (the type's unconstrained form)
     * when there is none, and appends "; assumed" when an assumed value is given.
     */
    static String join(String indent, String any, Object assumed, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped. Example: indent "  ", any "|>=-2147483648|",
            // assumed 5 and parts "|0..10|" and null give "  |0..10|; 5".
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        if (text.length() == 0) {
            text.append(any);
        }
        if (assumed != null) {
            text.append("; ").append(assumed);
        }
        return indent + text;
    }

    /**
     * Whether an ISO 8601 date/time value fits an ADL date/time pattern such as "yyyy-mm-dd",
     * "yyyy-mm-??", "hh:mm:XX" or "yyyy-mm-ddThh:mm:ss": a component written with letters must be
     * present, "??" may be left out and "XX" must be left out. ISO partial values leave out
     * components from the right, e.g. "2004-05" against "yyyy-mm-??". A zone offset and
     * fractional seconds belong to the last component.
     */
    static boolean fitsPattern(String pattern, String value) {
        String v = value;
        // Offsets are stripped only when the text has a time part, because a plain date such as
        // 2004-05-10 ends in "-10", which the offset expression would otherwise remove.
        if (v.indexOf(':') >= 0 || v.indexOf('T') >= 0) {
            v = v.replaceFirst("(Z|[+-]\\d\\d(:?\\d\\d)?)$", "");
        }
        // Example: "2004-05-10T10:30:00+02:00" loses "+02:00" and then splits into six components,
        // matching the six of "yyyy-mm-ddThh:mm:ss".
        String[] given = v.split("[-:T]");
        String[] components = pattern.split("[-:T]");
        if (given.length > components.length) {
            return false;
        }
        for (int i = 0; i < components.length; i++) {
            boolean notAllowed = components[i].indexOf('X') >= 0;
            boolean optional = components[i].indexOf('?') >= 0;
            // A component that is present fails when the pattern forbids it with XX; a component
            // that is missing fails unless it is ?? or XX. Example: "10:30:00" against "hh:mm:XX"
            // fails at the seconds, while "2004-05" against "yyyy-mm-??" passes.
            if (i < given.length ? notAllowed : !(optional || notAllowed)) {
                return false;
            }
        }
        return true;
    }
}
