/*
 * Checks that DateTimeWrapper converts a dd/MM/yyyy HH:mm value to ISO and back, and refuses a
 * value not in the source format.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DateTimeWrapperTest {

    @Test
    public void convertsBetweenSourceFormatAndIso() {
        DateTimeWrapper wrapper = new DateTimeWrapper();
        wrapper.setSourceFormat("dd/MM/yyyy HH:mm");
        assertEquals("2023-03-05T14:30:00", wrapper.source2ISO("05/03/2023 14:30"));
        // The month of the value just converted comes back without its leading zero.
        assertEquals("3", wrapper.getMonth());
        assertEquals("05/03/2023 14:30", wrapper.ISO2Source("2023-03-05T14:30:00"));
        try {
            wrapper.source2ISO("2023-03-05T14:30");
            fail();
        } catch (IllegalArgumentException e) {
        }
    }
}
