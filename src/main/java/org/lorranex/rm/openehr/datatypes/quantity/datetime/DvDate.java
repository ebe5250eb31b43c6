/*
 * Parses a date with Joda-Time and keys it by the milliseconds at UTC midnight of that day. As a
 * result, 2009 and 2009-01-01 get the same key and compare as equal, while each keeps its own
 * text.
 */
package org.lorranex.rm.openehr.datatypes.quantity.datetime;

import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

/**
 * A date written in ISO 8601 extended form, e.g. <code>2009-11-19</code>;
 * the partial forms <code>2009</code> and <code>2009-11</code> stand for
 * their first day.
 */
public class DvDate extends Iso8601Value<DvDate> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param value the ISO 8601 date
	 * @throws IllegalArgumentException if <code>value</code> is not an ISO
	 *             8601 date
	 */
	public DvDate(String value) {
		super(value, ISODateTimeFormat.localDateParser().parseLocalDate(value)
		        .toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis());
	}
}
