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

	/** Generates the entity (without elements as types) and parses the ADL written for it. */
	private CComplexObject generate(String content) throws Exception {
		File xsd = tmp.newFile();
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"E\"><xs:complexType>" + content + "</xs:complexType></xs:element>"
				+ "</xs:schema>").getBytes(StandardCharsets.UTF_8));
		File out = tmp.newFolder();
		new RMArchetypeGenerator("ORG", "RM", new String[] {xsd.getPath()}, out.getPath()).generateNoElementsAsTypes(new String[] {"E"});
		return IO.loadADL(new File(out, "E.adl")).getDefinition();
	}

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
				+ "<xs:attribute name=\"free\" type=\"xs:string\"/>");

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
				+ "<xs:attribute name=\"any\"/>");

		assertEquals(Double.valueOf(Double.MAX_VALUE), ((CReal) item(e, "r")).getInterval().getUpper());
		assertEquals(Arrays.asList(5), ((CInteger) item(e, "f")).getList());
		CBoolean ok = (CBoolean) item(e, "ok");
		assertTrue(ok.isTrueValid());
		assertFalse(ok.isFalseValid());
		assertEquals("hh:mm:ss", ((CTime) item(e, "t")).getPattern());
		// A partial date is written as a date pattern with the missing parts as XX.
		assertEquals("yyyy-XX-XX", ((CDate) item(e, "y")).getPattern());
		assertEquals(".*", ((CString) item(e, "any")).getPattern());
	}

	/**
	 * An extension is documented as a concrete class whose parent is the base type and whose
	 * attributes are only its own; with elements as types it is named after its element.
	 */
	@Test
	public void documentationOfDerivedTypes() throws Exception {
		File xsd = tmp.newFile();
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:complexType name=\"Base\" abstract=\"true\"><xs:sequence>"
				+ "<xs:element name=\"code\" type=\"xs:string\"/></xs:sequence></xs:complexType>"
				+ "<xs:complexType name=\"Derived\"><xs:complexContent><xs:extension base=\"Base\"><xs:sequence>"
				+ "<xs:element name=\"extra\" type=\"xs:integer\"/></xs:sequence></xs:extension></xs:complexContent></xs:complexType>"
				+ "<xs:complexType name=\"Holder\"><xs:sequence><xs:element name=\"item\" type=\"Base\"/></xs:sequence></xs:complexType>"
				+ "<xs:element name=\"Item\"><xs:complexType><xs:complexContent><xs:extension base=\"Base\"><xs:sequence>"
				+ "<xs:element name=\"more\" type=\"xs:string\"/></xs:sequence></xs:extension></xs:complexContent></xs:complexType></xs:element>"
				+ "</xs:schema>").getBytes(StandardCharsets.UTF_8));

		RMArchetypeGenerator types = new RMArchetypeGenerator("ORG", "RM", new String[] {xsd.getPath()}, tmp.newFolder().getPath());
		types.generateNoElementsAsTypes(new String[] {"Holder"});
		Documentation doc = types.getDocumentation();
		assertTrue(doc.getClassDocumentation("Base").getIsAbstract());
		ClassDocumentation derived = doc.getClassDocumentation("Derived");
		assertFalse(derived.getIsAbstract());
		assertEquals("Base", derived.getParentClass());
		assertEquals(Collections.singleton("extra"), derived.getAttributes());
		assertEquals(Collections.singleton("item"), doc.getClassDocumentation("Holder").getAttributes());

		RMArchetypeGenerator elements = new RMArchetypeGenerator("ORG", "RM", new String[] {xsd.getPath()}, tmp.newFolder().getPath());
		elements.generateElementsAsTypes(new String[] {"Item"});
		ClassDocumentation item = elements.getDocumentation().getClassDocumentation("Item");
		assertEquals("Base", item.getParentClass());
		assertEquals(Collections.singleton("more"), item.getAttributes());
	}
}
