/*
 * A marker kept at runtime; DvBoolean and DvCount put it on the constructor whose parameters carry
 * Attribute annotations.
 */
package org.lorranex.rm.openehr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target (ElementType.CONSTRUCTOR)
@Retention (RetentionPolicy.RUNTIME)
public @interface FullConstructor {

}
