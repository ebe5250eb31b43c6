/*
 * Checks ArchetypeAlgebra.diff on a reference-model archetype and a business archetype built in
 * code. Each is a COMPOSITION from ArchetypeBuilder with attributes added to its root. The
 * differential must keep only the business nodes that constrain a reference-model node. Such a
 * node is kept even when it changes nothing below it.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CAttribute.Existence;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.valtavia.ibime.linkehr.semantic.ArchetypeBuilder;

public class ArchetypeAlgebraTest {

	/** ownerType[nodeId] with a single attribute holding one string constraint. */
	private static CComplexObject withText(String ownerType, String nodeId, String attribute, CString text) {
		// The node id may be null, as the reference-model SECTION is built without one; the one
		// attribute is single and required.
		CComplexObject object = new CComplexObject("", ownerType);
		object.setNodeID(nodeId);
		object.addAttribute(new CSingleAttribute("", attribute, Existence.REQUIRED,
				Arrays.<CObject>asList(new CPrimitiveObject("", text))));
		return object;
	}

	/**
	 * All attributes are added to the root before refreshPath runs and the definition is set
	 * again, so both see the full tree.
	 */
	private static Archetype archetype(String concept, CAttribute... attributes) {
		Archetype a = ArchetypeBuilder.getNewArchetype("CEN-EN13606-COMPOSITION", concept, "v1",
				new CodePhrase("ISO_639-1", "en"));
		for (CAttribute attribute : attributes) {
			a.getDefinition().addAttribute(attribute);
		}
		a.getDefinition().refreshPath();
		a.setDefinition(a.getDefinition());
		return a;
	}

	/** The differential keeps the business nodes that constrain RM nodes, and nothing else. */
	@Test
	public void diffKeepsOnlyWhatTheBusinessArchetypeChanges() throws Exception {
		// RM: COMPOSITION with a name and SECTIONs holding any title.
		Archetype rm = archetype("rm",
				new CSingleAttribute("", "name", Existence.REQUIRED,
						Arrays.<CObject>asList(new CPrimitiveObject("", new CString(".*", null)))),
				new CMultipleAttribute("", "content", Existence.OPTIONAL, null,
						Arrays.<CObject>asList(withText("SECTION", null, "title", new CString(".*", null)))));
		// Business: leaves the name alone, fixes a SECTION title, and adds an ENTRY the RM content
		// does not hold.
		Archetype business = archetype("summary",
				new CMultipleAttribute("", "content", Existence.OPTIONAL, null, Arrays.<CObject>asList(
						withText("SECTION", "at0001", "title", new CString(null, Arrays.asList("Summary"))),
						withText("ENTRY", "at0002", "data", new CString(null, Arrays.asList("x"))))));

		// Trace: name is in the reference model but not in the business archetype, so it is
		// dropped. SECTION at0001 fixes the title the reference model leaves as .*, so it is kept.
		// ENTRY at0002 matches nothing in the reference content, so it is dropped.
		Archetype diff = new ArchetypeAlgebra().diff(rm, business);

		CComplexObject root = diff.getDefinition();
		assertEquals(1, root.getAttributes().size());
		assertNull(root.getAttribute("name"));
		CAttribute content = root.getAttribute("content");
		assertEquals(1, content.getChildren().size());
		CComplexObject section = (CComplexObject) content.getChildren().get(0);
		assertEquals("/content[at0001]", section.path());
		CPrimitiveObject title = (CPrimitiveObject) section.getAttribute("title").getChildren().get(0);
		assertEquals(Arrays.asList("Summary"), ((CString) title.getItem()).getList());
		// The differential's path lookup returns the kept node itself, and nothing for the dropped
		// ENTRY.
		assertEquals(section, diff.node("/content[at0001]"));
		assertNull(diff.node("/content[at0002]"));
	}

	/** An attribute the business archetype constrains stays in the differential when none of its children do. */
	@Test
	public void diffKeepsAModifiedAttributeWhoseChildrenAreAllUnchanged() throws Exception {
		Archetype rm = archetype("rm", new CMultipleAttribute("", "content", Existence.OPTIONAL, null,
				Arrays.<CObject>asList(withText("SECTION", null, "title", new CString(".*", null)))));
		// This SECTION has an id and no attributes; it constrains nothing below it, yet must still
		// be kept.
		CComplexObject anySection = new CComplexObject("", "SECTION");
		anySection.setNodeID("at0001");
		Archetype business = archetype("summary",
				new CMultipleAttribute("", "content", Existence.OPTIONAL, null, Arrays.<CObject>asList(anySection)));

		Archetype diff = new ArchetypeAlgebra().diff(rm, business);

		assertEquals("SECTION", diff.node("/content[at0001]").getRmTypeName());
	}
}
