/*
 * Checked exception thrown by TerminologyManager.lookupCodeSystemInfo when the found code system's
 * id or name differs from the request.
 */
package org.valtavia.ibime.linkehr.terminology;

public class CodeSystemNameIdMismatch extends Exception {
	//Unique identifier
	private static final long serialVersionUID = -2131042388730269661L;
	
	public CodeSystemNameIdMismatch() {
		super();
	}
	
	public CodeSystemNameIdMismatch(String codeSystem_id, String codeSystem_name) {
		super("Name: " + codeSystem_name + " doesn't match the identifier: "+
				codeSystem_id);
	}
}
