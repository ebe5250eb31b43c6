/*
 * Checks TerminologyManager against a two-system terminology, written to a temporary XML file
 * before each test. It covers queries by id, by name and by meaning, language filters, and the
 * exceptions for unknown codes, mismatched names and unknown meanings.
 */
package org.valtavia.ibime.linkehr.terminology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TerminologyManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TerminologyManager manager;

	@Before
	public void writeTerminology() throws Exception {
		File file = tmp.newFile("terminology.xml");
		// SEX has two terms: F with an English meaning plus a Spanish meaning and description, and
		// M with an English meaning only. BT has no terms. Most asserts below count on these
		// numbers.
		Files.write(file.toPath(), ("<terminology>"
				+ "<codeSystem id='SEX' assumed='U'><name>Sex</name><description>Administrative sex</description>"
				+ "<term id='F'><language id='en'><meaning>female</meaning></language>"
				+ "<language id='es'><meaning>mujer</meaning><description>sexo femenino</description></language></term>"
				+ "<term id='M'><language id='en'><meaning>male</meaning></language></term>"
				+ "</codeSystem>"
				+ "<codeSystem id='BT'><name>Blood type</name><description>ABO groups</description></codeSystem>"
				+ "</terminology>").getBytes(StandardCharsets.UTF_8));
		manager = new TerminologyManager(file.getPath());
	}

	@Test
	public void queriesCodeSystemsAndConcepts() throws Exception {
		CodeSystemIdAndVersions[] systems = manager.getSupportedCodeSystems(0, 0);
		// Systems come back in file order, so BT, written second, is at index 1.
		assertEquals(2, systems.length);
		assertEquals("BT", systems[1].getCodeSystem_id());
		assertEquals("Blood type", systems[1].getCodeSystem_name());
		assertEquals("Sex", manager.getCodeSystem("SEX").getCodeSystem_name());

		// With a null id, the code system is found by its name alone.
		CodeSystemInfo info = manager.lookupCodeSystemInfo(null, "Sex");
		assertEquals("SEX", info.getCodeSystem().getCodeSystem_id());
		assertEquals("Administrative sex", info.getCodeSystemDescription());
		assertEquals("U", info.getAssumedValue());
		// The languages are gathered from the terms: en from both, es only from F.
		assertArrayEquals(new String[] {"en", "es"}, info.getSupportedLanguages());

		CompleteCodedConceptDescription female = manager.lookupCompleteCodedConcept(new ConceptId("SEX", "F"));
		// F has three properties in this order: the English meaning, the Spanish meaning and the
		// Spanish description. The description is therefore at index 2.
		assertEquals(3, female.getHasProperties().length);
		ConceptProperty description = female.getHasProperties()[2];
		assertEquals("description", description.getProperty_code());
		assertEquals("sexo femenino", description.getProperty_value());
		assertEquals("es", description.getLanguage_code());

		// Only M matches, so female is not taken for male.
		CompleteCodedConceptDescription[] byMeaning = manager.lookupCompleteCodedConceptByMeaning("SEX", "male");
		assertEquals(1, byMeaning.length);
		assertEquals("M", byMeaning[0].getConcept_id().getConcept_code());

		CompleteCodedConceptDescription[] all = manager.lookupAllCodedConcepts("SEX");
		assertEquals(2, all.length);
		assertEquals("F", all[0].getConcept_id().getConcept_code());
		CompleteCodedConceptDescription[] spanish = manager.lookupAllCodedConcepts("SEX", "es");
		// With es, only F has properties, its meaning and description. M is still listed, with
		// none.
		assertEquals(2, spanish[0].getHasProperties().length);
		assertEquals("mujer", spanish[0].getHasProperties()[0].getProperty_value());
		assertEquals(0, spanish[1].getHasProperties().length);
	}

	@Test
	public void unknownCodeSystemConceptOrNameIsRefused() throws Exception {
		try {
			manager.lookupAllCodedConcepts("ICD");
			fail();
		} catch (UnknownCodeSystem e) {
			assertEquals("The code system: ICD does not exist", e.getMessage());
		}
		try {
			manager.lookupCompleteCodedConcept(new ConceptId("SEX", "X"), "en");
			fail();
		} catch (UnknownConceptCode e) {
			assertEquals("concept code: X is not valid in the code system", e.getMessage());
		}
		try {
			// SEX is a known id, but Blood type names the other system.
			manager.lookupCodeSystemInfo("SEX", "Blood type");
			fail();
		} catch (CodeSystemNameIdMismatch e) {
		}
		try {
			// Meanings are matched with case: Male is unknown, where male was found above.
			manager.lookupCompleteCodedConceptByMeaning("SEX", "Male");
			fail();
		} catch (Exception e) {
			assertEquals("Unknown code system Id or coded concept meaning", e.getMessage());
		}
	}
}
