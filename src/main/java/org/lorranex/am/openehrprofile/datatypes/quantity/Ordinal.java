/*
 * Pairs an integer with a code phrase. Equality and hashing use both fields, so the same number
 * with a different code counts as a different ordinal in list lookups.
 */
package org.lorranex.am.openehrprofile.datatypes.quantity;

import org.lorranex.rm.openehr.datatypes.text.CodePhrase;

/**
 * One allowed ordinal: a value and the code it stands for, as in ADL "1|[local::at0003]".
 */
public class Ordinal {

	private int value;
	private CodePhrase symbol;

	public Ordinal(int value, CodePhrase symbol) {
		this.value = value;
		this.symbol = symbol;
	}

	public int getValue() {
		return value;
	}

	public CodePhrase getSymbol() {
		return symbol;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Ordinal)) {
			return false;
		}
		Ordinal o = (Ordinal) obj;
		return value == o.value && symbol.equals(o.symbol);
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since it mixes the same two fields.
		return 31 * value + symbol.hashCode();
	}
}
