/*
 * Loads the shipped FOLDER archetype and reads sub-folders, folder names and applicable archetype
 * ids from it with ViewEHRUtils. It also checks the empty results given for a folder without
 * sub-folders and for a node that is not a FOLDER.
 */
package org.valtavia.ibime.linkehr.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.valtavia.ibime.linkehr.io.IO;

public class ViewEHRUtilsTest {

	/** The shipped folder archetype gives its sub-folders, applicable archetypes and names. */
	@Test
	public void readsTheShippedFolderArchetype() throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		Archetype hce = IO.loadADL("res/CEN-EN13606-FOLDER.HCE.v1.adl");
		ViewEHRUtils vu = new ViewEHRUtils();
		CComplexObject root = hce.getDefinition();

		assertEquals("Electronic health record", vu.getFolderName(root));
		// Applicable archetypes come back as full archetype id strings, in file order.
		assertEquals(Arrays.asList("CEN-EN13606-COMPOSITION.Patient_Summary.v1"), vu.getApplicableArchetypes(root));

		List<CComplexObject> subfolders = vu.getSubfolders(root);
		// Sub-folders come back in file order: primary care first, hospital care second.
		assertEquals(2, subfolders.size());
		assertEquals("Primary care", vu.getFolderName(subfolders.get(0)));
		assertEquals(Arrays.asList("CEN-EN13606-COMPOSITION.Patient_Summary.v1",
				"CEN-EN13606-COMPOSITION.Consultation_Note.v1"), vu.getApplicableArchetypes(subfolders.get(0)));
		assertEquals("Hospital care", vu.getFolderName(subfolders.get(1)));
		// A folder without sub_folders has none; a node that is not a FOLDER gives empty results.
		assertTrue(vu.getSubfolders(subfolders.get(1)).isEmpty());
		CComplexObject ii = (CComplexObject) hce.node("/compositions[at0005]");
		// A node that is not a FOLDER gives an empty name rather than null.
		assertEquals("", vu.getFolderName(ii));
		assertTrue(vu.getApplicableArchetypes(ii).isEmpty());
	}
}
