/*
 * Pairs a language string with the definition items written in it. Nothing here checks that codes
 * are distinct, that items are non-null, or that the items actually belong to that language.
 */
package org.lorranex.am.ontology;

import java.util.List;

/**
 * The definitions of one language.
 */
public class OntologyDefinitions {

    private String language;
    private List<DefinitionItem> definitions;

    /**
     * The list is kept as given, not copied.
     */
    public OntologyDefinitions(String language, List<DefinitionItem> definitions) {
        this.language = language;
        this.definitions = definitions;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The live list: changes to it change these definitions.
     */
    public List<DefinitionItem> getDefinitions() {
        return definitions;
    }
}
