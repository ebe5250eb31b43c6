/*
 * Mutable description of one code system: its id-and-name record, full name, description, assumed
 * value and arrays of supported features. TerminologyManager.lookupCodeSystemInfo fills it through
 * setters with the code system record, description, assumed value and supported languages. The
 * other fields stay null there.
 */
package org.valtavia.ibime.linkehr.terminology;

/**
 * This class holds detailed information of a code system
 * 
 * 
 */
public class CodeSystemInfo {
	/**
	 * Identifier and name as read from the terminology document, set only after
	 * lookupCodeSystemInfo has checked them against the requested values.
	 */
	CodeSystemIdAndVersions _codeSystem;
	String _fullName;
	String _codeSystemDescription;
	/**
	 * In lookupCodeSystemInfo this holds each distinct language id of the code system's terms
	 * once, in first-seen order; a code system with no term languages gives an empty array.
	 */
	String[] _supportedLanguages;
	String[] _supportedRelations;
	String[] _supportedProperties;
	String[] _supportedMimeTypes;
	String[] _supportedRelationQualifiers;
	/**
	 * Copies the code system element's assumed attribute, null when that attribute is absent; the
	 * full constructor leaves it unset.
	 */
	String _assumedValue;
	
	public CodeSystemInfo() {
	}
	
	/**
	 * Arrays are stored without copying.
	 */
	public CodeSystemInfo(CodeSystemIdAndVersions codeSystem,
					String fullName, String codeSystemDescription,
					String[] supportedLanguages,
					String[] supportedRelations,
					String[] supportedProperties,
					String[] supportedMimeTypes,
					String[] supportedRelationQualifiers) {
		_codeSystem = codeSystem;
		_fullName = fullName;
		_codeSystemDescription = codeSystemDescription;
		_supportedLanguages = supportedLanguages;
		_supportedRelations = supportedRelations;
		_supportedProperties = supportedProperties;
		_supportedMimeTypes = supportedMimeTypes;
		_supportedRelationQualifiers = supportedRelationQualifiers;
	}
	
	public CodeSystemIdAndVersions getCodeSystem() {
		return _codeSystem;
	}

	public String getFullName() {
		return _fullName;
	}

	public String getCodeSystemDescription() {
		return _codeSystemDescription;
	}

	public String[] getSupportedLanguages() {
		return _supportedLanguages;
	}
	
	public String[] getSupportedRelations() {
		return _supportedRelations;
	}

	public String[] getSupportedProperties() {
		return _supportedProperties;
	}

	public String[] getSupportedMimeTypes() {
		return _supportedMimeTypes;
	}
	
	public String[] getSupportedRelationQualifiers() {
		return _supportedRelationQualifiers;
	}

	public String getAssumedValue() {
		return _assumedValue;
	}
	
	public void setCodeSystem(CodeSystemIdAndVersions codeSystem) {
		this._codeSystem = codeSystem;
	}
	
	public void setFullName(String fullName) {
		this._fullName = fullName;
	}
	
	public void setCodeSystemDescription(String codeSystemDescription) {
		this._codeSystemDescription = codeSystemDescription;
	}
	
	public void setSupportedLanguages(String[] supportedLanguages) {
		this._supportedLanguages = supportedLanguages;
	}
	
	public void setSupportedRelations(String[] supportedRelations) {
		this._supportedRelations = supportedRelations;
	}
	
	public void setSupportedProperties(String[] supportedProperties) {
		this._supportedProperties = supportedProperties;
	}
	
	public void setSupportedMimeTypes(String[] supportedMimeTypes) {
		this._supportedMimeTypes = supportedMimeTypes;
	}
	
	public void setSupportedRelationQualifiers(String[] supportedRelationQualifiers) {
		this._supportedRelationQualifiers = supportedRelationQualifiers;
	}
	
	public void setAssumedValue(String assumedValue) {
		this._assumedValue = assumedValue;
	}

}
