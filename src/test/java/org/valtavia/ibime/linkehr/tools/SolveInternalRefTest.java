/*
 * Exercises internal-reference solving on small composition archetypes built in code. A use_node
 * under one section that points at another section is replaced by that target node. The input
 * archetype keeps its reference. A section whose required items point back at itself is refused
 * with the message Infinite recursion.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute.Existence;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.valtavia.ibime.linkehr.semantic.ArchetypeBuilder;

public class SolveInternalRefTest {

	/** SECTION[nodeId] whose required items hold a use_node to targetPath (none when null). */
	private static CComplexObject section(String nodeId, String targetPath) {
		CComplexObject section = new CComplexObject("", "SECTION");
		section.setNodeID(nodeId);
		// Existence.REQUIRED makes the items attribute mandatory, which is what turns a
		// self-reference into a path that can never end.
		CMultipleAttribute items = new CMultipleAttribute("", "items", Existence.REQUIRED, null, null);
		if (targetPath != null) {
			items.addChild(new ArchetypeInternalRef("", "SECTION", targetPath));
		}
		section.addAttribute(items);
		return section;
	}

	/** COMPOSITION[at0000] whose required content holds the sections. */
	private static Archetype archetype(CComplexObject... sections) {
		Archetype a = ArchetypeBuilder.getNewArchetype("CEN-EN13606-COMPOSITION", "report", "v1",
				new CodePhrase("ISO_639-1", "en"));
		CMultipleAttribute content = new CMultipleAttribute("", "content");
		for (CComplexObject section : sections) {
			content.addChild(section);
		}
		a.getDefinition().addAttribute(content);
		// Paths are refreshed after the sections are attached, so that node lookups such as
		// /content[at0001] used by the test can resolve.
		a.getDefinition().refreshPath();
		a.setDefinition(a.getDefinition());
		return a;
	}

	/** A use_node is replaced by its target; one enclosing itself on a mandatory path is refused. */
	@Test
	public void solveExpandsReferenceAndRefusesEndlessOne() throws Exception {
		Archetype input = archetype(section("at0001", null), section("at0002", "/content[at0001]"));

		Archetype solved = new SolveInternalRef().solve(input);
		// solve returns a separate archetype, and the expanded items are looked up in that result
		// rather than in the input.
		List<CObject> expanded = ((CComplexObject) solved.node("/content[at0002]")).getAttribute("items").getChildren();
		assertEquals(1, expanded.size());
		// assertSame demands the very node object found at /content[at0001] in the solved
		// archetype, not an equal copy.
		assertSame(solved.node("/content[at0001]"), expanded.get(0));
		// The input archetype keeps its reference.
		assertTrue(((CComplexObject) input.node("/content[at0002]")).getAttribute("items").getChildren().get(0)
				instanceof ArchetypeInternalRef);

		try {
			// at0001 points at /content[at0001], its own path, so expanding it would have to
			// include itself again without end.
			new SolveInternalRef().solve(archetype(section("at0001", "/content[at0001]")));
			fail("endless reference accepted");
		} catch (Exception e) {
			assertEquals("Infinite recursion", e.getMessage());
		}
	}
}
