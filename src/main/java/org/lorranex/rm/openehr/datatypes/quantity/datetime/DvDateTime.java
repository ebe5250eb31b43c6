/*
 * Parses the text into epoch milliseconds with UTC as the default zone, so an offset in the text
 * is applied. 2009-11-19T10:30:00+01:00 and 2009-11-19T09:30:00Z share one key and are equal.
 */
package org.lorranex.rm.openehr.datatypes.quantity.datetime;

import org.joda.time.format.ISODateTimeFormat;

/**
 * A date and time written in ISO 8601 extended form, e.g.
 * <code>2009-11-19T10:30:00</code>, optionally with a zone offset; the time
 * and the later date parts may be left out (<code>2009</code>,
 * <code>2009-11</code>). A value without an offset is taken as UTC, so values
 * are ordered by the instant they stand for.
 */
public class DvDateTime extends Iso8601Value<DvDateTime> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param value the ISO 8601 date and time
	 * @throws IllegalArgumentException if <code>value</code> is not an ISO
	 *             8601 date-time
	 */
	public DvDateTime(String value) {
		super(value, ISODateTimeFormat.dateTimeParser().withZoneUTC().parseMillis(value));
	}
}
