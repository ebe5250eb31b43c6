/*
 * Checks that ADL archetype text becomes the expected object model, reached through getters and
 * node paths. One test loads a resource file holding every construct through IO.loadADL. Another
 * parses a short specialised archetype with ADLParser directly. A third sends broken bodies
 * through IO.parseADL and checks the line each ParseADLException reports. The two helpers cast
 * along the model so that the assertions stay on one line.
 */
package org.jalnenor.adlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.ArchetypeSlot;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.ConstraintRef;
import org.lorranex.am.constraintmodel.assertion.Assertion;
import org.lorranex.am.constraintmodel.assertion.ExpressionBinaryOperator;
import org.lorranex.am.constraintmodel.assertion.ExpressionLeaf;
import org.lorranex.am.constraintmodel.assertion.OperatorKind;
import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CDuration;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CReal;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.am.constraintmodel.primitive.CTime;
import org.lorranex.am.description.ResourceDescription;
import org.lorranex.am.description.ResourceDescriptionItem;
import org.lorranex.am.ontology.ArchetypeOntology;
import org.lorranex.am.ontology.QueryBindingItem;
import org.lorranex.am.ontology.TermBindingItem;
import org.lorranex.am.openehrprofile.datatypes.quantity.CDvOrdinal;
import org.lorranex.am.openehrprofile.datatypes.quantity.CDvQuantity;
import org.lorranex.am.openehrprofile.datatypes.text.CCodePhrase;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDuration;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvTime;
import org.valtavia.ibime.linkehr.exception.ParseADLException;
import org.valtavia.ibime.linkehr.io.IO;

public class ADLParserTest {

	/**
	 * Resolves a node path, casts it to CComplexObject and returns the children of its named
	 * attribute; the cast throws if the path leads to any other kind of node.
	 */
	private static List<CObject> children(Archetype archetype, String objectPath, String attribute) {
		return ((CComplexObject) archetype.node(objectPath)).getAttribute(attribute).getChildren();
	}

	/**
	 * Unwraps the primitive constraint, such as a CBoolean or CInteger, that a CPrimitiveObject
	 * leaf carries; any other node fails the cast.
	 */
	private static Object item(CObject primitiveObject) {
		return ((CPrimitiveObject) primitiveObject).getItem();
	}

