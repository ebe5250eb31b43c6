/*
 * Groups the binding items for one terminology name. The list is stored and returned as the same
 * object, so changes made through the getter show up here too.
 */
package org.lorranex.am.ontology;

import java.util.List;

/**
 * The bindings to one terminology.
 */
public class OntologyBinding {

    private String terminology;
    private List<OntologyBindingItem> bindingList;

    public OntologyBinding(String terminology, List<OntologyBindingItem> bindingList) {
        this.terminology = terminology;
        this.bindingList = bindingList;
    }

    public String getTerminology() {
        return terminology;
    }

    public List<OntologyBindingItem> getBindingList() {
        return bindingList;
    }
}
