/*
 * Checks Validator.testContainment, which takes the reference-model definition first and the
 * business definition second. One archetype must fit, and three must be refused with an exact
 * message.
 */
package org.valtavia.ibime.linkehr.semantic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.valtavia.ibime.linkehr.io.IO;

public class ValidatorTest {

	private static String element(String id, String value) {
		return "ELEMENT[" + id + "] matches {value matches {" + value + "}}";
	}

	/**
	 * The ENTRY is always at0001, so every element built here lives under /content[at0001]/items.
	 */
	private static String entry(String items) {
		return "ENTRY[at0001] matches {items cardinality matches {0..*; unordered} matches {" + items + "}}";
	}

	/**
	 * A constraint reference stands for a reference-model string, and values matched through a
	 * use_node of the reference model (listed before its siblings) keep matching on later
	 * siblings; a wider primitive, a recursive use_node and one with no target are refused.
	 */
	@Test
	public void containmentRules() throws Exception {
		// The reference model is read straight from the COMPOSITION.adl resource beside the test
		// classes, not from a repository.
		Archetype rm = IO.loadADL(new File(getClass().getResource("COMPOSITION.adl").toURI()));
		// The two SIMPLE_TEXT values are siblings reached through the same use_node, so the second
		// shows that matching goes on after the first.
		Archetype valid = SemanticManagerTest.composition(entry(
				element("at0002", "CS[at0003] matches {codeValue matches {[ac0001]}}")
				+ element("at0004", "SIMPLE_TEXT[at0005] matches {originalText matches {\"x\"}}")
				+ element("at0006", "SIMPLE_TEXT[at0007] matches {originalText matches {\"y\"}}")));
		assertTrue(new Validator().testContainment(rm.getDefinition(), valid.getDefinition()));

		String[][] refused = {
				{entry(element("at0002", "PQ[at0003] matches {value matches {|0.0..2000.0|}}")),
						"It has not been possible to match the entity:/content[at0001]/items[at0002]/value[at0003]/value"},
				{"SECTION[at0001] matches {members cardinality matches {0..*; unordered} matches {"
						+ "use_node SECTION /content[at0001]}}",
						"The sub-archetype is recursive, the validation can not be performed"},
				{entry("use_node ELEMENT /content[at0009]"), "the target path: /content[at0009] does not exist"}};
		for (String[] archetype : refused) {
			try {
				new Validator().testContainment(rm.getDefinition(),
						SemanticManagerTest.composition(archetype[0]).getDefinition());
				fail(archetype[0]);
			} catch (Exception e) {
				// The whole message must equal the expected text, not just contain it.
				assertEquals(archetype[1], e.getMessage());
			}
		}
	}
}
