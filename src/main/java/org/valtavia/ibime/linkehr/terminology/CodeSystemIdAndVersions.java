package org.valtavia.ibime.linkehr.terminology;

/**
 * This class holds the identification and version information of some
 * code system.
 */
public class CodeSystemIdAndVersions {
	String _codeSystem_id;
	String _codeSystem_name;
	String _copyright;
	/**
	 * The array reference is kept and returned as is, so callers changing it through the getter
	 * change this object.
	 */
	String[] _codeSystem_versions;

	public CodeSystemIdAndVersions() {
	}
	
	public CodeSystemIdAndVersions(String codeSystem_id, String codeSystem_name, 
								   String copyright, String[] codeSystem_versions) {
		_codeSystem_id = codeSystem_id;
		_codeSystem_name = codeSystem_name;
		_codeSystem_versions = codeSystem_versions;
		_copyright = copyright;
	}

	public String getCodeSystem_id() {
		return _codeSystem_id;
	}

	public String getCodeSystem_name() {
		return _codeSystem_name;
	}
	
	public String getCopyright() {
		return _copyright;
	}

	public String[] getCodesystem_versions() {
		return _codeSystem_versions;
	}

	public void setCodeSystem_id(String id) {
		this._codeSystem_id = id;
	}

	public void setCodeSystem_name(String name) {
		this._codeSystem_name = name;
	}

	public void setCopyright(String copyright) {
		this._copyright = copyright;
	}
	
	public void setCodesystem_versions(String[] codesystem_versions) {
		this._codeSystem_versions = codesystem_versions;
	}
}
