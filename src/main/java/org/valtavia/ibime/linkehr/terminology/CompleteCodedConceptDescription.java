/*
 * Result of TerminologyManager's concept lookups: a concept id plus properties built from a term
 * element's language children. Those lookups set neither the status code nor the version. The
 * language-filtered lookups swap in a smaller property array through setConceptProperty.
 */
package org.valtavia.ibime.linkehr.terminology;

/**
 * This class defines the properties of a coded concept description 
 *
 */
public class CompleteCodedConceptDescription {
	public ConceptId _concept_id;
	public String _conceptStatus_code;
	public String _codeSystem_version;
	/**
	 * One entry per child element of every language node of the term, in document order, each
	 * tagged with that node's language id.
	 */
	public ConceptProperty[] _hasProperties;
	
	public CompleteCodedConceptDescription() {
	}
	
	public CompleteCodedConceptDescription(ConceptId concept_id,
			String conceptStatus_code, String codeSystem_Version,
			ConceptProperty[] conceptProperty) {
		_concept_id = concept_id;
		_conceptStatus_code = conceptStatus_code;
		_codeSystem_version = codeSystem_Version;
		_hasProperties = conceptProperty;
	}

	public ConceptId getConcept_id() {
		return _concept_id;
	}
	
	public String getConceptStatus_code(){
		return _conceptStatus_code;
	}

	public String getCodeSystem_version() {
		return _codeSystem_version;
	}

	public ConceptProperty[] getHasProperties() {
		return _hasProperties;
	}
	
	public void setConcept_id(ConceptId id) {
		_concept_id = id;
	}
	
	public void setConceptStatus_code(String code) {
		_conceptStatus_code = code;
	}
	
	public void setCodeSystem_Version(String version) {
		_codeSystem_version = version;
	}
	
	public void setConceptProperty(ConceptProperty[] property) {
		_hasProperties = property;
	}

}