	/** An archetype file holding every ADL 1.4 construct becomes the object model. */
	@Test
	public void parsesEveryConstruct() throws Exception {
		// getResource resolves the name against this test class's package and returns null if the
		// file is absent, which makes toURI throw before any assertion runs.
		File file = new File(getClass().getResource("CEN-EN13606-ENTRY.parser_test.v1.adl").toURI());
		Archetype archetype = IO.loadADL(file);

		// header and language
		assertEquals("CEN-EN13606-ENTRY.parser_test.v1", archetype.getArchetypeId().getValue());
		// A top-level archetype has no specialise section, so it has no parent id.
		assertNull(archetype.getParentArchetypeId());
		assertEquals("at0000", archetype.getConceptCode());
		assertEquals("1.4", archetype.getAdlVersion());
		assertTrue(archetype.isControlled());
		// Language and translations are compared through toString, so these two assertions also
		// depend on the string format of those types.
		assertEquals("[ISO_639-1::en]", archetype.getOriginalLanguage().toString());
		assertEquals("{es={language=[ISO_639-1::es], author={name=Ana}, accreditation=none}}",
				archetype.getTranslations().toString());

		// description
		ResourceDescription description = archetype.getDescription();
		assertEquals("Sam", description.getOriginalAuthor().get("name"));
		assertEquals("AuthorDraft", description.getLifecycleState());
		assertEquals("http://example.org/package", description.getResourcePackageUri());
		ResourceDescriptionItem details = description.getDetails().get(0);
		assertEquals("To test the parser", details.getPurpose());
		assertEquals(Arrays.asList("test", "parser"), details.getKeywords());
		assertEquals("http://example.org", details.getOriginalResourceUri().get("home"));
		// The expected value keeps its inner quotes, so the parser must turn the escaped quotes in
		// the source string into plain characters.
		assertEquals("a \"quoted\" note", details.getOtherDetails().get("note"));

		// complex objects, attributes, occurrences, existence, cardinality
		CComplexObject root = archetype.getDefinition();
		// The path "/" resolves to the root definition object.
		assertEquals("ENTRY", archetype.node("/").getRmTypeName());
		// Integer.valueOf keeps assertEquals on its Object overload; a bare int next to an Integer
		// makes the call ambiguous between the long and Object versions.
		assertEquals(Integer.valueOf(1), root.getOccurrences().getUpper());
		CMultipleAttribute items = (CMultipleAttribute) root.getAttribute("items");
		// An attribute's path joins its parent's path with its name, so under the root "/" it is
		// "/items".
		assertEquals("/items", items.path());
		assertFalse(items.getCardinality().isOrdered());
		assertTrue(items.getCardinality().isUnique());
		// A lower bound of 0 makes this element optional.
		assertEquals(Integer.valueOf(0), archetype.node("/items[at0001]").getOccurrences().getLower());
		CAttribute flag = ((CComplexObject) archetype.node("/items[at0001]")).getAttribute("value");
		// An attribute with no cardinality clause is parsed as a CSingleAttribute.
		assertTrue(flag instanceof CSingleAttribute);
		assertEquals(CAttribute.Existence.OPTIONAL, flag.getExistence());

		// the primitives, with their assumed values
		CBoolean bool = (CBoolean) item(archetype.node("/items[at0001]/value/value"));
		// Only true is valid, and the assumed value is true as well.
		assertTrue(bool.isTrueValid() && !bool.isFalseValid() && bool.assumedValue());
		List<CObject> numbers = children(archetype, "/items[at0002]", "value");
		// This value attribute has several alternatives; node(".../value/value") resolves to the
		// CReal one below, so the CInteger alternative is reached by index through children.
		CInteger integer = (CInteger) item(((CComplexObject) numbers.get(0)).getAttribute("value").getChildren().get(0));
		assertEquals(Integer.valueOf(100), integer.getInterval().getUpper());
		assertEquals(Integer.valueOf(10), integer.assumedValue());
		CReal real = (CReal) item(archetype.node("/items[at0002]/value/value"));
		assertEquals(Double.valueOf(0.5), real.getInterval().getLower());
		// The real interval has 0.5 as its lower bound and excludes its upper bound.
		assertFalse(real.getInterval().isUpperInclusive());
		List<CObject> strings = children(archetype, "/items[at0003]", "value");
		CString pattern = (CString) item(((CComplexObject) strings.get(0)).getAttribute("value").getChildren().get(0));
		assertEquals("[A-Z]+/[0-9]*", pattern.getPattern());
		CString list = (CString) item(archetype.node("/items[at0003]/value/value"));
		assertEquals(Arrays.asList("one", "two"), list.getList());
		assertEquals("two", list.assumedValue());
		List<CObject> dates = children(archetype, "/items[at0004]", "value");
		// The first date alternative keeps its date pattern exactly as written, and the second
		// alternative holds a time interval.
		assertEquals("yyyy-mm-??", ((CDate) item(((CComplexObject) dates.get(0)).getAttribute("value").getChildren().get(0))).getPattern());
		CTime time = (CTime) item(((CComplexObject) dates.get(1)).getAttribute("value").getChildren().get(0));
		assertEquals(new DvTime("17:30:00"), time.getInterval().getUpper());
		// The path resolves to the duration alternative, not to either of the two reached by index
		// above.
		CDuration duration = (CDuration) item(archetype.node("/items[at0004]/value/value"));
		assertEquals(new DvDuration("PT30M"), duration.getInterval().getUpper());
		assertEquals(new DvDuration("PT10M"), duration.assumedValue());

		// domain types and constraint reference
		List<CObject> coded = children(archetype, "/items[at0005]", "value");
		// The first coded alternative's code attribute holds a CCodePhrase with a local
		// terminology and a two-code list.
		CCodePhrase codes = (CCodePhrase) ((CComplexObject) coded.get(0)).getAttribute("code").getChildren().get(0);
		assertEquals("local", codes.getTerminologyId().getValue());
		assertEquals(Arrays.asList("at0010", "at0011"), codes.getCodeList());
		// The same path resolves to a ConstraintRef, so another alternative constrains its code by
		// the reference ac0001.
		assertEquals("ac0001", ((ConstraintRef) archetype.node("/items[at0005]/value/code")).getReference());
		CDvOrdinal ordinal = (CDvOrdinal) archetype.node("/items[at0005]/value/value");
		// Index 1 is the second ordinal, whose symbol is at0011, and the assumed ordinal value is
		// 1.
		assertEquals("at0011", ordinal.getList().get(1).getSymbol().getCodeString());
		assertEquals(1, ordinal.getAssumedValue().getValue());
		// The fourth value alternative is a quantity constraint whose property is code 125 and
		// whose first unit is mm[Hg].
		CDvQuantity quantity = (CDvQuantity) coded.get(3);
		assertEquals("125", quantity.getProperty().getCodeString());
		assertEquals("mm[Hg]", quantity.getList().get(0).getUnits());
		assertEquals(Double.valueOf(120.0), quantity.getAssumedValue().getMagnitude());

		// use_node, allow_archetype and invariant
		ArchetypeInternalRef ref = (ArchetypeInternalRef) items.getChildren().get(5);
		assertEquals("/items[at0001]", ref.getTargetPath());
		assertEquals(Integer.valueOf(1), ref.getOccurrences().getUpper());
		ArchetypeSlot slot = (ArchetypeSlot) archetype.node("/items[at0006]");
		Assertion include = slot.getIncludes().iterator().next();
		// The string form keeps the regex exactly as written, backslash escapes included.
		assertEquals("archetype_id/value matches {/CEN-EN13606-CLUSTER\\.device(-[a-z]+)*\\.v1/}",
				include.getStringExpression());
		ExpressionBinaryOperator matches = (ExpressionBinaryOperator) include.getExpression();
		assertEquals(OperatorKind.OP_MATCHES, matches.getOperator());
		// The exclude assertion is a binary operator whose right operand is a leaf holding a
		// CString with the pattern ".*".
		assertEquals(".*", ((CString) ((ExpressionLeaf) ((ExpressionBinaryOperator) slot.getExcludes().iterator().next()
				.getExpression()).getRightOperand()).getItem()).getPattern());
		Assertion invariant = archetype.getInvariants().iterator().next();
		assertEquals("inv_count", invariant.getTag());
		// The invariant keeps its tag, and its expression is an AND of two sub-expressions.
		assertEquals(OperatorKind.OP_AND, ((ExpressionBinaryOperator) invariant.getExpression()).getOperator());

		// ontology
		ArchetypeOntology ontology = archetype.getOntology();
		assertEquals(Arrays.asList("SNOMED-CT"), ontology.getTerminologies());
		// getNodeText looks up at0001 without naming a language, while ontology.definition takes
		// "es" explicitly.
		assertEquals("Flags", archetype.getNodeText("at0001"));
		assertEquals("Prueba", ontology.definition("es", "at0000").getText());
		// This is the first binding of the first terminology in the term binding list; the query
		// binding below comes from the constraint binding list.
		TermBindingItem term = (TermBindingItem) ontology.getTermBindingList().get(0).getBindingList().get(0);
		assertEquals(Arrays.asList("[SNOMED-CT::123456]"), term.getTerms());
		QueryBindingItem query = (QueryBindingItem) ontology.getConstraintBindingList().get(0).getBindingList().get(0);
		assertEquals("http://snomed.example.org/subset?id=1", query.getQuery().getUrl());
	}

