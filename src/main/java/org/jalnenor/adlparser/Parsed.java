/*
 * Base of the parse nodes: toString uses Commons Lang reflection to print each non-static,
 * non-transient field on its own line.
 */
package org.jalnenor.adlparser;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class Parsed {

    private static final ToStringStyle style = ToStringStyle.MULTI_LINE_STYLE;

    public String toString() {

        return ToStringBuilder.reflectionToString(this, style);
    }
}
