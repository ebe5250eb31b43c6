package org.valtavia.ibime.linkehr.exception;

public class ParseADLException extends Exception {

	private static final long serialVersionUID = -6441172493429243348L;
	private String reason;
	private int line;
	
	public ParseADLException() {
		super();
	}

	public ParseADLException(String s) {
		super(s);
	}

	/**
	 * This form keeps the text in getReason() and does not pass it to the exception message.
	 */
	public ParseADLException(String s, int line) {
		this.reason = s;
		this.line = line;
	}

	public String getReason() {
		return reason;
	}

	public int getLine() {
		return line;
	}
	
}
