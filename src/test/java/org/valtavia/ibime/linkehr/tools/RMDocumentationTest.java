/*
 * Round-trip check for the reference-model documentation reader and writer. An XML string is
 * written to a temporary file and parsed into a Documentation. That documentation is printed to a
 * folder and parsed again from the file the printer produced. Matching printed forms show nothing
 * is lost between parsing and printing, and the getter checks pin down how each XML attribute maps
 * onto the model.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.AttributeDocumentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.ClassDocumentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.Documentation;

public class RMDocumentationTest {

	/**
	 * The rule gives each test a fresh folder that JUnit deletes afterwards, so a printed file
	 * never carries over between runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Documentation read, written to its file and read again is the same documentation. */
	@Test
	public void printedDocumentationParsesBackToTheSame() throws Exception {
		File source = folder.newFile("source.xml");
		// The source covers several cases: escaped entities, two languages where only some help
		// texts are given, comma lists for allowed types and attribute children, an attribute with
		// no attributes of its own, and a class with an empty attributes element.
		FileUtils.writeStringToFile(source,
				"<RMDocumentation organization=\"acme\" model=\"rm\" version=\"2\" defaultLanguage=\"en\""
				+ " elementsAsTypes=\"true\" modelClass=\"org.acme.Rm\" xsltPath=\"rm.xsl\">"
				+ "<class name=\"ELEMENT\" parent=\"ITEM\" allowedTypes=\"DV_TEXT,DV_DATE\" navigationAttribute=\"value\" isAbstract=\"true\">"
				+ "<language id=\"en\"><shorthelp>Leaf</shorthelp><longhelp>A leaf &amp; its &lt;value&gt;</longhelp></language>"
				+ "<language id=\"es\"><shorthelp>Hoja</shorthelp></language>"
				+ "<attributes><attribute name=\"value\" terminology=\"snomed\" attributeChilds=\"DV_TEXT,DV_DATE\" isVisible=\"true\">"
				+ "<language id=\"en\"><longhelp>The data</longhelp></language></attribute>"
				+ "<attribute name=\"name\"/></attributes></class>"
				+ "<class name=\"ITEM\"><attributes/></class></RMDocumentation>",
				StandardCharsets.UTF_8);

		Documentation first = RMDocumentation.parseXMLDocumentation(source.getPath());
		// The two-argument print writes into the folder; the next line expects the result as
		// acme-rm-documentation.xml, named from the organization and model attributes.
		String printed = RMDocumentation.printXMLDocumentation(first, folder.getRoot().getPath());
		Documentation second = RMDocumentation.parseXMLDocumentation(
				new File(folder.getRoot(), "acme-rm-documentation.xml").getPath());

		// The one-argument print of the re-read documentation must equal the first print character
		// for character, so a second round trip adds or drops nothing.
		assertEquals(printed, RMDocumentation.printXMLDocumentation(second));
		assertEquals(2, second.getVersion());
		assertEquals("org.acme.Rm", second.getModelClass());
		assertTrue(second.getElementsAsTypes());
		ClassDocumentation element = second.getClassDocumentation("ELEMENT");
		assertEquals("ITEM", element.getParentClass());
		assertTrue(element.getIsAbstract());
		assertEquals(Arrays.asList("DV_TEXT", "DV_DATE"), element.getAvaliableTypes());
		// The parsed text holds the unescaped characters, so the printer has to escape them again
		// for the round trip to hold.
		assertEquals("A leaf & its <value>", element.getDocumentation("en").getLongDocumentation());
		assertEquals("Hoja", element.getDocumentation("es").getShortDocumentation());
		AttributeDocumentation value = element.getAttributeDocumentation("value");
		assertEquals("snomed", value.getTerminology());
		assertTrue(value.isVisible());
		assertEquals(Arrays.asList("DV_TEXT", "DV_DATE"), value.getChilds());
		assertEquals("The data", value.getDocumentation("en").getLongDocumentation());
		// An attribute written without a terminology reads back as an empty string rather than
		// null.
		assertEquals("", element.getAttributeDocumentation("name").getTerminology());
		assertEquals(0, second.getClassDocumentation("ITEM").getAttributes().size());
	}
}
