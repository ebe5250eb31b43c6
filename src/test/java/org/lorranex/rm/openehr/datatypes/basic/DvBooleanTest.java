/*
 * Checks how DvBoolean reads text and that the shared constants returned by valueOf cannot be
 * changed.
 */
package org.lorranex.rm.openehr.datatypes.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DvBooleanTest {

	/** Only the exact text "true" reads as true. */
	@Test
	public void onlyLowercaseTrueIsTrue() {
		assertTrue(new DvBoolean("true").value());
		assertFalse(new DvBoolean("TRUE").value());
		// The cast picks the String constructor; null reads as false instead of failing.
		assertFalse(new DvBoolean((String) null).value());
		assertSame(DvBoolean.TRUE, DvBoolean.valueOf("true"));
		// valueOf hands back the shared constants, and "True" with a capital maps to FALSE.
		assertSame(DvBoolean.FALSE, DvBoolean.valueOf("True"));
	}

	/** The shared constants handed out by valueOf cannot be changed. */
	@Test(expected = UnsupportedOperationException.class)
	public void sharedConstantsStayUnchanged() {
		// The constant is shared by every valueOf caller, so changing it must throw.
		DvBoolean.valueOf(true).setValue(false);
	}
}
