/*
 * Pairs a code, kept by the base class, with the Query it is bound to; the query is stored as
 * given.
 */
package org.lorranex.am.ontology;

/**
 * Binding of a constraint code to a terminology query.
 */
public class QueryBindingItem extends OntologyBindingItem {

    private Query query;

    public QueryBindingItem(String code, Query query) {
        super(code);
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }
}
