package org.lorranex.rm.openehr.support.identification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArchetypeIDTest {

	/** The parts of an id that the builder and the repository look up. */
	@Test
	public void partsOfASpecialisedId() {
		ArchetypeID id = new ArchetypeID("CEN-EN13606-COMPOSITION.Patient_Summary-detail.v1");
		assertEquals("CEN", id.rmOriginator());
		assertEquals("EN13606", id.rmName());
		assertEquals("COMPOSITION", id.rmEntity());
		assertEquals("CEN-EN13606-COMPOSITION", id.qualifiedRmEntity());
		assertEquals("Patient_Summary-detail", id.domainConcept());
		assertEquals("v1", id.versionID());
		assertEquals("CEN-EN13606-COMPOSITION.Patient_Summary-detail.v1", id.toString());
	}
}
