/*
 * Looks up terminologies by name and code sets by ID, and reports whether either is present.
 */
package org.lorranex.rm.openehr.support.terminology;

public interface TerminologyService {
	
	public static final String OPENEHR = "openehr";
	
	Terminology terminology(String name);
	
	CodeSet codeSet(String id);
	
	boolean hasTerminology(String name);
	
	boolean hasCodeSet(String id);

}
