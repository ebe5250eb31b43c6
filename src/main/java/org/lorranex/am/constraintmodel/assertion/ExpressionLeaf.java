/*
 * Represents the operand end of an expression tree: a leaf keeps one untyped item and a
 * ReferenceType saying whether that item is a constant, an attribute path or a primitive
 * constraint. Callers read the item through getItem and cast it according to getReferenceType.
 * There are no setters, so a leaf with a different item is always a new object, as clone builds.
 */
package org.lorranex.am.constraintmodel.assertion;

import org.lorranex.am.constraintmodel.primitive.CPrimitive;

/**
 * Expression node holding one operand: a constant, an attribute path, or a primitive constraint
 * (as in "archetype_id/value matches {/openEHR-EHR-OBSERVATION\..+/}").
 */
public class ExpressionLeaf extends ExpressionItem {

    /**
     * What the item of a leaf is.
     */
    public enum ReferenceType {
        CONSTANT,
        ATTRIBUTE,
        CONSTRAINT
    }

    private Object item;
    private ReferenceType referenceType;

    public ExpressionLeaf(String type, Object item, ReferenceType referenceType) {
        super(type);
        this.item = item;
        this.referenceType = referenceType;
    }

    public Object getItem() {
        return item;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    /**
     * A primitive constraint item is cloned too; the other items (strings, numbers, booleans) are
     * immutable and shared.
     */
    @Override
    public ExpressionLeaf clone() {
        Object copy = item instanceof CPrimitive ? ((CPrimitive) item).clone() : item;
        ExpressionLeaf leaf = new ExpressionLeaf(getType(), copy, referenceType);
        super.clone(leaf);
        return leaf;
    }
}
