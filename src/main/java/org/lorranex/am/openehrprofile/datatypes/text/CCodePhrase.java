/*
 * Constrains a code phrase by a terminology and an optional list of code strings, with an optional
 * assumed value. The constructor's null checks set the any-allowed flag, which isValid and
 * isSubsetOf test first. Past that check, isValid tests the constraint against itself, while
 * isSubsetOf asks whether this constraint is at least as wide as another.
 */
package org.lorranex.am.openehrprofile.datatypes.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.CDomainType;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.basic.Interval;
import org.lorranex.rm.openehr.support.identification.TerminologyID;

/**
 * Constraint on a CODE_PHRASE: a terminology and the codes allowed from it, as in ADL
 * "[local::at0001, at0002; at0001]".
 */
public class CCodePhrase extends CDomainType {

	private TerminologyID terminologyId;
	private List<String> codeList;
	private CodePhrase assumedValue;

	/**
	 * With neither terminology nor codes, any code phrase is allowed; with a terminology and no
	 * codes, any code of that terminology.
	 *
	 * @param codeList the allowed codes, or null
	 * @param assumedValue the default, or null
	 */
	public CCodePhrase(String path, Interval<Integer> occurrences, String nodeID, TerminologyID terminologyId,
			List<String> codeList, CodePhrase assumedValue) {
		super(terminologyId == null && codeList == null, path, "CODE_PHRASE", occurrences, nodeID);
		this.terminologyId = terminologyId;
		this.codeList = codeList;
		this.assumedValue = assumedValue;
	}

	public TerminologyID getTerminologyId() {
		return terminologyId;
	}

	public List<String> getCodeList() {
		return codeList;
	}

	public CodePhrase getAssumedValue() {
		return assumedValue;
	}

	/**
	 * Codes need a terminology, a code list is not empty, and the assumed value is one of the
	 * allowed code phrases.
	 */
	@Override
	public boolean isValid() {
		if (isAnyAllowed()) {
			return true;
		}
		// A code list without a terminology, or an empty code list, makes the constraint invalid.
		if (terminologyId == null || (codeList != null && codeList.isEmpty())) {
			return false;
		}
		// For [local::at0001, at0002; at0001], the assumed value shares the terminology local and
		// its code at0001 is listed, so the result is true. An assumed at0003 would give false.
		return assumedValue == null || (terminologyId.equals(assumedValue.getTerminologyID())
				&& (codeList == null || codeList.contains(assumedValue.getCodeString())));
	}

	/**
	 * True when every code phrase the other constraint allows is allowed here: same terminology,
	 * and this code list (if any) holds all of the other's codes.
	 */
	@Override
	public boolean isSubsetOf(ArchetypeConstraint other) {
		if (isAnyAllowed()) {
			return true;
		}
		if (!(other instanceof CCodePhrase)) {
			return false;
		}
		CCodePhrase o = (CCodePhrase) other;
		// Objects.equals lets two null terminologies match. An other with neither terminology nor
		// codes allows everything, so a restricted constraint cannot contain it.
		if (o.isAnyAllowed() || !Objects.equals(terminologyId, o.terminologyId)) {
			return false;
		}
		// A null list here accepts every code of the terminology. An other listing only at0001
		// fits inside at0001, at0002, but not the reverse.
		return codeList == null || (o.codeList != null && codeList.containsAll(o.codeList));
	}

	@Override
	public CCodePhrase clone() {
		// The code list is copied so that edits to either list stay separate; the terminology id
		// and the assumed value are shared.
		CCodePhrase copy = new CCodePhrase(path(), getOccurrences(), getNodeID(), terminologyId,
				codeList == null ? null : new ArrayList<String>(codeList), assumedValue);
		super.clone(copy);
		return copy;
	}
}
