/*
 * Parses the time against a 1970-01-01 UTC base into milliseconds. 10:30 gets key 37,800,000 and
 * 10:30+01:00 gets 34,200,000, so the later instant sorts later.
 */
package org.lorranex.rm.openehr.datatypes.quantity.datetime;

import org.joda.time.format.ISODateTimeFormat;

/**
 * A time of day written in ISO 8601 extended form, e.g. <code>10:30:00</code>,
 * optionally with a zone offset (<code>10:30Z</code>,
 * <code>10:30+01:00</code>). A time without an offset is taken as UTC, so
 * times are ordered by the instant they stand for.
 */
public class DvTime extends Iso8601Value<DvTime> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param value the ISO 8601 time
	 * @throws IllegalArgumentException if <code>value</code> is not an ISO
	 *             8601 time
	 */
	public DvTime(String value) {
		super(value, ISODateTimeFormat.timeParser().withZoneUTC().parseMillis(value));
	}
}
