/*
 * Wraps a single URL string, stored as given and only read back through getUrl.
 */
package org.lorranex.am.ontology;

/**
 * Terminology query that a constraint code stands for, given by its URL.
 */
public class Query {

    private String url;

    public Query(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
