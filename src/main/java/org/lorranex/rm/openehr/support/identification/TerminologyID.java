/*
 * Holds one final terminology name; equality and hash code come from that string alone, so two
 * instances with the same text are interchangeable as map keys or set members.
 */
package org.lorranex.rm.openehr.support.identification;

import java.io.Serializable;

/**
 * Identifier of a terminology, such as <code>ISO_639-1</code> or
 * <code>local</code>.
 */
public class TerminologyID implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String value;

	public TerminologyID(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TerminologyID && value.equals(((TerminologyID) obj).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
