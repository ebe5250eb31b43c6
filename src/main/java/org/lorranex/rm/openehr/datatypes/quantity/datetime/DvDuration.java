/*
 * Turns the parsed period into one millisecond count, used as the ordering key, by adding up each
 * field at a fixed length.
 */
package org.lorranex.rm.openehr.datatypes.quantity.datetime;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;

/**
 * A duration written in ISO 8601 form, e.g. <code>P1Y2M10DT2H30M</code> or
 * <code>P2W</code>. Durations are ordered by their length, counting a year as
 * 365.2425 days and a month as a twelfth of that, so <code>P1Y</code> equals
 * <code>P12M</code> and <code>P1D</code> equals <code>PT24H</code>.
 */
public class DvDuration extends Iso8601Value<DvDuration> {

	private static final long serialVersionUID = 1L;
	/**
	 * 365.2425 days of 86,400,000 ms each, which makes MONTH_MILLIS 2,629,746,000, so P1M is about
	 * 30.44 days.
	 */
	private static final long YEAR_MILLIS = 31556952000L;
	private static final long MONTH_MILLIS = YEAR_MILLIS / 12;

	/**
	 * @param value the ISO 8601 duration
	 * @throws IllegalArgumentException if <code>value</code> is not an ISO
	 *             8601 duration
	 */
	public DvDuration(String value) {
		super(value, length(ISOPeriodFormat.standard().parsePeriod(value)));
	}

	private static long length(Period p) {
		// The int fields are multiplied by long constants, so the sum is computed in long. For
		// example, P2W gives 2 × 604,800,000 = 1,209,600,000.
		return p.getYears() * YEAR_MILLIS + p.getMonths() * MONTH_MILLIS
		        + p.getWeeks() * 604800000L + p.getDays() * 86400000L + p.getHours() * 3600000L
		        + p.getMinutes() * 60000L + p.getSeconds() * 1000L + p.getMillis();
	}
}
