/*
 * Stores an archetype's ontology and lets callers add and look up term definitions by language and
 * code. The single-language forms of addTermDefinition and definition just pass primaryLanguage
 * on, and both paths find a language's definitions through termDefinitions, which returns the
 * first matching entry. Additions write into termDefinitionsList and into the definitions lists in
 * place, so those lists must be mutable. Constraint definitions and bindings are only stored and
 * returned.
 */
package org.lorranex.am.ontology;

import java.util.ArrayList;
import java.util.List;

/**
 * Ontology section of an archetype: term and constraint definitions per language and bindings per
 * terminology. Lists are kept as given and returned live, so changes through them change the
 * ontology. Languages are matched ignoring case.
 */
public class ArchetypeOntology {

    private String primaryLanguage;
    private List<String> languagesAvailable;
    private List<String> terminologiesAvailable;
    private List<OntologyDefinitions> termDefinitionsList;
    private List<OntologyDefinitions> constraintDefinitionsList;
    private List<OntologyBinding> termBindingList;
    private List<OntologyBinding> constraintBindingList;

    /**
     * @param primaryLanguage the language the two- and one-argument forms work in
     */
    public ArchetypeOntology(String primaryLanguage, List<String> languagesAvailable,
            List<String> terminologiesAvailable, List<OntologyDefinitions> termDefinitionsList,
            List<OntologyDefinitions> constraintDefinitionsList, List<OntologyBinding> termBindingList,
            List<OntologyBinding> constraintBindingList) {
        this.primaryLanguage = primaryLanguage;
        this.languagesAvailable = languagesAvailable;
        this.terminologiesAvailable = terminologiesAvailable;
        this.termDefinitionsList = termDefinitionsList;
        this.constraintDefinitionsList = constraintDefinitionsList;
        this.termBindingList = termBindingList;
        this.constraintBindingList = constraintBindingList;
    }

    public List<String> getTerminologies() {
        return terminologiesAvailable;
    }

    public List<OntologyDefinitions> getTermDefinitionsList() {
        return termDefinitionsList;
    }

    public List<OntologyDefinitions> getConstraintDefinitionsList() {
        return constraintDefinitionsList;
    }

    public List<OntologyBinding> getTermBindingList() {
        return termBindingList;
    }

    public List<OntologyBinding> getConstraintBindingList() {
        return constraintBindingList;
    }

    /**
     * Adds the definition of a term in the primary language.
     */
    public void addTermDefinition(String code, String text, String description) {
        addTermDefinition(primaryLanguage, code, text, description);
    }

    /**
     * Adds the definition of a term in a language, replacing the one the code already has there.
     * The definitions of a language not yet in the ontology are added to the term definitions
     * list.
     */
    public void addTermDefinition(String language, String code, String text, String description) {
        DefinitionItem item = new DefinitionItem(code, text, description);
        OntologyDefinitions definitions = termDefinitions(language);
        if (definitions == null) {
            // A new language gets an empty, mutable list so the code below can add to it; the new
            // entry keeps the language text exactly as passed.
            definitions = new OntologyDefinitions(language, new ArrayList<DefinitionItem>());
            termDefinitionsList.add(definitions);
        }
        List<DefinitionItem> items = definitions.getDefinitions();
        for (int i = 0; i < items.size(); i++) {
            // Codes compare case-sensitively, unlike languages: adding at0001 once for "EN" and
            // once for "en" replaces one item, while AT0001 would become a second item.
            if (items.get(i).getCode().equals(code)) {
                // Replacing in place keeps the item's position, so the definitions stay in the
                // order they were first added.
                items.set(i, item);
                return;
            }
        }
        items.add(item);
    }

    /**
     * The term definition of a code in the primary language, or null.
     */
    public DefinitionItem definition(String code) {
        return definition(primaryLanguage, code);
    }

    /**
     * The term definition of a code in a language, or null.
     */
    public DefinitionItem definition(String language, String code) {
        OntologyDefinitions definitions = termDefinitions(language);
        if (definitions != null) {
            // The first item with an equal code wins. Null comes back both when the language has
            // no definitions and when it lacks the code.
            for (DefinitionItem item : definitions.getDefinitions()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        return null;
    }

    private OntologyDefinitions termDefinitions(String language) {
        for (OntologyDefinitions definitions : termDefinitionsList) {
            // Only the first matching entry counts, so with entries for both "en" and "EN", the
            // later one is never read or extended.
            if (definitions.getLanguage().equalsIgnoreCase(language)) {
                return definitions;
            }
        }
        return null;
    }
}
