package org.valtavia.ibime.linkehr.util;

import org.joda.time.DateTime;
import org.joda.time.TimeOfDay;
import org.joda.time.YearMonthDay;
import org.joda.time.format.DateTimeFormat;

/**
 * A simple collection of static methods to transform all kinds of date/times to
 * the ISO format
 * 
 * 
 */
public abstract class ISOTime {

    /**
     * Converts a time string in the provided format to an ISO equivalent
     * 
     * @param originalTime
     * @param format
     * @return
     */
    public static String toISOTime(String originalTime, String format) throws Exception {
        // The parse error is caught and then rethrown unchanged. Callers see the same Joda
        // exception that a direct parse would raise, for example for a bad pattern or text that
        // does not match it.
        Exception exc = null;
        TimeOfDay time = null;

        try {
            // Only the time of day is kept; the parsed date and zone are dropped.
            time = DateTimeFormat.forPattern(format).parseDateTime(originalTime).toDateTimeISO().toTimeOfDay();
        } catch (Exception e) {
            exc = e;
        }

        if (exc != null)
            throw exc;
        else
            return time.toString();
    }

    /**
     * Converts a date string in the provided format to an ISO equivalent
     * 
     * @param originalDate
     * @param format
     * @return
     */
    public static String toISODate(String originalDate, String format) throws Exception {
        Exception exc = null;
        YearMonthDay date = null;

        try {
            // Only year, month and day are kept. The result uses the ISO yyyy-MM-dd form.
            date = DateTimeFormat.forPattern(format).parseDateTime(originalDate).toDateTimeISO().toYearMonthDay();
        } catch (Exception e) {
            exc = e;
        }

        if (exc != null)
            throw exc;
        else
            return date.toString();
    }

    /**
     * Keeps the full instant. Its text includes the zone offset Joda attached while parsing.
     */
    public static String toISODateTime(String originalDate, String format) throws Exception {
        Exception exc = null;
        DateTime time = null;

        try {
            time = DateTimeFormat.forPattern(format).parseDateTime(originalDate).toDateTimeISO().toDateTime();
        } catch (Exception e) {
            exc = e;
        }

        if (exc != null)
            throw exc;
        else
            return time.toString();
    }
}
