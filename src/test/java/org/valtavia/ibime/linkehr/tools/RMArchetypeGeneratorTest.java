/*
 * Checks RMArchetypeGenerator, which turns XML Schema types or elements into reference-model
 * archetypes written as ADL and XML, plus class documentation. Most tests put a schema fragment in
 * the anonymous type of a root element E and run generateNoElementsAsTypes for E. They then read
 * E.adl back and inspect the attribute constraints of its definition. Two tests build a generator
 * by hand: one runs generateElementsAsTypes, and one compares the documentation of derived types
 * in both modes.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorranex.am.constraintmodel.CAttribute.Existence;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.CReal;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.am.constraintmodel.primitive.CTime;
import org.valtavia.ibime.linkehr.io.IO;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.ClassDocumentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.Documentation;

public class RMArchetypeGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * This is the output folder of the last generate call, kept so a test can read the E.xml
	 * written next to E.adl.
	 */
	private File out;

	/**
	 * Generates the entity (without elements as types), beside the given top-level types, and
	 * parses the ADL written for it.
	 */
	private CComplexObject generate(String content, String types) throws Exception {
		// content becomes the anonymous complex type of E, and types are added after it as
		// top-level definitions.
		File xsd = schema("<xs:element name=\"E\"><xs:complexType>" + content + "</xs:complexType></xs:element>" + types);
		// A fresh folder is used on each call, so files from an earlier call in the same test are
		// never read.
		out = tmp.newFolder();
		new RMArchetypeGenerator("ORG", "RM", new String[] {xsd.getPath()}, out.getPath()).generateNoElementsAsTypes(new String[] {"E"});
		return IO.loadADL(new File(out, "E.adl")).getDefinition();
	}

	/**
	 * tmp.newFile gives each schema a new name, so several schemas in one test do not overwrite
	 * each other.
	 */
	private File schema(String definitions) throws Exception {
		File xsd = tmp.newFile();
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">" + definitions + "</xs:schema>")
				.getBytes(StandardCharsets.UTF_8));
		return xsd;
	}

	/**
	 * Takes the first child of the attribute as a primitive object; every attribute checked here
	 * holds exactly one.
	 */
	private static CPrimitive item(CComplexObject object, String attribute) {
		return ((CPrimitiveObject) object.getAttribute(attribute).getChildren().get(0)).getItem();
	}

	/**
	 * minOccurs/maxOccurs (use for XML attributes) give the existence; more than one occurrence
	 * gives a multiple attribute whose cardinality is the element's occurrences.
	 */
	@Test
	public void occurrencesGiveExistenceAndCardinality() throws Exception {
		CComplexObject e = generate("<xs:sequence>"
				+ "<xs:element name=\"one\" type=\"xs:string\"/>"
				+ "<xs:element name=\"never\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"0\"/>"
				+ "<xs:element name=\"some\" type=\"xs:string\" minOccurs=\"2\" maxOccurs=\"5\"/>"
				+ "</xs:sequence>"
				+ "<xs:attribute name=\"req\" type=\"xs:string\" use=\"required\"/>"
				+ "<xs:attribute name=\"free\" type=\"xs:string\"/>", "");

		// Trace: one has the default occurrences 1..1, so it is single and required. never is
		// 0..0, so it is not allowed. some is 2..5, so it is multiple with cardinality 2..5, while
		// its existence is optional. req with use required is required, and free with no use is
		// optional.
		assertTrue(e.getAttribute("one") instanceof CSingleAttribute);
		assertEquals(Existence.REQUIRED, e.getAttribute("one").getExistence());
		assertEquals(Existence.NOT_ALLOWED, e.getAttribute("never").getExistence());
		CMultipleAttribute some = (CMultipleAttribute) e.getAttribute("some");
		assertEquals(Existence.OPTIONAL, some.getExistence());
		assertEquals(Integer.valueOf(2), some.getCardinality().getInterval().getLower());
		assertEquals(Integer.valueOf(5), some.getCardinality().getInterval().getUpper());
		assertEquals(Existence.REQUIRED, e.getAttribute("req").getExistence());
		assertEquals(Existence.OPTIONAL, e.getAttribute("free").getExistence());
	}

	/** Each XML Schema simple type becomes its primitive constraint, with its range or pattern. */
	@Test
	public void simpleTypesMapToPrimitives() throws Exception {
		CComplexObject e = generate("<xs:sequence>"
				+ "<xs:element name=\"r\" type=\"xs:double\"/>"
				+ "<xs:element name=\"f\" type=\"xs:int\" fixed=\"5\"/>"
				+ "<xs:element name=\"ok\" type=\"xs:boolean\" fixed=\"1\"/>"
				+ "<xs:element name=\"t\" type=\"xs:time\"/>"
				+ "<xs:element name=\"y\" type=\"xs:gYear\"/>"
				+ "</xs:sequence>"
				+ "<xs:attribute name=\"any\"/>", "");

		// The double has no range in the schema, so the upper bound is Double.MAX_VALUE.
		assertEquals(Double.valueOf(Double.MAX_VALUE), ((CReal) item(e, "r")).getInterval().getUpper());
		assertEquals(Arrays.asList(5), ((CInteger) item(e, "f")).getList());
		CBoolean ok = (CBoolean) item(e, "ok");
		// fixed=1 is read as true, so only true is allowed.
		assertTrue(ok.isTrueValid());
		assertFalse(ok.isFalseValid());
		assertEquals("hh:mm:ss", ((CTime) item(e, "t")).getPattern());
		// A partial date is written as a date pattern with the missing parts as XX.
		assertEquals("yyyy-XX-XX", ((CDate) item(e, "y")).getPattern());
		// An attribute with no type becomes a string matching anything.
		assertEquals(".*", ((CString) item(e, "any")).getPattern());
	}

	/**
	 * An indented all group; a boolean restricted to true; a list of a named simple type, whose
	 * value may repeat (occurrences 0..*, written in the XML only); an inline simple type.
	 */
	@Test
	public void derivedSimpleTypesMapToPrimitives() throws Exception {
		// The newlines and spaces around the all group check that whitespace text between schema
		// nodes is skipped.
		CComplexObject e = generate("\n <xs:all>\n"
				+ "  <xs:element name=\"ok\" type=\"Yes\"/>\n"
				+ "  <xs:element name=\"codes\" type=\"Codes\"/>\n"
				+ "  <xs:element name=\"size\"><xs:simpleType><xs:restriction base=\"xs:string\">"
				+ "<xs:enumeration value=\"S\"/></xs:restriction></xs:simpleType></xs:element>\n"
				+ " </xs:all>\n",
				"<xs:simpleType name=\"Yes\"><xs:restriction base=\"xs:boolean\"><xs:enumeration value=\"true\"/></xs:restriction></xs:simpleType>"
				+ "<xs:simpleType name=\"Codes\"><xs:list itemType=\"Code\"/></xs:simpleType>"
				+ "<xs:simpleType name=\"Code\"><xs:restriction base=\"xs:string\"><xs:enumeration value=\"a\"/></xs:restriction></xs:simpleType>");

		CBoolean ok = (CBoolean) item(e, "ok");
		assertTrue(ok.isTrueValid());
		assertFalse(ok.isFalseValid());
		// The list of Code takes Code's enumeration, so codes is a string constraint with the one
		// value a. size takes the enumeration of its inline simple type.
		assertEquals(Arrays.asList("a"), ((CString) item(e, "codes")).getList());
		assertEquals(Arrays.asList("S"), ((CString) item(e, "size")).getList());
		String xml = new String(Files.readAllBytes(new File(out, "E.xml").toPath()), StandardCharsets.UTF_8);
		// The search starts at the codes attribute and ends at the next closing children tag, so
		// the unbounded flag found belongs to codes and not to a later attribute.
		int codes = xml.indexOf("<rm_attribute_name>codes</rm_attribute_name>");
		assertTrue(xml.substring(codes, xml.indexOf("</children>", codes)).contains("<upper_unbounded>true</upper_unbounded>"));
	}

	/**
	 * With elements as types: an all group in an element's anonymous type, a reference to an
	 * element of a named type, and an element whose type holds that element again (ranked too).
	 */
	@Test
	public void elementsAsTypesTakeAllGroupsTypedReferencesAndRecursion() throws Exception {
		// E holds parts, whose all group refers to A. A is of type AT, whose optional sub refers
		// to A again, so the element tree is recursive.
		File xsd = schema("<xs:element name=\"E\"><xs:complexType><xs:sequence><xs:element name=\"parts\"><xs:complexType>"
				+ "<xs:all><xs:element ref=\"A\"/></xs:all></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element>"
				+ "<xs:element name=\"A\" type=\"AT\"/>"
				+ "<xs:complexType name=\"AT\"><xs:sequence><xs:element name=\"v\" type=\"xs:string\"/>"
				+ "<xs:element name=\"sub\" minOccurs=\"0\"><xs:complexType><xs:sequence><xs:element ref=\"A\"/></xs:sequence></xs:complexType></xs:element>"
				+ "</xs:sequence></xs:complexType>");
		File target = tmp.newFolder();
		RMArchetypeGenerator generator = new RMArchetypeGenerator("ORG", "RM", new String[] {xsd.getPath()}, target.getPath());

		// Ranking runs on the same generator before generation and gives two entries for this
		// schema.
		assertEquals(2, generator.rankTypesElementsAsTypes().size());
		generator.generateElementsAsTypes(new String[] {"E"});
		CComplexObject e = IO.loadADL(new File(target, "E.adl")).getDefinition();
		CComplexObject a = (CComplexObject) e.getAttribute("parts").getChildren().get(0);
		// With elements as types, the child under parts is named after the element A, not its type
		// AT. It still carries AT's v as a string matching anything.
		assertEquals("A", a.getRmTypeName());
		assertEquals(".*", ((CString) item(a, "v")).getPattern());
	}

	/**
	 * An extension is documented as a concrete class whose parent is the base type and whose
	 * attributes are only its own; with elements as types it is named after its element.
	 */
	@Test
	public void documentationOfDerivedTypes() throws Exception {
		File xsd = schema("<xs:complexType name=\"Base\" abstract=\"true\"><xs:sequence>"
				+ "<xs:element name=\"code\" type=\"xs:string\"/></xs:sequence></xs:complexType>"
				+ "<xs:complexType name=\"Derived\"><xs:complexContent><xs:extension base=\"Base\"><xs:sequence>"
				+ "<xs:element name=\"extra\" type=\"xs:integer\"/></xs:sequence></xs:extension></xs:complexContent></xs:complexType>"
				+ "<xs:complexType name=\"Holder\"><xs:sequence><xs:element name=\"item\" type=\"Base\"/></xs:sequence></xs:complexType>"
				+ "<xs:element name=\"Item\"><xs:complexType><xs:complexContent><xs:extension base=\"Base\"><xs:sequence>"
				+ "<xs:element name=\"more\" type=\"xs:string\"/></xs:sequence></xs:extension></xs:complexContent></xs:complexType></xs:element>");

		RMArchetypeGenerator types = new RMArchetypeGenerator("ORG", "RM", new String[] {xsd.getPath()}, tmp.newFolder().getPath());
		// Only Holder and Item are named, yet Base and Derived are documented too.
		types.generateNoElementsAsTypes(new String[] {"Holder", "Item"});
		Documentation doc = types.getDocumentation();
		assertTrue(doc.getClassDocumentation("Base").getIsAbstract());
		ClassDocumentation derived = doc.getClassDocumentation("Derived");
		assertFalse(derived.getIsAbstract());
		// Derived lists only extra; code, which it inherits, stays with Base.
		assertEquals("Base", derived.getParentClass());
		assertEquals(Collections.singleton("extra"), derived.getAttributes());
		assertEquals(Collections.singleton("item"), doc.getClassDocumentation("Holder").getAttributes());
		// Item is an element with an anonymous extension, and in this mode its documentation still
		// carries Base as its parent.
		assertEquals("Base", doc.getClassDocumentation("Item").getParentClass());

		// A second generator with its own output folder runs elements as types on the same schema.
		RMArchetypeGenerator elements = new RMArchetypeGenerator("ORG", "RM", new String[] {xsd.getPath()}, tmp.newFolder().getPath());
		elements.generateElementsAsTypes(new String[] {"Item"});
		ClassDocumentation item = elements.getDocumentation().getClassDocumentation("Item");
		assertEquals("Base", item.getParentClass());
		// Its attributes are only its own more, not Base's code.
		assertEquals(Collections.singleton("more"), item.getAttributes());
	}
}
