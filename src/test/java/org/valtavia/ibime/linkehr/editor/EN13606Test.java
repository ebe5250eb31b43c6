/*
 * Builds EN13606 archetype trees with the EN13606 and EN13606Complete builders against a temporary
 * repository that holds only a COMPOSITION archetype. The SemanticManager attached to each builder
 * gives at-codes in creation order, so the paths asserted below depend on the order of the create
 * calls. The second test checks that building copies nodes from the loaded reference model without
 * changing it, and that the mapping archetype resolves.
 */
package org.valtavia.ibime.linkehr.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CAttribute.Existence;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.valtavia.ibime.linkehr.io.IO;
import org.valtavia.ibime.linkehr.repository.ReferenceModelManager;
import org.valtavia.ibime.linkehr.semantic.ArchetypeBuilder;
import org.valtavia.ibime.linkehr.semantic.SemanticManager;

public class EN13606Test {

	/**
	 * The folder is created fresh for each test and deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Names come back in attribute order, so the list comparisons below also check order.
	 */
	private static List<String> names(CComplexObject object) {
		List<String> names = new ArrayList<String>();
		for (CAttribute attribute : object.getAttributes()) {
			names.add(attribute.getRmAttributeName());
		}
		return names;
	}

	/** A repository holding only the small COMPOSITION reference-model archetype of the semantic tests. */
	@Before
	public void useTestRepository() throws Exception {
		// The CEN/EN13606/archetypes layout matches the organisation and model names that
		// getEntityArchetype is later called with.
		File archetypes = folder.newFolder("CEN", "EN13606", "archetypes");
		FileUtils.copyURLToFile(getClass().getResource("/org/valtavia/ibime/linkehr/semantic/COMPOSITION.adl"),
				new File(archetypes, "COMPOSITION.adl"));
		// The new manager is not kept, yet the second test reaches it through getInstance. The
		// constructor must therefore set the shared instance, and must run before every test.
		new ReferenceModelManager(folder.getRoot().getPath());
	}

	private static Archetype newComposition() {
		// Every test starts from a fresh archetype, so codes restart and do not carry over between
		// tests.
		Archetype a = ArchetypeBuilder.getNewArchetype("CEN-EN13606-COMPOSITION", "summary", "v1",
				new CodePhrase("ISO_639-1", "en"));
		a.setDefinition(EN13606Complete.createCOMPOSITION());
		return a;
	}

	/** Component and data-type sub-trees get codes, paths and what the reference model allows. */
	@Test
	public void buildsComponentAndDataTypeSubTrees() throws Exception {
		Archetype a = newComposition();
		// The builder takes its codes and ontology entries from this manager, so it must be set
		// before any create call.
		SemanticManager sm = new SemanticManager(a);

		ReferenceModelInterface en = new EN13606();
		en.setSemanticManager(sm);
		// create adds a node of the named type under the given attribute and returns it, here
		// at0001 under content.
		CComplexObject entry = en.create(a.getDefinition().getAttribute("content"), "ENTRY");
		CComplexObject element = en.create(entry.getAttribute("items"), "ELEMENT");
		assertEquals("/content[at0001]/items[at0002]", element.path());
		CAttribute value = element.getAttribute("value");
		CComplexObject code = en.create(value, "CS");
		// The codes follow creation order: ENTRY at0001, ELEMENT at0002, CS at0003.
		assertEquals("at0003", code.getNodeID());
		assertEquals("/content[at0001]/items[at0002]/value[at0003]", code.path());
		// Existence comes from the reference model: codeValue is required, codingSchemeName is
		// optional.
		assertEquals(Existence.REQUIRED, code.getAttribute("codeValue").getExistence());
		assertEquals(Existence.OPTIONAL, code.getAttribute("codingSchemeName").getExistence());
		assertEquals(List.of("root", "extension"), names(en.create(value, "II")));
		CComplexObject quantity = en.create(value, "PQ");
		// PQ gets at0005 because the II node was created in between.
		assertEquals("at0005", quantity.getNodeID());
		assertEquals(List.of("units", "value"), names(quantity));
		CObject unit = quantity.getAttribute("units").getChildren().get(0);
		// The unit's CS child takes the next code, at0006.
		assertEquals("/content[at0001]/items[at0002]/value[at0005]/units[at0006]", unit.path());
		assertEquals(List.of("codeValue", "codingSchemeName"), names((CComplexObject) unit));
		assertTrue(sm.isValidConstraint(quantity));

		// The extra argument gives the bound type, so low and high are filled with PQ nodes.
		CComplexObject interval = en.create(value, "IVL", "PQ");
		assertEquals(List.of("low", "high", "lowClosed"), names(interval));
		CObject low = interval.getAttribute("low").getChildren().get(0);
		CObject high = interval.getAttribute("high").getChildren().get(0);
		assertEquals("/content[at0001]/items[at0002]/value[at0007]/low[at0008]", low.path());
		// The interval is at0007, low at0008 and high at0010, so one more code is used inside low
		// before high is built.
		assertEquals("/content[at0001]/items[at0002]/value[at0007]/high[at0010]", high.path());
		assertEquals("This is a PQ object", a.getOntology().definition("en", "at0008").getDescription());
		assertEquals("PQ", a.getNodeText("at0010"));
		// The interval node itself gets no ontology definition, unlike its PQ bounds.
		assertNull(a.getOntology().definition("en", "at0007"));

		CComplexObject section = new EN13606Complete(sm).createSECTION(a.getDefinition());
		// The section is added under content of the root, with a code after all those used above.
		assertEquals("/content[at0012]", section.path());
		CMultipleAttribute members = (CMultipleAttribute) section.getAttribute("members");
		assertEquals("/content[at0012]/members", members.path());
		assertEquals(Existence.OPTIONAL, members.getExistence());
		// A null upper bound means members has no upper limit on its cardinality.
		assertNull(members.getCardinality().getInterval().getUpper());
		assertEquals(2, members.getChildren().size());

		// Without a type the builders know, an interval's bounds are left open.
		assertEquals(List.of("low", "high", "lowClosed"), names(en.create(value, "IVL")));
		// With TS, or with no bound type at all, the interval's low bound gets no child.
		assertTrue(new EN13606Complete(sm).createIVL(value, "TS").getAttribute("low").getChildren().isEmpty());
	}

