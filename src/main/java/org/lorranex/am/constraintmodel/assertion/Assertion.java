/*
 * Holds one assertion as both its parsed expression tree and the source text it came from, plus
 * the optional tag and the variables it names. All four fields are set only by the constructor and
 * there are no setters, so an instance does not change after construction. The getters hand back
 * the objects as given, without copies, including a null variables list.
 */
package org.lorranex.am.constraintmodel.assertion;

import java.util.List;

/**
 * Boolean expression used in slot includes/excludes and invariants, with its optional tag, its
 * source text and its variables.
 */
public class Assertion {
    private String tag;
    private ExpressionItem expression;
    private String stringExpression;
    private List<AssertionVariable> variables;

    /**
     * @param tag the label before the expression, or null
     * @param expression the parsed expression
     * @param stringExpression the expression as written
     * @param variables the variables, or null
     */
    public Assertion(String tag, ExpressionItem expression, String stringExpression, List<AssertionVariable> variables) {
        this.tag = tag;
        this.expression = expression;
        this.stringExpression = stringExpression;
        this.variables = variables;
    }

    public String getTag() {
        return tag;
    }

    public ExpressionItem getExpression() {
        return expression;
    }

    public String getStringExpression() {
        return stringExpression;
    }

    public List<AssertionVariable> getVariables() {
        return variables;
    }
}
