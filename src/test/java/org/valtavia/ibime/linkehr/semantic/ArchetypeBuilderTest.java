/*
 * Checks that ArchetypeBuilder builds a new archetype skeleton and then a specialisation of it,
 * comparing ids, concept codes, the root node and the ontology terms of each.
 */
package org.valtavia.ibime.linkehr.semantic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;

public class ArchetypeBuilderTest {

	/** A new skeleton, then its specialisation (ids, concept code, root node, terms). */
	@Test
	public void newArchetypeThenSpecialisation() {
		Archetype a = ArchetypeBuilder.getNewArchetype("CEN-EN13606-COMPOSITION", "patient summary", "v1",
				new CodePhrase("ISO_639-1", "en"));
		// Spaces in the concept become underscores, so "patient summary" yields "patient_summary".
		// The root type is COMPOSITION, the last segment of the given prefix.
		assertEquals("CEN-EN13606-COMPOSITION.patient_summary.v1", a.getArchetypeId().getValue());
		assertNull(a.getParentArchetypeId());
		assertEquals("at0000", a.getConceptCode());
		assertEquals("COMPOSITION", a.getDefinition().getRmTypeName());
		assertEquals("at0000", a.getDefinition().getNodeID());
		assertSame(a.getDefinition(), a.node("/"));
		assertSame(a, a.getDefinition().getArchetype());
		assertEquals("patient_summary", a.getNodeText("at0000"));

		Archetype s = ArchetypeBuilder.getNewSpecializationArchetype(a, "my spec");
		// The specialisation name is appended to the concept after a hyphen, with its own spaces
		// replaced. The concept code gains ".1", and the parent's at0000 term is not carried into
		// the new ontology.
		assertEquals("CEN-EN13606-COMPOSITION.patient_summary-my_spec.v1", s.getArchetypeId().getValue());
		assertEquals("CEN-EN13606-COMPOSITION.patient_summary.v1", s.getParentArchetypeId().toString());
		assertEquals("at0000.1", s.getConceptCode());
		assertEquals("at0000.1", s.getDefinition().getNodeID());
		assertEquals("patient_summary - Specialization: my_spec", s.getOntology().definition("en", "at0000.1").getText());
		assertNull(s.getOntology().definition("en", "at0000"));
	}
}
