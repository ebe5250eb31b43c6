/*
 * An identified set of code phrases that can be listed whole or tested for membership.
 */
package org.lorranex.rm.openehr.support.terminology;

import java.util.Set;

import org.lorranex.rm.openehr.datatypes.text.CodePhrase;

public interface CodeSet {

	String id();

	Set<CodePhrase> allCodes();

	boolean has(CodePhrase code);

}
