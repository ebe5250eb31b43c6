package org.valtavia.ibime.linkehr.terminology;

/**
 * Exception to be thrown when the specified code system is unknown.
 * 
 *
 */
public class UnknownCodeSystem extends Exception {
	//Unique identifier
	private static final long serialVersionUID = 951835680624367402L;
	
	public UnknownCodeSystem() {
		super();
	}

	public UnknownCodeSystem(String codeSystem) {
		// The code system value is concatenated as is, so a null argument prints as "null".
		super("The code system: " + codeSystem + " does not exist");
	}
}
