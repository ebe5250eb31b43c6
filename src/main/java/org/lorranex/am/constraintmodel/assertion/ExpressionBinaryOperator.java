/*
 * Represents an expression node with two operands: an operator kind plus left and right
 * subexpressions. clone builds a new node from deep copies of both operands, then hands it to the
 * inherited clone(ExpressionItem) hook, which copies the base state.
 */
package org.lorranex.am.constraintmodel.assertion;

public class ExpressionBinaryOperator extends ExpressionOperator {
    private ExpressionItem leftOperand;
    private ExpressionItem rightOperand;

    public ExpressionBinaryOperator(String type, OperatorKind operator, boolean isPrecedenceOverridden, ExpressionItem leftOperand, ExpressionItem rightOperand) {
        super(type, operator, isPrecedenceOverridden);
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
    }

    public ExpressionItem getLeftOperand() {
        return leftOperand;
    }

    public ExpressionItem getRightOperand() {
        return rightOperand;
    }

    @Override
    public ExpressionBinaryOperator clone() {
        // Both operands must be non-null, because each is cloned recursively and a null operand
        // throws NullPointerException.
        ExpressionBinaryOperator expression = new ExpressionBinaryOperator(getType(), getOperator(), isPrecedenceOverridden(), getLeftOperand().clone(), getRightOperand().clone());
        // The type was already passed to the constructor, so in ExpressionItem's version this step
        // only reassigns the same value.
        super.clone(expression);
        return expression;
    }
}
