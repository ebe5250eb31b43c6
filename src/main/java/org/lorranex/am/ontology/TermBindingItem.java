/*
 * Pairs a code, kept by the base class, with a list of term strings. The list is stored and
 * returned as the same object, not copied.
 */
package org.lorranex.am.ontology;

import java.util.List;

/**
 * Binding of a term code to one or more terms of a terminology, e.g. "[SNOMED-CT::123456]".
 */
public class TermBindingItem extends OntologyBindingItem {

    private List<String> terms;

    public TermBindingItem(String code, List<String> terms) {
        super(code);
        this.terms = terms;
    }

    public List<String> getTerms() {
        return terms;
    }
}
