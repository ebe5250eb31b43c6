/*
 * Checks the XML output for the archetype shared with ADLSerializerTest, so both formats run over
 * the same fixture. The string is encoded as UTF-8, parsed with DOM and probed with XPath for
 * header fields, the description, the definition, one node of every constraint kind and the
 * ontology entries. Child constraints are collected into a map keyed by kind and id so that each
 * kind can be checked by the one value that marks it.
 */
package org.valtavia.ibime.linkehr.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.valtavia.ibime.linkehr.io.IO.Format;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLSerializerTest {

	/** The XML of the archetype is well-formed UTF-8 and holds its nodes and terms. */
	@Test
	public void xmlHoldsTheNodesAndTerms() throws Exception {
		// ADLSerializerTest.archetype() is a static helper in the same package, used here so both
		// serializers see the same archetype.
		String xml = IO.serialize(Format.XML, ADLSerializerTest.archetype());

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		XPath xpath = XPathFactory.newInstance().newXPath();
		assertEquals("archetype", document.getDocumentElement().getTagName());
		// XPath evaluate returns an empty string when nothing matches, so a missing element shows
		// up as a mismatch rather than a null.
		assertEquals("CEN-EN13606-COMPOSITION.serializer_test.v1", xpath.evaluate("/archetype/archetype_id/value", document));
		assertEquals("1.4", xpath.evaluate("/archetype/adl_version", document));
		assertEquals("at0000", xpath.evaluate("/archetype/concept", document));
		assertEquals("en", xpath.evaluate("/archetype/original_language/code_string", document));
		// The parser hands back decoded text, so this shows that "<" and "&" survive the round
		// trip through escaping.
		assertEquals("a < b & c", xpath.evaluate("/archetype/description/details/other_details[@id='note']", document));
		assertEquals("COMPOSITION", xpath.evaluate("/archetype/definition/rm_type_name", document));
		assertEquals("content", xpath.evaluate("/archetype/definition/attributes/rm_attribute_name", document));
		// A string result takes the first matching node in document order, so this reads the
		// occurrences of the first child under the first attribute.
		assertEquals("0", xpath.evaluate("/archetype/definition/attributes/children/occurrences/lower", document));

		// Every node kind is there, by its node id or primitive type, with its own elements.
		Map<String, String> nodes = new HashMap<String, String>();
		// Every children element at any depth is collected, so nested constraints are covered as
		// well as the root's.
		NodeList children = document.getElementsByTagName("children");
		for (int i = 0; i < children.getLength(); i++) {
			Element child = (Element) children.item(i);
			// The key is the xsi:type plus node_id or any attribute of item, for example
			// "C_PRIMITIVE_OBJECT C_INTEGER" or "C_COMPLEX_OBJECT at0002". Kinds with neither get
			// a trailing space, as in "CONSTRAINT_REF ". The value joins whichever probed elements
			// the kind has; absent ones add "", so an internal reference gives only its
			// target_path "/content[at0001]".
			nodes.put(child.getAttribute("xsi:type") + " " + xpath.evaluate("concat(node_id, item/@*)", child),
					xpath.evaluate("concat(target_path, reference, code_list[2], list[2]/value, property/code_string,"
							+ " item/assumed_value)", child));
		}
		// Complex objects and slots have none of the probed elements, so their value is the empty
		// string.
		assertEquals("", nodes.get("C_COMPLEX_OBJECT at0002"));
		assertEquals("", nodes.get("ARCHETYPE_SLOT at0005"));
		assertEquals("/content[at0001]", nodes.get("ARCHETYPE_INTERNAL_REF "));
		assertEquals("ac0001", nodes.get("CONSTRAINT_REF "));
		// code_list[2] is the second code, so "at0004" is the second code in the code phrase's
		// list; "2" below comes from list[2]/value of the ordinal.
		assertEquals("at0004", nodes.get("C_CODE_PHRASE "));
		assertEquals("2", nodes.get("C_DV_ORDINAL "));
		assertEquals("122", nodes.get("C_DV_QUANTITY "));
		assertEquals("true", nodes.get("C_PRIMITIVE_OBJECT C_BOOLEAN"));
		assertEquals("5", nodes.get("C_PRIMITIVE_OBJECT C_INTEGER"));
		assertEquals("1.5", nodes.get("C_PRIMITIVE_OBJECT C_REAL"));
		assertEquals("2020-01-31", nodes.get("C_PRIMITIVE_OBJECT C_DATE"));
		assertEquals("10:30:00", nodes.get("C_PRIMITIVE_OBJECT C_TIME"));
		assertEquals("2020-01-31T10:30:00", nodes.get("C_PRIMITIVE_OBJECT C_DATE_TIME"));
		assertEquals("PT10M", nodes.get("C_PRIMITIVE_OBJECT C_DURATION"));
		// Duplicate keys collapse in the map, so 16 counts distinct kind and id pairs, two more
		// than the ones checked by value above.
		assertEquals(16, nodes.size());

		// Terms are reached by the language attribute of term_definitions, then the code of the
		// item, then the id of the nested item.
		assertEquals("Patient summary",
				xpath.evaluate("/archetype/ontology/term_definitions[@language='en']/items[@code='at0000']/items[@id='text']", document));
		assertEquals("Resumen del paciente",
				xpath.evaluate("/archetype/ontology/term_definitions[@language='es']/items[@code='at0000']/items[@id='text']", document));
		assertEquals("Body site",
				xpath.evaluate("/archetype/ontology/constraint_definitions/items[@code='ac0001']/items[@id='text']", document));
		assertEquals("123456", xpath.evaluate("/archetype/ontology/term_bindings/items[@code='at0000']/value/code_string", document));
	}
}
