/*
 * Numeric bounds held as boxed constants: the integer minimum is Integer.MIN_VALUE plus one, and
 * the floating-point minimums are the negated maximum values.
 */
package org.valtavia.ibime.linkehr.tools;

public class Constants {

	public static Integer maxInteger = Integer.MAX_VALUE;
	public static Integer minInteger = Integer.MIN_VALUE+1;
	public static Integer maxLong = Integer.MAX_VALUE;
	public static Integer minLong = Integer.MIN_VALUE+1;
	public static Float maxFloat = Float.MAX_VALUE;
	public static Float minFloat = -Float.MAX_VALUE;
	public static Double maxDouble = Double.MAX_VALUE;
	public static Double minDouble = -Double.MAX_VALUE;


}
