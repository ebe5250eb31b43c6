/*
 * Builds archetype objects in memory. One method assembles a new archetype whose root node, draft
 * description and single ontology term all share the concept code at0000. The other turns an
 * existing archetype into its own specialization: it renames the id, derives a child concept code
 * and moves the concept's ontology terms to that code. The two methods share no state.
 */
package org.valtavia.ibime.linkehr.semantic;

import java.util.ArrayList;
import java.util.HashMap;

import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.description.ResourceDescription;
import org.lorranex.am.description.ResourceDescriptionItem;
import org.lorranex.am.ontology.ArchetypeOntology;
import org.lorranex.am.ontology.DefinitionItem;
import org.lorranex.am.ontology.OntologyDefinitions;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.basic.Interval;
import org.lorranex.rm.openehr.support.identification.ArchetypeID;

/**
 * Helpful archetype builder utility
 * 
 */
public class ArchetypeBuilder {

	/**
	 * Method that creates the skeleton of a CADL file
	 * 
	 * @param rmEntity
	 *            RM entity (i.e. COMPOSITION)
	 * @param conceptName
	 *            concept name
	 * @param version
	 *            archetype version
	 * @param language
	 *            default language
	 * @return the skeleton of CADL archetype
	 */
	public static Archetype getNewArchetype(String rmEntity,
			String conceptName, String version, CodePhrase language) {
		// Spaces become underscores so the concept fits the dot-separated id. E.g. rmEntity
		// "openEHR-EHR-COMPOSITION", concept "blood pressure" and version "v1" give
		// "openEHR-EHR-COMPOSITION.blood_pressure.v1".
		conceptName = conceptName.replaceAll(" ", "_");
		ArchetypeID archetypeID = new ArchetypeID(rmEntity + "." + conceptName
				+ "." + version);
		// The concept code at0000 must match the root node id and the ontology term code set
		// below, since all three name the same concept.
		Archetype result = new Archetype(archetypeID.getValue(), null, "at0000");

		result.setOriginalLanguage(language);
		result.setAdlVersion("1.4");
		CComplexObject definition;

		// add the root node and definition
		definition = new CComplexObject("/", archetypeID.rmEntity());
		definition.setOccurrences(new Interval<Integer>(1, 1));
		definition.setNodeID("at0000");
		result.setDefinition(definition);

		ResourceDescriptionItem descriptionItem = new ResourceDescriptionItem(
				language, "Archetype purpose", null);
		ArrayList<ResourceDescriptionItem> descriptionItems = new ArrayList<ResourceDescriptionItem>();
		descriptionItems.add(descriptionItem);
		HashMap<String, String> author = new HashMap<String, String>();
		author.put("name", "unknown");
		author.put("organization", "unknown");
		// Every new archetype starts as a draft with an unknown author and one purpose entry in
		// the given language.
		ResourceDescription description = new ResourceDescription(author, null,
				"Draft", descriptionItems, null, null, null);
		result.setDescription(description);

		// add the ontology
		DefinitionItem tmpDefinitionItem = new DefinitionItem("at0000",
				conceptName, conceptName);
		ArrayList<DefinitionItem> tmpDefinitionItems = new ArrayList<DefinitionItem>();
		tmpDefinitionItems.add(tmpDefinitionItem);

		OntologyDefinitions tmpOntologyDefinitions = new OntologyDefinitions(
				language.getCodeString(), tmpDefinitionItems);
		ArrayList<OntologyDefinitions> tmpOntologyDefinitionsList = new ArrayList<OntologyDefinitions>();
		tmpOntologyDefinitionsList.add(tmpOntologyDefinitions);

		ArchetypeOntology tmpOntology = new ArchetypeOntology(
				language.getCodeString(), new ArrayList<>(),
				new ArrayList<>(), tmpOntologyDefinitionsList,
				new ArrayList<>(),
				new ArrayList<>(),
				new ArrayList<>());
		result.setOntology(tmpOntology);
		return result;
	}

	/**
	 * Create a specialization archetype starting from a pre existing one
	 * 
	 * @param archetype
	 *            the existing archetype
	 * @param specializationName
	 *            the name for the specialization
	 * @return the specialized archetype
	 */
	public static Archetype getNewSpecializationArchetype(
			Archetype archetype, String specializationName) {
		// The passed archetype itself is changed and returned; the caller's object loses its old
		// id and concept code.
		Archetype result = archetype;
		if (result == null)
			return null;
		specializationName=specializationName.replaceAll(" ", "_");

		ArchetypeID archeTypeID = archetype.getArchetypeId();
		// The old id is stored as parent before the new one replaces it. E.g.
		// "openEHR-EHR-COMPOSITION.report.v1" with name "short form" becomes
		// "openEHR-EHR-COMPOSITION.report-short_form.v1".
		result.setParentArchetypeId(archeTypeID.toString());
		result.setArchetypeId(archeTypeID.qualifiedRmEntity() + "."
				+ archeTypeID.domainConcept() + "-" + specializationName + "."
				+ archeTypeID.versionID());

		String oldConcept = result.getConceptCode();
		// E.g. at0000 becomes at0000.1, and the root node takes the same code so definition and
		// ontology stay aligned.
		String newConcept=oldConcept+".1";
		result.setConceptCode(newConcept);
		result.getDefinition().setNodeID(newConcept);

		// change the ontology
		ArchetypeOntology ontology = result.getOntology();
		for (String language : result.languagesAvailable()) {
			DefinitionItem tmpDefinitionItem = ontology.definition(language,
					oldConcept);
			if (tmpDefinitionItem != null) {
				// The new term copies the old text and description with the suffix, e.g. "report -
				// Specialization: short_form"; languages lacking the old term are skipped.
				ontology.addTermDefinition(
						language,
						newConcept,
						tmpDefinitionItem.getText() + " - Specialization: "
								+ specializationName,
						tmpDefinitionItem.getDescription() + " - Specialization: "
								+ specializationName);
				// remove the old entry
				for (OntologyDefinitions definitions : result.getOntology()
						.getTermDefinitionsList()) {
					if (definitions.getLanguage().equalsIgnoreCase(language)) {
						definitions.getDefinitions().remove(tmpDefinitionItem);
					}
				}
			}
		}

		return result;
	}
}