	/** A specialised archetype, read from text, with only the sections it needs. */
	@Test
	public void parsesSpecialisedArchetype() throws Exception {
		// A minimal specialised archetype with no language or description sections, using the
		// specialised code at0000.1 for both the concept and the root.
		String adl = "archetype\n"
				+ "\tCEN-EN13606-ENTRY.parser_test-detail.v1\n"
				+ "specialise\n"
				+ "\tCEN-EN13606-ENTRY.parser_test.v1\n"
				+ "concept\n"
				+ "\t[at0000.1]\n"
				+ "definition\n"
				+ "\tENTRY[at0000.1] matches {\n"
				+ "\t\titems matches {\n"
				+ "\t\t\tELEMENT[at0001.1] matches {*}\n"
				+ "\t\t}\n"
				+ "\t}\n"
				+ "ontology\n"
				+ "\tterm_definitions = <[\"en\"] = <items = <[\"at0000.1\"] = <text = <\"Detail\">; description = <\"d\">>>>>\n";
		Archetype archetype = new ADLParser(adl).parse();

		// The parent id is compared through its string form.
		assertEquals("CEN-EN13606-ENTRY.parser_test.v1", archetype.getParentArchetypeId().toString());
		// The domain concept keeps the specialisation suffix after the hyphen.
		assertEquals("parser_test-detail", archetype.getArchetypeId().domainConcept());
		assertEquals("at0000.1", archetype.getConceptCode());
		// Without a description section the description stays null.
		assertNull(archetype.getDescription());
		CObject element = archetype.node("/items[at0001.1]");
		// The constraint {*} parses as an any-allowed object.
		assertTrue(element.isAnyAllowed());
		// An object's parent is the attribute that holds it, and items, which has no existence
		// clause, reports REQUIRED.
		assertEquals(CAttribute.Existence.REQUIRED, ((CAttribute) element.getParent()).getExistence());
		assertEquals("Detail", archetype.getNodeText("at0000.1"));
	}

	/** Syntax and lexical errors reach IO's callers as ParseADLException with their line. */
	@Test
	public void errorsCarryTheirLine() throws Exception {
		String header = "archetype\n\tCEN-EN13606-ENTRY.error.v1\nconcept\n\t[at0000]\ndefinition\n";
		// line 7: an unexpected comma, line 8: a character no token starts with, line 8: a number
		// too large for an integer, found by a grammar action
		String[] bodies = {"\tENTRY[at0000] matches {\n\t\tname matches {\"a\",, \"b\"}\n\t}\n",
				"\tENTRY[at0000] matches {\n\t\tname matches {\"a\"}\n\t\tcode # {*}\n\t}\n",
				"\tENTRY[at0000] matches {\n\t\tname matches {\"a\"}\n\t\tcount matches {|0..9999999999|}\n\t}\n"};
		int[] lines = {7, 8, 8};
		for (int i = 0; i < bodies.length; i++) {
			try {
				IO.parseADL(header + bodies[i] + "ontology\n");
				// fail throws an AssertionError, which this catch does not take, so a body that
				// parses without error fails the test.
				fail("no error for body " + i);
			} catch (ParseADLException e) {
				// The message names the body index, so a failing case can be identified among the
				// three.
				assertEquals("body " + i, lines[i], e.getLine());
			}
		}
	}
}
