/*
 * One property of a concept: code, value, language and MIME type. In TerminologyManager each
 * property comes from one child element of a term's language node. The code is the element name,
 * the value its text, the language the node's id attribute, and the MIME type "text/plain".
 */
package org.valtavia.ibime.linkehr.terminology;

/**
 * This class defines the concept properties: property symbol (or code),
 *  property value, language code, and the MIME type.
 * 
 *
 */
public class ConceptProperty {
	public String _property_code;
	public String _property_value;
	/**
	 * Must be non-null for the language-filtered lookups, which call equals on it to select
	 * matching properties.
	 */
	public String _language_code;
	public String _mimeType_code;
	
	public ConceptProperty() {
	}
	
	public ConceptProperty(String property_code, String property_value, 
						   String language_code, String mimeType_code) {
		_property_code = property_code;
		_property_value = property_value;
		_language_code = language_code;
		_mimeType_code = mimeType_code;
	}
	
	public void setProperty_code(String property_code) {
		this._property_code = property_code;
	}

	public void setProperty_value(String property_value) {
		this._property_value = property_value;
	}

	public void setLanguage_code(String language_code) {
		this._language_code = language_code;
	}

	public void setMimeType_code(String mimeType_code) {
		this._mimeType_code = mimeType_code;
	}

	public String getProperty_code() {
		return _property_code;
	}

	public String getProperty_value() {
		return _property_value;
	}

	public String getLanguage_code() {
		return _language_code;
	}

	public String getMimeType_code() {
		return _mimeType_code;
	}
}
