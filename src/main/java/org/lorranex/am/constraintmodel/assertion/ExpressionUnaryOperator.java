/*
 * Represents an expression node with one operand and an operator kind. clone deep-copies the
 * operand into a new node and then applies the inherited clone(ExpressionItem) hook.
 */
package org.lorranex.am.constraintmodel.assertion;

public class ExpressionUnaryOperator extends ExpressionOperator {
    private ExpressionItem operand;

    public ExpressionUnaryOperator(String type, OperatorKind operator, boolean isPrecedenceOverridden, ExpressionItem operand) {
        super(type, operator, isPrecedenceOverridden);
        this.operand = operand;
    }

    public ExpressionItem getOperand() {
        return operand;
    }

    @Override
    public ExpressionUnaryOperator clone() {
        // The operand must be non-null, because cloning it on null throws NullPointerException.
        ExpressionUnaryOperator expression = new ExpressionUnaryOperator(getType(), getOperator(), isPrecedenceOverridden(), getOperand().clone());
        super.clone(expression);
        return expression;
    }
}
