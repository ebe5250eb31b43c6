/*
 * Operator kinds passed to unary and binary expression nodes, covering comparison, matching,
 * logical, quantifier and arithmetic operations.
 */
package org.lorranex.am.constraintmodel.assertion;

public enum OperatorKind {
    OP_EQ,
    OP_NE,
    OP_LE,
    OP_LT,
    OP_GT,
    OP_GE,
    OP_MATCHES,
    OP_NOT,
    OP_AND,
    OP_OR,
    OP_XOR,
    OP_IMPLIES,
    OP_FOR_ALL,
    OP_EXISTS,
    OP_PLUS,
    OP_MINUS,
    OP_MULTIPLY,
    OP_DIVIDE,
    OP_EXP;
}
