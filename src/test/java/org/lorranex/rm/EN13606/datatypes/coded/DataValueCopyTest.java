/*
 * Checks that copiaIgual on coded and string data types keeps the fields they inherit from their
 * base classes. It covers code value, display name, coding scheme, translations, charset and id.
 * The coding-scheme text has no getter, so the scheme helper reads it by reflection.
 */
package org.lorranex.rm.EN13606.datatypes.coded;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;
import org.lorranex.rm.EN13606.datatypes.generic_collection.SampledSequence;
import org.lorranex.rm.EN13606.datatypes.ident_locator.UniqueIdentifierString;

public class DataValueCopyTest {

	/**
	 * The scheme identifier is passed both as a UniqueIdentifierString and as a plain string, so
	 * both routes must store it the same way.
	 */
	private static final String SNOMED = "2.16.840.1.113883.6.96";

	/** Copies of data types keep what they inherit: code, display name, scheme, translations, charset, id. */
	@Test
	public void copiaIgualKeepsInheritedFields() throws Exception {
		ConceptDescriptor descriptor = new ConceptDescriptor();
		// One translation is added before copying, so a copy that drops translations fails the
		// size check below.
		descriptor.translations.add(new CodedWithEquivalents());
		// Each subclass is copied through the CodedValue reference, so the inherited fields must
		// survive every override of copiaIgual.
		for (CodedValue coded : new CodedValue[] { new CodedOrdinal(), new CodedWithEquivalents(), descriptor }) {
			coded.setValorCod("271737000");
			coded.setSignifCod("Anaemia");
			coded.codingScheme = new UniqueIdentifierString(SNOMED);
			CodedValue copy = (CodedValue) coded.copiaIgual();
			assertEquals("271737000", copy.getValorCod());
			assertEquals("Anaemia", copy.getSignifCod());
			assertEquals(SNOMED, scheme(copy));
		}
		assertEquals(1, ((ConceptDescriptor) descriptor.copiaIgual()).translations.size());
		// The three-argument constructor must build the scheme from the string and store the same
		// text the field assignment does.
		assertEquals(SNOMED, scheme(new CodedValue("271737000", "Anaemia", SNOMED)));

		CodedText coded = new CodedText();
		coded.setSignifCod("Anaemia");
		assertEquals("Anaemia", ((CodedText) coded.copiaIgual()).getSignifCod());

		CharacterString text = new CharacterString("Anaemia");
		text.setCharset("UTF-8");
		// The charset is stored as a coded value, so its text comes back through getValorCod.
		assertEquals("UTF-8", ((CharacterString) text.copiaIgual()).getCharset().getValorCod());
		SampledSequence sequence = new SampledSequence();
		sequence.setId(8);
		assertEquals(8, sequence.copiaIgual().getId());
	}

	/** The scheme identifier keeps its text in a private field with no getter. */
	private static String scheme(CodedValue coded) throws Exception {
		// Reading the private field fails with NoSuchFieldException if it is renamed or moved to a
		// superclass, since getDeclaredField sees only this class's own fields.
		Field literal = UniqueIdentifierString.class.getDeclaredField("UIDLiteral");
		literal.setAccessible(true);
		return ((CharacterString) literal.get(coded.codingScheme)).getCharacterString();
	}
}
