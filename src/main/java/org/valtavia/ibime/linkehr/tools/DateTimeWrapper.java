package org.valtavia.ibime.linkehr.tools;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Parses source strings into a Joda DateTime and keeps the last parsed value for the getters. The
 * default format is ISO date-time.
 */
public class DateTimeWrapper {
    private DateTimeFormatter sourceFormatter;
    private String sourcePattern = null;
	private DateTime isoDateTime;
    
    public DateTimeWrapper() {
        sourceFormatter = ISODateTimeFormat.dateTime();
    }

    /**
     * Sets the source format from a Joda-Time pattern, e.g.
     * y    year                   number        year
     * M    month in year          text & number Month, Mar, March & 3
     * d    day in month           number        10
     * h    hour in am/pm (1-12)   number        12
     * H    hour in day (0-23)     number        0
     * m    minute in hour         number        30
     * s    second in minute       number        55
     * S    millisecond            number        978
     * E    day in week            text          Tuesday, Tue
     * D    day in year            number        189
     * a    am/pm marker           text          PM
     */
    public void setSourceFormat(String format){
    	// The pattern is kept so that ISO2Source formats with it.
    	sourcePattern = format;
        sourceFormatter = DateTimeFormat.forPattern(format);
    }

    /**
     * Clears sourcePattern, so ISO2Source formats with this formatter.
     */
    public void setSourceFormat(DateTimeFormatter formatter) {
        sourcePattern = null;
        sourceFormatter = formatter;
    }
    
    /**
     * Always returns null.
     */
    public String getSourceFormat(){
    	return null;
    }
    
    /**
     * Joda throws IllegalArgumentException when the source does not match. The output drops
     * milliseconds and zone, and "yyy" pads the year to at least three digits.
     */
    public String source2ISO(String source) {
    	isoDateTime = sourceFormatter.parseDateTime(source);
        // Fixed output pattern
        return isoDateTime.toString("yyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * The getters read the value from the last source2ISO* call. Before any parse, isoDateTime is
     * null.
     */
    public String getDay() {
        return isoDateTime.dayOfMonth().getAsText();
    }
    
    public String getMonth() {
        // The month number is not padded, for example "3" for March.
        return new Integer(isoDateTime.monthOfYear().get()).toString();
    }    
    
    public String getYear() {
        return isoDateTime.year().getAsText();
    }
    
    public String getHours() {
        return isoDateTime.hourOfDay().getAsText();
    }

    public String getMinutes() {
        return isoDateTime.minuteOfHour().getAsText();
    }

    public String getSeconds() {
        return isoDateTime.secondOfMinute().getAsText();
    }

    public String source2ISOTime(String source) {
    	isoDateTime = sourceFormatter.parseDateTime(source);
        return isoDateTime.toTimeOfDay().toString();
    }

    public String source2ISODate(String source) {
    	isoDateTime = sourceFormatter.parseDateTime(source);
        return isoDateTime.toYearMonthDay().toString();
    }

    /**
     * The ISO text is parsed by Joda's DateTime(Object) constructor. The output uses the stored
     * pattern if one was set as text, and the current formatter otherwise.
     */
    public String ISO2Source(String iso) {
        DateTime d = new DateTime(iso);
        if (sourcePattern == null)
        	return d.toString(sourceFormatter);
        return d.toString(sourcePattern);
    }
}
