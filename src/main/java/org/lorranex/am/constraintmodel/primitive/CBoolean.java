/*
 * Constrains a boolean to true, false or both through two flags, and may carry an assumed default.
 * validValue is the single check, and isSatisfied parses a text key before deferring to it. An
 * assigned value exists only when exactly one flag is set, and the textual form lists the allowed
 * values with the default after "; ".
 */
package org.lorranex.am.constraintmodel.primitive;

/**
 * Boolean constraint: which of true and false are allowed.
 */
public class CBoolean extends CPrimitive {

    private boolean trueValid;
    private boolean falseValid;
    /**
     * Boxed so that null means there is no assumed value; setAssumedValue takes a primitive, so
     * once a value is set it cannot be cleared back to null.
     */
    private Boolean assumedValue;

    public CBoolean(boolean trueValid, boolean falseValid) {
        this.trueValid = trueValid;
        this.falseValid = falseValid;
    }

    public boolean isTrueValid() {
        return trueValid;
    }

    public boolean isFalseValid() {
        return falseValid;
    }

    public void setAssumedValue(boolean assumedValue) {
        this.assumedValue = assumedValue;
    }

    @Override
    public String getType() {
        return "DvBoolean";
    }

    /**
     * Only a Boolean can be valid.
     */
    @Override
    public boolean validValue(Object value) {
        if (!(value instanceof Boolean)) {
            return false;
        }
        return (Boolean) value ? trueValid : falseValid;
    }

    /**
     * Exactly one of true and false is allowed.
     */
    @Override
    public boolean hasAssignedValue() {
        return trueValid != falseValid;
    }

    @Override
    public Boolean assignedValue() {
        // When only false is allowed, trueValid is false, so the assigned value is Boolean.FALSE;
        // when only true is allowed, it is Boolean.TRUE.
        return hasAssignedValue() ? Boolean.valueOf(trueValid) : null;
    }

    @Override
    public boolean hasAssumedValue() {
        return assumedValue != null;
    }

    @Override
    public Boolean assumedValue() {
        return assumedValue;
    }

    @Override
    public CBoolean clone() {
        CBoolean copy = new CBoolean(trueValid, falseValid);
        copy.assumedValue = assumedValue;
        return copy;
    }

    /**
     * ADL form, e.g. "True, False; False".
     */
    @Override
    public String getTextualForm(String indent) {
        return PrimitiveForms.join(indent, "", assumedValue == null ? null : text(assumedValue),
                trueValid ? "True" : null, falseValid ? "False" : null);
    }

    /**
     * The key is "true" or "false" in any case.
     */
    @Override
    public boolean isSatisfied(String key) {
        // This check comes first because Boolean.valueOf gives false for any text other than
        // "true". Without it, a key such as "yes" would be read as false and would pass whenever
        // false is allowed.
        if (!key.equalsIgnoreCase("true") && !key.equalsIgnoreCase("false")) {
            return false;
        }
        return validValue(Boolean.valueOf(key));
    }

    @Override
    public String getTextualAssignedValue() {
        return hasAssignedValue() ? text(trueValid) : null;
    }

    private static String text(boolean value) {
        return value ? "True" : "False";
    }
}
