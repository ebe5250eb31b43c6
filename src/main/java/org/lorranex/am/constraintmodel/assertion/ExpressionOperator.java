/*
 * Base for operator nodes of an expression tree: it stores the operator kind and whether the
 * source parenthesised the expression, and leaves the operands to subclasses. Both values are
 * fixed at construction and only read afterwards.
 */
package org.lorranex.am.constraintmodel.assertion;

/**
 * Expression node applying an operator to its operands (held by the subclasses).
 */
public abstract class ExpressionOperator extends ExpressionItem {
    private OperatorKind operator;
    private boolean precedenceOverridden;

    /**
     * @param precedenceOverridden whether the source put the expression between parentheses
     */
    public ExpressionOperator(String type, OperatorKind operator, boolean precedenceOverridden) {
        super(type);
        this.operator = operator;
        this.precedenceOverridden = precedenceOverridden;
    }

    public OperatorKind getOperator() {
        return operator;
    }

    public boolean isPrecedenceOverridden() {
        return precedenceOverridden;
    }
}
