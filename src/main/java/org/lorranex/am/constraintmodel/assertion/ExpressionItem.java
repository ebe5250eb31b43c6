/*
 * Abstract base for expression tree nodes, each carrying a type tag that callers compare against
 * the string constants below. Each subclass's clone() builds a new instance and then calls
 * clone(ExpressionItem) to copy the base fields into it.
 */
package org.lorranex.am.constraintmodel.assertion;

public abstract class ExpressionItem {

    public static final String BOOLEAN="BOOLEAN";
    public static final String REAL="REAL";
    public static final String INTEGER="INTEGER";
    public static final String STRING="STRING";
    public static final String ARCHETYPE="ARCHETYPE";
    public static final String RM="RM";

    private String type;

    public ExpressionItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isTypeBoolean() {
        // Putting the constant first means a null type returns false instead of throwing.
        return BOOLEAN.equals(type);
    }

    @Override
    public abstract ExpressionItem clone();
    /**
     * Copies this node's type into a freshly built copy.
     */
    public void clone(ExpressionItem expression) {
        expression.type = this.type;
    }
}
