/*
 * A code set that can also find its codes by group ID, or by group name and language, and give the
 * rubric text for a code.
 */
package org.lorranex.rm.openehr.support.terminology;

import java.util.Set;

import org.lorranex.rm.openehr.datatypes.text.CodePhrase;

public interface Terminology extends CodeSet {

	Set<CodePhrase> codesForGroupID(String groupID);

	Set<CodePhrase> codesForGroupName(String groupName, String language);
	
	String rubricForCode(String code, String language);
	
	boolean hasCodeForGroupName(CodePhrase code, String groupName, String language);

}
