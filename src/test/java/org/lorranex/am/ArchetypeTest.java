package org.lorranex.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.jalnenor.adlparser.ADLParser;
import org.junit.Test;
import org.lorranex.am.constraintmodel.CAttribute.Existence;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.Cardinality;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.rm.openehr.support.basic.Interval;

public class ArchetypeTest {

	/** COMPOSITION[at0000] / content: SECTION[at0001] / title: String, all paths left blank. */
	private static CComplexObject tree() {
		CComplexObject section = new CComplexObject("", "SECTION");
		section.setNodeID("at0001");
		section.setOccurrences(new Interval<Integer>(0, 1));
		section.addAttribute(new CSingleAttribute("", "title", Existence.OPTIONAL,
				Arrays.<CObject>asList(new CPrimitiveObject("", new CString(".*", null)))));
		CComplexObject root = new CComplexObject("", "COMPOSITION");
		root.setNodeID("at0000");
		root.addAttribute(new CMultipleAttribute("", "content", Existence.REQUIRED,
				new Cardinality(false, true, new Interval<Integer>(1, null)), Arrays.<CObject>asList(section)));
		return root;
	}

	/** refreshPath builds the paths from the parents, and setDefinition indexes every object by them. */
	@Test
	public void refreshPathAndSetDefinitionIndexTheTree() {
		CComplexObject root = tree();
		root.refreshPath();
		CMultipleAttribute content = (CMultipleAttribute) root.getAttribute("content");
		CComplexObject section = (CComplexObject) content.getChildren().get(0);
		CObject title = section.getAttribute("title").getChildren().get(0);
		assertEquals("/", root.path());
		assertEquals("/content", content.path());
		assertEquals("/content[at0001]", section.path());
		assertEquals("/content[at0001]/title", section.getAttribute("title").path());
		// An object without node id sits at its attribute's path.
		assertEquals("/content[at0001]/title", title.path());
		assertEquals("/content[SECTIONat]/title", title.genericPath());

		Archetype a = new Archetype("CEN-EN13606-COMPOSITION.report.v1", null, "at0000");
		a.setDefinition(root);
		assertEquals(3, a.pathNodeMap.size());
		assertSame(section, a.node("/content[at0001]"));
		assertSame(title, a.node("/content[at0001]/title"));
		assertSame(a, title.getArchetype());
		assertSame(section, a.referenceNode("/content[at0009]", "/content[SECTIONat]"));
		assertNull(a.node("/content"));
	}

	/** clone is deep and keeps node ids, occurrences, existence, cardinality, origin and archetype. */
	@Test
	public void cloneIsDeepAndKeepsState() {
		CComplexObject root = tree();
		root.refreshPath();
		Archetype a = new Archetype("CEN-EN13606-COMPOSITION.report.v1", null, "at0000");
		a.setDefinition(root);
		CComplexObject section = (CComplexObject) a.node("/content[at0001]");
		section.setOriginalArchetype(a);
		section.setOriginalNodeId("at0007");

		CComplexObject copy = root.clone();
		CMultipleAttribute content = (CMultipleAttribute) copy.getAttribute("content");
		CComplexObject sectionCopy = (CComplexObject) content.getChildren().get(0);
		assertNotSame(section, sectionCopy);
		assertSame(content, sectionCopy.getParent());
		assertSame(copy, content.getParent());
		assertEquals("at0000", copy.getNodeID());
		assertEquals("/content[at0001]", sectionCopy.path());
		assertEquals("at0001", sectionCopy.getNodeID());
		assertEquals(Integer.valueOf(1), sectionCopy.getOccurrences().getUpper());
		assertEquals(Existence.OPTIONAL, sectionCopy.getAttribute("title").getExistence());
		assertEquals(Integer.valueOf(1), content.getCardinality().getInterval().getLower());
		assertSame(a, sectionCopy.getOriginalArchetype());
		assertEquals("at0007", sectionCopy.getOriginalNodeId());
		// The copy still answers for the archetype it came from, and changing it leaves the original alone.
		assertSame(a, sectionCopy.getArchetype());
		sectionCopy.getAttributes().clear();
		assertEquals(1, section.getAttributes().size());
	}

	/**
	 * The generic path names each object by its RM type as reference-model archetypes do, and
	 * referenceNode follows it there through use_nodes, which carry no node id of their own.
	 */
	@Test
	public void referenceNodeFollowsGenericPathThroughInternalReferences() throws Exception {
		Archetype rm = new ADLParser("archetype\n\tCEN-EN13606-COMPOSITION.COMPOSITION.v1\nconcept\n\t[COMPOSITIONat]\n"
				+ "definition\n\tCOMPOSITION[COMPOSITIONat] matches {content cardinality matches {0..*; unordered} matches {\n"
				+ "\t\tSECTION[SECTIONat] matches {members cardinality matches {0..*; unordered} matches {\n"
				+ "\t\t\tuse_node SECTION /content[SECTIONat]\n\t\t\tuse_node ENTRY /content[ENTRYat]}}\n"
				+ "\t\tENTRY[ENTRYat] matches {items cardinality matches {0..*; unordered} matches {\n"
				+ "\t\t\tSIMPLE_TEXT[SIMPLETEXTat] matches {originalText matches {/.*/}}}}}}\nontology\n").parse();
		Archetype business = new ADLParser("archetype\n\tCEN-EN13606-COMPOSITION.report.v1\nconcept\n\t[at0000]\n"
				+ "definition\n\tCOMPOSITION[at0000] matches {content cardinality matches {0..*; unordered} matches {\n"
				+ "\t\tSECTION[at0001] matches {members cardinality matches {0..*; unordered} matches {\n"
				+ "\t\t\tENTRY[at0002] matches {items cardinality matches {0..*; unordered} matches {\n"
				+ "\t\t\t\tSIMPLE_TEXT[at0003] matches {originalText matches {\"x\"}}}}}}}}\nontology\n").parse();

		CObject text = business.node("/content[at0001]/members[at0002]/items[at0003]");
		assertEquals("/content[SECTIONat]/members[ENTRYat]/items[SIMPLETEXTat]", text.genericPath());
		CObject original = ((CComplexObject) text).getAttribute("originalText").getChildren().get(0);
		assertEquals("/content[SECTIONat]/members[ENTRYat]/items[SIMPLETEXTat]/originalText", original.genericPath());
		assertSame(rm.node("/content[ENTRYat]/items[SIMPLETEXTat]"), rm.referenceNode(text.path(), text.genericPath()));
		assertSame(rm.node("/content[ENTRYat]/items[SIMPLETEXTat]/originalText"),
				rm.referenceNode(original.path(), original.genericPath()));
		assertNull(rm.referenceNode(text.path(), "/content[ENTRYat]/items[CLUSTERat]"));
	}
}
