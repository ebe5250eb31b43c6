/*
 * Parses an archetype's ADL once and keeps three things: its source text, a Properties table of
 * five descriptive fields, and the set of archive paths that hold it. Each field is read in its
 * own try block, so a missing or failing part of the parsed archetype leaves an empty string for
 * that key without stopping the others. Paths are stored as File.getPath strings, so one file
 * named by a relative and an absolute path counts as two entries.
 */
package org.valtavia.ibime.linkehr.util;

import java.io.File;
import java.util.HashSet;
import java.util.Properties;

import org.lorranex.am.Archetype;
import org.valtavia.ibime.linkehr.io.IO;

/**
 * Class in charge of extracting and store all the properties of a given
 * archetype and also the list of .lkr files that contain it
 * 
 * @see LkrFileManager
 * 
 */
class ArchetypeProperties {

    // The archetype ADL source code
    String adl;

    // These are all the properties that we are interested in extracting from
    // the archetype.
    Properties description;

    // The list of .lkr files that contain this archetype
    HashSet<String> files;

    /**
     * IO.parseADL runs outside any try block, so a parse failure propagates and no object is
     * built.
     */
    public ArchetypeProperties(String adl) throws Exception {
        this.adl = adl;
        Archetype archetype = IO.parseADL(adl);
        description = new Properties();
        try {
            // Author
            if (archetype.getDescription() != null && archetype.getDescription().getOriginalAuthor() != null && archetype.getDescription().getOriginalAuthor().get("name") != null)
                description.put("author", archetype.getDescription().getOriginalAuthor().get("name"));
            else
                description.put("author", "");
        } catch (Exception e) {
            // The catch stores the same empty default, so the key still exists when a getter
            // throws.
            description.put("author", "");
        }

        try {
            // Date
            if (archetype.getDescription() != null && archetype.getDescription().getOriginalAuthor() != null && archetype.getDescription().getOriginalAuthor().get("date") != null)
                description.put("date", archetype.getDescription().getOriginalAuthor().get("date"));
            else
                description.put("date", "");
        } catch (Exception e) {
            description.put("date", "");
        }
        // The value is read from the author map's "organisation" key but stored under
        // "organization".
        try {
            // Organization
            if (archetype.getDescription() != null && archetype.getDescription().getOriginalAuthor() != null && archetype.getDescription().getOriginalAuthor().get("organisation") != null)
                description.put("organization", archetype.getDescription().getOriginalAuthor().get("organisation"));
            else
                description.put("organization", "");
        } catch (Exception e) {
            description.put("organization", "");
        }
        // Description and concept both come from the ontology term at0000: its description here,
        // its text below.
        try {
            // Description
            if (archetype.getOntology() != null && archetype.getOntology().definition("at0000") != null && archetype.getOntology().definition("at0000").getDescription() != null)
                description.put("description", archetype.getOntology().definition("at0000").getDescription());
            else
                description.put("description", "");
        } catch (Exception e) {
            description.put("description", "");
        }
        try {
            // Concept
            if (archetype.getOntology() != null && archetype.getOntology().definition("at0000") != null && archetype.getOntology().definition("at0000").getText() != null)
                description.put("concept", archetype.getOntology().definition("at0000").getText());
            else
                description.put("concept", "");
        } catch (Exception e) {
            description.put("concept", "");
        }
        // The set starts empty; LkrFileManager adds each archive path with addFile after
        // construction.
        files = new HashSet<String>();
    }

    public void addFile(File file) {
        // A path that is already present is ignored by the HashSet.
        files.add(file.getPath());
    }

    public void removeFile(File file) {
        // Only an identical path string is removed.
        files.remove(file.getPath());
    }
}
