/*
 * Read-only pair of a variable's name and its definition text, exposed through two getters.
 */
package org.lorranex.am.constraintmodel.assertion;

/**
 * Named variable of an assertion, e.g. "$x" defined as a path.
 */
public class AssertionVariable {
    private String name;
    private String definition;

    public String getName() {
        return name;
    }

    public String getDefinition() {
        return definition;
    }
}
