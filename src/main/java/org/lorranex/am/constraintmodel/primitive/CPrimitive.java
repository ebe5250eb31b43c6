package org.lorranex.am.constraintmodel.primitive;

/**
 * Base class for primitive constraints.
 */
public abstract class CPrimitive {

    /**
     * Name of the primitive.
     */
    public abstract String getType();

    /**
     * Validate a primitive object.
     *
     * @param value
     */
    public abstract boolean validValue(Object value);

    /**
     * Whether a value is currently assigned.
     */
    public abstract boolean hasAssignedValue();

    /**
     * Meaningful only when hasAssignedValue returns true.
     */
    public abstract Object assignedValue();

    /**
     * Whether a default (assumed) value is set.
     */
    public abstract boolean hasAssumedValue();

    /**
     * Meaningful only when hasAssumedValue returns true. It is the default used when no value is
     * assigned.
     */
    public abstract Object assumedValue();

    @Override
    public abstract CPrimitive clone();

    /**
     * @param indent
     */
    public abstract String getTextualForm(String indent);

    public abstract boolean isSatisfied(String key);

    public abstract String getTextualAssignedValue();
}
