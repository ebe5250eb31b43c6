/*
 * Abstract base that holds only the local code; subclasses add what the code is bound to, either
 * terms or a query.
 */
package org.lorranex.am.ontology;

/**
 * Binding of one local code (at or ac code) to an external terminology.
 */
public abstract class OntologyBindingItem {

    private String code;

    public OntologyBindingItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
