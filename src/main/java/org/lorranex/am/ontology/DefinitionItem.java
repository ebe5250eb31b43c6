/*
 * Holds a code with its text and description, set once by the constructor and only read afterwards
 * through getters; any argument, null included, is stored as given.
 */
package org.lorranex.am.ontology;

/**
 * Definition of one term or constraint code in one language.
 */
public class DefinitionItem {

    private String code;
    private String text;
    private String description;

    public DefinitionItem(String code, String text, String description) {
        this.code = code;
        this.text = text;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }
}
