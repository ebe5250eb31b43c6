package org.lorranex.rm.openehr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to annotate parameters of a constructor.  
 *
 */

@Target (ElementType.PARAMETER)
@Retention (RetentionPolicy.RUNTIME)
public @interface Attribute {

	/**
	 * The name of the class attribute, (not constructor parameter!)
	 */
	String name();
	
	/**
	 * Whether this field can be null or not.
	 */
	boolean required() default false;
	
	/**
	 * Whether this attribute is system value or not.
	 */
	boolean system() default false;
}
