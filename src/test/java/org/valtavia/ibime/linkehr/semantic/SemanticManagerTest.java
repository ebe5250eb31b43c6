/*
 * Checks SemanticManager on small archetypes written as ADL text. It covers handing out free term,
 * constraint and virtual codes, completing missing node ids, and checking whole archetypes and
 * single nodes against a reference model. It also covers building the mapping archetype and
 * checking a specialised archetype against its parent. Before each test a temporary repository
 * holding one COMPOSITION reference-model archetype is set up, and only then is a SemanticManager
 * made. Most archetypes come from composition, which wraps the given content in one fixed
 * COMPOSITION archetype, so each test writes only the part it is about.
 */
package org.valtavia.ibime.linkehr.semantic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.valtavia.ibime.linkehr.io.IO;
import org.valtavia.ibime.linkehr.repository.ReferenceModelManager;

public class SemanticManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A repository holding only the small COMPOSITION reference-model archetype of this package. */
	@Before
	public void useTestRepository() throws Exception {
		// The layout CEN/EN13606/archetypes/COMPOSITION.adl mirrors the one under data/rm, so the
		// temporary root can stand where data/rm does.
		File archetypes = folder.newFolder("CEN", "EN13606", "archetypes");
		FileUtils.copyURLToFile(getClass().getResource("COMPOSITION.adl"), new File(archetypes, "COMPOSITION.adl"));
		// The manager is made only for its effect, because the instance is dropped. The checks of
		// each test then rely on the repository at this root.
		new ReferenceModelManager(folder.getRoot().getPath());
	}

	/** CEN-EN13606-COMPOSITION.test.v1 whose content holds the given ADL. */
	static Archetype composition(String content) throws Exception {
		// The content string goes inside the cardinality block of content, so it must be one or
		// more complete COMPOSITION children. Only at0000 has a term definition, so the codes used
		// in the content have no ontology entries.
		return IO.parseADL("archetype\n\tCEN-EN13606-COMPOSITION.test.v1\nconcept\n\t[at0000]\n"
				+ "language\n\toriginal_language = <[ISO_639-1::en]>\ndefinition\n"
				+ "\tCOMPOSITION[at0000] matches {\n\t\tcontent cardinality matches {0..*; unordered} matches {\n"
				+ content + "\n\t\t}\n\t}\nontology\n"
				+ "\tterm_definitions = <[\"en\"] = <items = <[\"at0000\"] = <text = <\"Test\">; description = <\"t\">>>>>\n");
	}

	/** Free codes fill the gaps; completeNodeID gives every complex node a code and a path with it. */
	@Test
	public void handsOutFreeCodesAndCompletesNodeIds() throws Exception {
		// This is a specialised archetype (at0000.1) whose ontology also holds at0003 and the
		// constraint codes ac0001 and ac0004. Its two ENTRY nodes use the virtual codes cl0000 and
		// cl0002, and one ELEMENT and its PQ value carry no id.
		Archetype a = IO.parseADL("archetype\n\tCEN-EN13606-COMPOSITION.test-detail.v1\n"
				+ "specialise\n\tCEN-EN13606-COMPOSITION.test.v1\nconcept\n\t[at0000.1]\n"
				+ "language\n\toriginal_language = <[ISO_639-1::en]>\ndefinition\n"
				+ "\tCOMPOSITION[at0000.1] matches {\n\t\tcontent cardinality matches {0..*; unordered} matches {\n"
				+ "\t\t\tENTRY[cl0000] matches {\n\t\t\t\titems cardinality matches {0..*; unordered} matches {\n"
				+ "\t\t\t\t\tELEMENT[at0001] matches {*}\n\t\t\t\t\tELEMENT[at0001.3] matches {*}\n"
				+ "\t\t\t\t\tELEMENT matches {\n\t\t\t\t\t\tvalue matches {\n\t\t\t\t\t\t\tPQ matches {*}\n"
				+ "\t\t\t\t\t\t}\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t}\n\t\t\tENTRY[cl0002] matches {*}\n\t\t}\n\t}\n"
				+ "ontology\n\tterm_definitions = <[\"en\"] = <items = <\n"
				+ "\t\t[\"at0000\"] = <text = <\"Test\">; description = <\"t\">>\n"
				+ "\t\t[\"at0000.1\"] = <text = <\"Detail\">; description = <\"d\">>\n"
				+ "\t\t[\"at0003\"] = <text = <\"Old\">; description = <\"o\">>>>>\n"
				+ "\tconstraint_definitions = <[\"en\"] = <items = <\n"
				+ "\t\t[\"ac0001\"] = <text = <\"c\">; description = <\"c\">>\n"
				+ "\t\t[\"ac0004\"] = <text = <\"c\">; description = <\"c\">>>>>\n");
		SemanticManager sm = new SemanticManager(a);

		// at0000, at0001 and at0003 are taken: the nodes without id get at0002 and at0004.
		sm.completeNodeID();
		// The path names the new code, so this lookup only succeeds once completeNodeID has run
		// and the archetype's paths include the ids it gave.
		CObject element = a.node("/content[cl0000]/items[at0002]");
		assertEquals("ELEMENT", element.getRmTypeName());
		CObject quantity = a.node("/content[cl0000]/items[at0002]/value[at0004]");
		assertEquals("at0004", quantity.getNodeID());
		// The parent of the PQ is the value attribute, whose path ends without an id even though
		// the node below it now has at0004.
		assertEquals("/content[cl0000]/items[at0002]/value", quantity.getParent().path());

		// at0004 was just handed out, so the next free term code is at0005.
		assertEquals("at0005", sm.getNextTermCode());
		// at0000.1 and at0001.3 take the specialisations 1 and 3 of this depth.
		assertEquals("at0001.2", sm.getSpecializedTermCode("at0001"));
		// After at0001.2 was handed out, the numbers 1, 2 and 3 are in use at this depth, so a
		// null code gets 4.
		assertEquals("at0.4", sm.getSpecializedTermCode(null));
		// Constraint codes do not fill gaps: with ac0001 and ac0004 defined, the result is ac0005,
		// not ac0002.
		assertEquals("ac0005", sm.getNextConstraintCode());
		// The mapping archetype is built before the virtual codes are asked for, and they still
		// start at cl0001, so building it takes none of them.
		sm.getMappingArchetype("en");
		// cl0000 and cl0002 are held by the two ENTRY nodes, so each call gives the next free
		// code: cl0001, then cl0003.
		assertEquals("cl0001", sm.getNextVirtualCode());
		assertEquals("cl0003", sm.getNextVirtualCode());
	}

	/** The shipped archetype fits its reference model; ones that break it are refused; one node checked. */
	@Test
	public void checksArchetypesAndConstraintsAgainstTheReferenceModel() throws Exception {
		// The shipped archetype is checked against the full reference model under data/rm. The
		// temporary repository is put back right after, since the broken cases below expect its
		// COMPOSITION.
		new ReferenceModelManager("data/rm");
		assertTrue(new SemanticManager(IO.loadADL("res/CEN-EN13606-COMPOSITION.Patient_Summary.v1.adl")).isValidArchetype());
		new ReferenceModelManager(folder.getRoot().getPath());

		// Each pair is the content of a composition and a part of the message its check must fail
		// with.
		String[][] broken = {
				// ELEMENT has no attribute "comment"
				{"ENTRY[at0001] matches {items cardinality matches {0..*; unordered} matches {"
						+ "ELEMENT[at0002] matches {comment matches {/.*/}}}}",
						"It has not been possible to match the entity:/content[at0001]/items[at0002]/comment"},
				// at most 3 SECTIONs
				{"SECTION[at0001] occurrences matches {0..5} matches {*}",
						"The occurrence of /content[at0001] is not valid, it must be included in: [0,3]"}};
		for (String[] content : broken) {
			try {
				// These are refused by an exception, not a false result. fail throws an
				// AssertionError, which is not an Exception, so a check that wrongly passes is not
				// swallowed by the handler below.
				new SemanticManager(composition(content[0])).isValidArchetype();
				fail(content[0]);
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains(content[1]));
			}
		}

		// A CS value whose codeValue is fixed to kg, used to check single nodes and their
		// attributes rather than the whole archetype.
		Archetype a = composition("ENTRY[at0001] matches {items cardinality matches {0..*; unordered} matches {"
				+ "ELEMENT[at0002] matches {value matches {CS[at0003] matches {codeValue matches {\"kg\"}}}}}}");
		SemanticManager sm = new SemanticManager(a);
		CComplexObject code = (CComplexObject) a.node("/content[at0001]/items[at0002]/value[at0003]");
		assertTrue(sm.isValidConstraint(code));
		assertTrue(sm.isValidConstraint(code.getAttribute("codeValue")));
		// The node constrains codeValue, and the one applicable constraint returned is for
		// codingSchemeName.
		List<ArchetypeConstraint> applicable = sm.getApplicableConstraints(code);
		assertEquals(1, applicable.size());
		assertEquals("codingSchemeName", ((CAttribute) applicable.get(0)).getRmAttributeName());
		// an optional codeValue is wider than the reference model's required one
		code.getAttribute("codeValue").setExistence(CAttribute.Existence.OPTIONAL);
		assertFalse(sm.isValidConstraint(code));
	}

	/** The mapping archetype holds the reference model and a ".*" string where a constraint reference was. */
	@Test
	public void mappingArchetypeOpensConstraintReferences() throws Exception {
		// The codeValue of the CS holds the constraint reference ac0001, which the mapping
		// archetype must replace.
		Archetype a = composition("ENTRY[at0001] matches {items cardinality matches {0..*; unordered} matches {"
				+ "ELEMENT[at0002] matches {value matches {CS[at0003] matches {codeValue matches {[ac0001]}}}}}}");

		Archetype mapping = new SemanticManager(a).getMappingArchetype("en");

		assertTrue(mapping.getConstraintRefs().isEmpty());
		CObject code = mapping.node("/content[at0001]/items[at0002]/value[at0003]/codeValue");
		assertEquals(".*", ((CString) ((CPrimitiveObject) code).getItem()).getPattern());
		// The replaced node belongs to the mapping archetype, not to the business archetype it was
		// built from.
		assertSame(mapping, code.getOriginalArchetype());
		// what the business archetype leaves out comes from the reference model
		assertEquals("SIMPLE_TEXT", mapping.node("/name[SIMPLETEXTat]").getRmTypeName());
	}

	/**
	 * A constraint reference where the reference model has a string passes both checks, on
	 * every level, also under a SECTION whose members the reference model gives as a use_node.
	 */
	@Test
	public void constraintReferenceFitsAReferenceModelString() throws Exception {
		// The ENTRY sits under SECTION members, so checking it goes through the use_node the
		// reference model gives for members. The constraint reference is in the CS at the bottom.
		Archetype a = composition("SECTION[at0004] matches {members cardinality matches {0..*; unordered} matches {"
				+ "ENTRY[at0001] matches {items cardinality matches {0..*; unordered} matches {"
				+ "ELEMENT[at0002] matches {value matches {CS[at0003] matches {codeValue matches {[ac0001]}}}}}}}}");
		SemanticManager sm = new SemanticManager(a);
		CComplexObject code = (CComplexObject) a.node("/content[at0004]/members[at0001]/items[at0002]/value[at0003]");
		assertTrue(sm.isValidArchetype());
		assertTrue(sm.isValidConstraint(code));
		assertTrue(sm.isValidConstraint(code.getAttribute("codeValue")));
		assertTrue(sm.isValidConstraint(a.getDefinition()));
	}

	/** A specialised node is checked against the parent node it specialises, not the first of its type. */
	@Test
	public void specialisedNodeIsCheckedAgainstItsParentNode() throws Exception {
		String parent = "ENTRY[at0001] matches {items cardinality matches {0..*; unordered} matches {"
				+ "ELEMENT[at0002] matches {value matches {PQ[at0003] matches {value matches {|0.0..300.0|}}}}"
				+ "ELEMENT[at0004] matches {value matches {CS[at0005] matches {codeValue matches {\"x\"}}}}}}";
		// The replacements turn at0004 into at0004.1 and at0003 into at0003.1, and widen the PQ
		// range from 0.0..300.0 to 0.0..500.0.
		Archetype child = composition(parent.replace("at0004", "at0004.1").replace("300.0", "500.0").replace("at0003", "at0003.1"));
		// With this id and parent id, the child specialises the archetype passed as the second
		// constructor argument.
		child.setArchetypeId("CEN-EN13606-COMPOSITION.test-cardio.v1");
		child.setParentArchetypeId("CEN-EN13606-COMPOSITION.test.v1");
		SemanticManager sm = new SemanticManager(child, composition(parent));
		// at0004.1 matches its parent at0004, a CS whose codeValue is x. Checked against the first
		// ELEMENT, at0002 with a PQ value, it would not fit.
		assertTrue(sm.isValidConstraint(child.node("/content[at0001]/items[at0004.1]")));
		// The PQ allows up to 500.0 where its parent at0003 allows only 300.0, and this wider
		// range is refused.
		assertFalse(sm.isValidConstraint(child.node("/content[at0001]/items[at0002]/value[at0003.1]")));
	}

	/** completeNodeID numbers only the nodes ADL writes with an id; the paths read back the same. */
	@Test
	public void completeNodeIdLeavesConstraintReferencesWithoutId() throws Exception {
		Archetype a = composition("ENTRY[at0001] matches {items cardinality matches {0..*; unordered} matches {"
				+ "ELEMENT[at0002] matches {value matches {CS[at0003] matches {codeValue matches {[ac0001]}}}}"
				+ "ELEMENT matches {value matches {CS matches {codeValue matches {\"x\"}}}}}}");
		// at0001 to at0003 are taken, so the ELEMENT without an id gets at0004 and its CS gets
		// at0005.
		new SemanticManager(a).completeNodeID();
		assertEquals(null, a.getConstraintRefs().get(0).getNodeID());
		assertEquals("CS", a.node("/content[at0001]/items[at0004]/value[at0005]").getRmTypeName());
		// Serialising to ADL and parsing again gives the same set of paths, so every id
		// completeNodeID gave is written and read back.
		assertEquals(a.pathNodeMap.keySet(), IO.parseADL(IO.serialize(IO.Format.ADL, a)).pathNodeMap.keySet());
	}
}
