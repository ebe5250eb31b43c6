/*
 * Pairs a terminology id, built here from its name string, with a code string. Both fields are
 * final, and equality, hashing and the ADL text form all use the two together.
 */
package org.lorranex.rm.openehr.datatypes.text;

import org.lorranex.rm.openehr.datatypes.basic.DataValue;
import org.lorranex.rm.openehr.support.identification.TerminologyID;

/**
 * A code of a terminology, e.g. the language <code>[ISO_639-1::en]</code>.
 */
public class CodePhrase extends DataValue {

	private static final long serialVersionUID = 1L;
	private final TerminologyID terminologyId;
	private final String codeString;

	/**
	 * @param terminologyId the terminology, e.g. <code>ISO_639-1</code>
	 * @param codeString the code within that terminology
	 */
	public CodePhrase(String terminologyId, String codeString) {
		this.terminologyId = new TerminologyID(terminologyId);
		this.codeString = codeString;
	}

	public TerminologyID getTerminologyID() {
		return terminologyId;
	}

	public String getCodeString() {
		return codeString;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CodePhrase)) {
			return false;
		}
		CodePhrase cp = (CodePhrase) obj;
		// Both parts must match, so the same code in two different terminologies gives unequal
		// phrases.
		return terminologyId.equals(cp.terminologyId) && codeString.equals(cp.codeString);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal phrases hash alike.
		return 31 * terminologyId.hashCode() + codeString.hashCode();
	}

	/**
	 * The ADL form, <code>[terminology::code]</code>.
	 */
	@Override
	public String toString() {
		return "[" + terminologyId.getValue() + "::" + codeString + "]";
	}
}
