package org.valtavia.ibime.linkehr.terminology;

/**
 * Exception to be thrown when a concept code is unknown.
 * 
 *
 */
public class UnknownConceptCode extends Exception {
	//Unique identifier
	private static final long serialVersionUID = -2021274958051917266L;
	
	public UnknownConceptCode() {
		super();
	}
	
	public UnknownConceptCode(String conceptCode) {
		// The concept code is concatenated as is, so a null argument prints as "null".
		super("concept code: " + conceptCode + " is not valid in the code system");
	}
}
