/*
 * Checks the mind-map output of archetypes. Each test builds an archetype with ArchetypeBuilder,
 * serializes it through IO.serialize in the MM format, parses the result as XML and flattens every
 * node element into an "ID = TEXT" string, which the assertions then look up. Parsing doubles as
 * the well-formedness check, so an unescaped character makes the test throw before any assertion.
 * The results go into a set, so node order, nesting and duplicates are not checked, only presence.
 */
package org.valtavia.ibime.linkehr.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.CAttribute.Existence;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.basic.Interval;
import org.valtavia.ibime.linkehr.semantic.ArchetypeBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MMSerializerTest {

	/** Parses the mind map of the archetype and gives its nodes as "ID = TEXT". */
	private static Set<String> nodes(Archetype archetype) throws Exception {
		// Parsing from a StringReader means any malformed mind map throws here and fails the
		// calling test with that exception.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(IO.serialize(IO.Format.MM, archetype))));
		assertEquals("map", document.getDocumentElement().getTagName());
		Set<String> nodes = new HashSet<String>();
		// getElementsByTagName walks the whole tree in document order, so nested nodes at every
		// depth are collected, not just children of the root.
		NodeList list = document.getElementsByTagName("node");
		for (int i = 0; i < list.getLength(); i++) {
			Element node = (Element) list.item(i);
			// Element.getAttribute gives an empty string for a missing attribute, so a node
			// without TEXT still yields an entry such as "x = ".
			nodes.add(node.getAttribute("ID") + " = " + node.getAttribute("TEXT"));
		}
		return nodes;
	}

	/** The mind map is well-formed and holds the definition's nodes with their ontology terms. */
	@Test
	public void outputIsAMindMapOfTheDefinition() throws Exception {
		// The concept text "blood pressure" is stored with an underscore, which is why the root
		// node is expected as "OBSERVATION blood_pressure".
		Archetype archetype = ArchetypeBuilder.getNewArchetype("openEHR-EHR-OBSERVATION", "blood pressure", "v1",
				new CodePhrase("ISO_639-1", "en"));
		CComplexObject root = archetype.getDefinition();
		CComplexObject tree = new CComplexObject("/data[at0001]", "ITEM_TREE");
		tree.setNodeID("at0001");
		// The attribute must be added before getAttribute("data") can find it to attach the child;
		// the same order holds for each attribute below.
		root.addAttribute(new CSingleAttribute("/data", "data", Existence.REQUIRED, null));
		root.getAttribute("data").addChild(tree);
		CComplexObject element = new CComplexObject("/data[at0001]/items[at0002]", "ELEMENT");
		element.setNodeID("at0002");
		tree.addAttribute(new CMultipleAttribute("/data[at0001]/items", "items"));
		tree.getAttribute("items").addChild(element);
		element.addAttribute(new CSingleAttribute("/data[at0001]/items[at0002]/value", "value", Existence.REQUIRED, null));
		element.getAttribute("value").addChild(new CPrimitiveObject("/data[at0001]/items[at0002]/value",
				new CInteger(new Interval<Integer>(0, 300), null)));
		element.addAttribute(new CSingleAttribute("/data[at0001]/items[at0002]/null_flavour", "null_flavour", Existence.OPTIONAL, null));
		element.getAttribute("null_flavour").addChild(new CPrimitiveObject("/data[at0001]/items[at0002]/null_flavour",
				new CBoolean(true, false)));
		// These terms supply the text after the RM type on object nodes, as in "ITEM_TREE Tree"
		// and "ELEMENT Systolic".
		archetype.getOntology().addTermDefinition("at0001", "Tree", "The data");
		archetype.getOntology().addTermDefinition("at0002", "Systolic", "Systolic pressure");
		archetype.setDefinition(root);

		Set<String> nodes = nodes(archetype);
		assertTrue(nodes.contains("/ = OBSERVATION blood_pressure"));
		// Attribute nodes show only the attribute name, while object nodes show the RM type
		// followed by their term text.
		assertTrue(nodes.contains("/data = data"));
		assertTrue(nodes.contains("/data[at0001] = ITEM_TREE Tree"));
		assertTrue(nodes.contains("/data[at0001]/items = items"));
		assertTrue(nodes.contains("/data[at0001]/items[at0002] = ELEMENT Systolic"));
		// A lone primitive child becomes a leaf showing its type, under its attribute's node.
		assertTrue(nodes.contains("/data[at0001]/items[at0002]/value = value"));
		// The value attribute and its primitive child share the ID
		// "/data[at0001]/items[at0002]/value", so both strings must be in the set.
		assertTrue(nodes.contains("/data[at0001]/items[at0002]/value = Integer"));
		// The CBoolean leaf is labelled DvBoolean, whereas the CInteger leaf above is labelled
		// Integer.
		assertTrue(nodes.contains("/data[at0001]/items[at0002]/null_flavour = DvBoolean"));
		assertTrue(nodes.contains("DESCRIPTION = DESCRIPTION"));
		// The builder's default description gives a purpose entry whose ID is the value and whose
		// text is "purpose: " plus that value.
		assertTrue(nodes.contains("Archetype purpose = purpose: Archetype purpose"));
	}

	/** Term texts, description values and map keys holding & or < are escaped, so the map parses. */
	@Test
	public void specialCharactersAreEscaped() throws Exception {
		Archetype archetype = ArchetypeBuilder.getNewArchetype("openEHR-EHR-OBSERVATION", "intake", "v1",
				new CodePhrase("ISO_639-1", "en"));
		// Replacing the at0000 term changes the root node's label from the concept to this text.
		archetype.getOntology().addTermDefinition("at0000", "Caffeine & alcohol intake", "");
		archetype.getDescription().getOriginalAuthor().put("name", "<unknown> & co, \"cups\"");
		archetype.getDescription().getOriginalAuthor().put("R&D", "lab");

		Set<String> nodes = nodes(archetype);
		// The DOM parser decodes entities, so these plain strings match only when the serializer
		// escaped the characters and the parser restored them.
		assertTrue(nodes.contains("/ = OBSERVATION Caffeine & alcohol intake"));
		assertTrue(nodes.contains("name = name: <unknown> & co, \"cups\""));
		// A map key serves both as the node ID and as the label prefix before the colon.
		assertTrue(nodes.contains("R&D = R&D: lab"));
	}
}
