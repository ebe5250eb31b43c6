/*
 * Checks that ISOTime rewrites text in a given date or time pattern into ISO form, and that it
 * refuses text which does not fit the pattern.
 */
package org.valtavia.ibime.linkehr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ISOTimeTest {

    @Test
    public void convertsToIsoAndRefusesTextNotMatchingThePattern() throws Exception {
        assertEquals("2023-03-05", ISOTime.toISODate("05/03/2023", "dd/MM/yyyy"));
        // 2.30 PM in 12-hour form becomes 14:30, with zero seconds and milliseconds and a leading
        // T.
        assertEquals("T14:30:00.000", ISOTime.toISOTime("2.30 PM", "h.mm a"));
        // Only the prefix is checked, so whatever suffix follows the time is left free.
        assertTrue(ISOTime.toISODateTime("05/03/2023 14:30", "dd/MM/yyyy HH:mm").startsWith("2023-03-05T14:30:00.000"));
        try {
            ISOTime.toISODate("2023-03-05", "dd/MM/yyyy");
            fail();
        } catch (IllegalArgumentException e) {
        }
    }
}
