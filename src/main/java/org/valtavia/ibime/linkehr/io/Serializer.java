/*
 * Turns an archetype into its text form, and may fail with an IOException.
 */
package org.valtavia.ibime.linkehr.io;

import java.io.IOException;

import org.lorranex.am.Archetype;

public interface Serializer {	
	public String output(Archetype input) throws IOException;	
}