	/** Edits copy what they take from the reference model, which stays as loaded; the edited archetype maps. */
	@Test
	public void editsLeaveTheReferenceModelAndMap() throws Exception {
		Archetype rm = ReferenceModelManager.getInstance().getEntityArchetype("CEN", "EN13606", "COMPOSITION");
		// The text is taken before any edit, so the later comparison finds any change the builders
		// made to the shared model.
		String loaded = IO.serialize(IO.Format.ADL, rm);
		Archetype a = newComposition();
		SemanticManager sm = new SemanticManager(a);
		EN13606 en = new EN13606();
		en.setSemanticManager(sm);
		CComplexObject entry = en.create(a.getDefinition().getAttribute("content"), "ENTRY");
		CAttribute value = new EN13606Complete(sm).createELEMENT(entry.getAttribute("items")).getAttribute("value");
		// Two PQ nodes are built from the same template, so their units must be separate copies
		// with their own paths.
		List<CObject> units = List.of(en.create(value, "PQ").getAttribute("units").getChildren().get(0),
				en.create(value, "PQ").getAttribute("units").getChildren().get(0));
		// Codes are completed before any lookup by path.
		sm.completeNodeID();

		assertEquals(loaded, IO.serialize(IO.Format.ADL, rm));
		for (CObject node : rm.getCObjectSet()) {
			// The loaded model's nodes must still belong to the model, not to the edited
			// archetype.
			assertSame(rm, node.getArchetype());
		}
		for (CObject unit : units) {
			CAttribute code = ((CComplexObject) unit).getAttribute("codeValue");
			// Each unit's codeValue child resolves in the edited archetype, so both copies are
			// reachable by path.
			assertSame(code.getChildren().get(0), a.node(unit.path() + "/codeValue"));
		}
		Archetype mapping = sm.getMappingArchetype("en");
		// A unit's parent is the units attribute, and its grandparent is the PQ node, which must
		// keep its type in the mapping.
		assertEquals("PQ", mapping.node(units.get(1).getParent().getParent().path()).getRmTypeName());
		for (CObject node : mapping.getCObjectSet()) {
			if (node instanceof ArchetypeInternalRef) {
				// Every internal reference in the mapping must point to a node that exists.
				assertNotNull(mapping.node(((ArchetypeInternalRef) node).getTargetPath()));
			}
		}
		// An unedited composition's mapping must already hold the /name[SIMPLETEXTat] node.
		assertNotNull(new SemanticManager(newComposition()).getMappingArchetype("en").node("/name[SIMPLETEXTat]"));
	}
}
