/*
 * Merges the shipped reference-model COMPOSITION archetype with the shipped Patient_Summary
 * business archetype. It then writes the result as ADL and reads it back. The test checks that the
 * business constraints sit on the reference-model tree and that the reference-model input is left
 * unchanged.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.valtavia.ibime.linkehr.io.IO;

public class ArchetypeAlgebraMergeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the primitive constraint of the first child of the named attribute; it assumes the
	 * node is complex and that child is primitive.
	 */
	private static Object item(Archetype archetype, String objectPath, String attribute) {
		return ((CPrimitiveObject) ((CComplexObject) archetype.node(objectPath)).getAttribute(attribute)
				.getChildren().get(0)).getItem();
	}

	/**
	 * The shipped reference-model and business archetypes merge into an archetype that
	 * parses again, with the business constraints on the reference-model tree.
	 */
	@Test
	public void mergesTheShippedArchetypes() throws Exception {
		Archetype rm = IO.loadADL("data/rm/CEN/EN13606/archetypes/COMPOSITION.adl");
		Archetype business = IO.loadADL("res/CEN-EN13606-COMPOSITION.Patient_Summary.v1.adl");
		// The generator's node ids and use_node paths are read as such.
		assertEquals("COMPOSITIONat", rm.getConceptCode());
		assertNotNull(rm.node("/content[SECTIONat]/members[ENTRYat]/items[CLUSTERat]/parts[ELEMENTat]"));

		// The reference model is serialised before and after the merge, and equal texts show the
		// merge does not change its input.
		String loaded = IO.serialize(IO.Format.ADL, rm);
		Archetype result = new ArchetypeAlgebra().merge(rm, business);
		assertEquals(loaded, IO.serialize(IO.Format.ADL, rm));
		File file = new File(folder.getRoot(), "merged.adl");
		IO.serialize(IO.Format.ADL, result, file.getPath());
		// The result is read back from the file, so the asserts check what the written ADL holds.
		Archetype merged = IO.loadADL(file);

		assertEquals("CEN-EN13606-COMPOSITION.Patient_Summary.v1", merged.getArchetypeId().toString());
		assertEquals(3, merged.getDefinition().getAttribute("content").getChildren().size());
		// The business unit and the reference model's coding scheme meet on one node.
		String units = "/content[at0010]/members[at0011]/items[at0019]/value[at0020]/units[at0021]";
		assertEquals(Arrays.asList("kg"), ((CString) item(merged, units, "codeValue")).getList());
		assertEquals(".*", ((CString) item(merged, units, "codingSchemeName")).getPattern());
		// Business elements get the reference model's name; every use_node points into the result.
		assertNotNull(((CComplexObject) merged.node("/content[at0002]/members[at0003]/items[at0004]")).getAttribute("name"));
		// Every internal reference in the merged archetype must point at a path that exists in it.
		// When one does not, the node's own path is the failure message.
		for (CObject node : merged.getCObjectSet()) {
			if (node instanceof ArchetypeInternalRef) {
				assertNotNull(node.path(), merged.node(((ArchetypeInternalRef) node).getTargetPath()));
			}
		}
	}
}
