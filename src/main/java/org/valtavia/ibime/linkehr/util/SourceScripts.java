package org.valtavia.ibime.linkehr.util;

import java.util.HashSet;

/**
 * This class encapsulates all the scripts related with a set of Archetypes
 * contained in an .LKR file and the source associated.
 * 
 * This way, we can associate each information source with:
 * 
 * - A set of archetypes
 * 
 * - A set of scripts
 * 
 * 
 */
class SourceScripts {

    // The information source
    String source;

    // All the scripts related with the pair archetype-source
    HashSet<String> scripts;

    /**
     * One instance per .lkr archive; LkrFileManager fills scripts after construction.
     */
    public SourceScripts(String source) {
        this.source = source;
        scripts = new HashSet<String>();
    }
}
