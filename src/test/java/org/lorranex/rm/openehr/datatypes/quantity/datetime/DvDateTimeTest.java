/*
 * Checks that ISO 8601 dates, times, date-times and durations sort by the moment or length they
 * stand for rather than by their text. It also checks that text that is not ISO 8601 makes the
 * constructors throw IllegalArgumentException.
 */
package org.lorranex.rm.openehr.datatypes.quantity.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DvDateTimeTest {

	/** ISO 8601 dates, times, date-times and durations sort by what they stand for. */
	@Test
	public void valuesAreOrderedByTheirIsoText() {
		List<DvDate> dates = Arrays.asList(new DvDate("2010-01-01"), new DvDate("2009-11"),
				new DvDate("2009-11-19"));
		dates.sort(null);
		// The partial date 2009-11 sorts before 2009-11-19 in the same month, and both sort before
		// 2010.
		assertEquals("[2009-11, 2009-11-19, 2010-01-01]", dates.toString());

		// 10:30 at +02:00 is 08:30 UTC; a time without offset is taken as UTC.
		List<DvTime> times = Arrays.asList(new DvTime("09:00:00"), new DvTime("08:59:59.5"),
				new DvTime("10:30+02:00"));
		times.sort(null);
		// As UTC times the order is 08:30, 08:59:59.5 and 09:00:00. Fractions of a second count,
		// and the offset time comes first even though its text is 10:30.
		assertEquals("[10:30+02:00, 08:59:59.5, 09:00:00]", times.toString());

		// 00:30 at +02:00 on the 20th is 22:30 UTC on the 19th.
		assertTrue(new DvDateTime("2009-11-19T23:00:00").compareTo(new DvDateTime("2009-11-20T00:30:00+02:00")) > 0);
		// A date-time given only as a year sorts before the first second of that year.
		assertTrue(new DvDateTime("2009").compareTo(new DvDateTime("2009-01-01T00:00:01")) < 0);

		List<DvDuration> durations = Arrays.asList(new DvDuration("P1Y"), new DvDuration("P2W"),
				new DvDuration("PT36H"), new DvDuration("P11M"));
		durations.sort(null);
		// PT36H is 1.5 days and P2W is 14 days, both under P11M, which is under P1Y.
		assertEquals("[PT36H, P2W, P11M, P1Y]", durations.toString());
		// Equality follows length as well: twelve months equal one year.
		assertEquals(new DvDuration("P12M"), new DvDuration("P1Y"));
	}

	@Test
	public void textThatIsNotIso8601IsRejected() {
		// The first value uses the wrong separators; the second has month 13 in the right form.
		for (String text : new String[] { "19/11/2009", "2009-13-01" }) {
			try {
				new DvDate(text);
				fail(text);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			new DvTime("half past ten");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// An XML Schema gMonth value has no ISO 8601 date-time form.
		try {
			new DvDateTime("--11");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// A duration must use the P designator form, not words.
			new DvDuration("1 day");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
