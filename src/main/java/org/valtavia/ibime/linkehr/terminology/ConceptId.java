/*
 * Pair of a code system identifier and a concept code. lookupCompleteCodedConcept rejects it if
 * either part is null and matches the code against each term's id attribute.
 */
package org.valtavia.ibime.linkehr.terminology;

/**
 *  This class defines the "concept_id" Id composed of "codeSystem_id" and the
 *  "concept_code" values.
 * 
 */
public class ConceptId {
	public String _codeSystem_id;
	public String _concept_code;
	
	public ConceptId() {
	}
	
	public ConceptId(String codeSystemId, String conceptCode) {
		_codeSystem_id = codeSystemId;
		_concept_code = conceptCode;
	}
	
	public void setCodeSystem_id(String codeSystem_id) {
		_codeSystem_id = codeSystem_id;
	}
	
	public void setConcept_code(String concept_code) {
		_concept_code = concept_code;
	}
	
	public String getCodeSystem_id() {
		return _codeSystem_id;
	}
	
	public String getConcept_code() {
		return _concept_code;
	}
}
