/*
 * Checks strings against a full-match regular expression and an allowed-values list, where passing
 * either one is enough. Because a pattern lets other values through, an assigned value exists only
 * when there is no pattern and the list holds exactly one value. isSatisfied and
 * getTextualAssignedValue reuse validValue and assignedValue, and the textual form writes the
 * pattern and list in ADL syntax with the default appended.
 */
package org.lorranex.am.constraintmodel.primitive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String constraint: a regular expression, a list of allowed values, or both (a value then needs
 * to match either); with neither, any string is allowed.
 */
public class CString extends CPrimitive {

    private String pattern;
    private List<String> list;
    private String assumedValue;

    public CString(String pattern, List<String> list) {
        this.pattern = pattern;
        this.list = list;
    }

    public CString(String pattern, List<String> list, String assumedValue) {
        this(pattern, list);
        this.assumedValue = assumedValue;
    }

    public String getPattern() {
        return pattern;
    }

    public List<String> getList() {
        return list;
    }

    public void setAssumedValue(String assumedValue) {
        this.assumedValue = assumedValue;
    }

    @Override
    public String getType() {
        return "String";
    }

    /**
     * Only a String can be valid. The pattern must match the whole value.
     */
    @Override
    public boolean validValue(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        if (pattern == null && list == null) {
            return true;
        }
        // Example: with pattern "[a-z]+" and list ["A"], "A" passes through the list, "b" passes
        // through the pattern, and "B" fails both. Pattern.matches compiles the pattern on every
        // call and throws PatternSyntaxException for an invalid one.
        return (list != null && list.contains(value)) || (pattern != null && Pattern.matches(pattern, (String) value));
    }

    /**
     * A list of one value and no pattern.
     */
    @Override
    public boolean hasAssignedValue() {
        return pattern == null && list != null && list.size() == 1;
    }

    @Override
    public String assignedValue() {
        return hasAssignedValue() ? list.get(0) : null;
    }

    @Override
    public boolean hasAssumedValue() {
        return assumedValue != null;
    }

    @Override
    public String assumedValue() {
        return assumedValue;
    }

    @Override
    public CString clone() {
        // The list is copied, so edits to the clone's list do not reach the original; the strings
        // themselves are immutable.
        return new CString(pattern, list == null ? null : new ArrayList<String>(list), assumedValue);
    }

    /**
     * ADL form, e.g. "/[a-z]+/" or "\"a\", \"b\"; \"a\""; slashes in the pattern are escaped.
     * With neither pattern nor list, the pattern ".*" that any string matches.
     */
    @Override
    public String getTextualForm(String indent) {
        // Escape example: the pattern a/b is written as /a\/b/, so the inner slash does not end
        // the ADL pattern early.
        return PrimitiveForms.join(indent, "/.*/", assumedValue == null ? null : PrimitiveForms.quote(assumedValue),
                pattern == null ? null : "/" + pattern.replace("/", "\\/") + "/",
                list == null ? null : PrimitiveForms.list(list, true));
    }

    @Override
    public boolean isSatisfied(String key) {
        return validValue(key);
    }

    @Override
    public String getTextualAssignedValue() {
        return assignedValue();
    }
}
