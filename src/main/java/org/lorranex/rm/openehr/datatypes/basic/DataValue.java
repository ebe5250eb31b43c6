package org.lorranex.rm.openehr.datatypes.basic;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.lorranex.rm.openehr.RMObject;

/**
 * Abstract and explicitly-rooted ancestor class for all openEHR data value
 * types. Each sub-class represents a specific data type and is constrained to
 * handle only that type. Data types are represented as subtypes, and therefore
 * have the usual features of inheritance, abstractness and polymorphism.
 * Application code (as opposed to Common IM and openEHR Base Types code) should
 * declare attributes, method parameters and method return values to be of the
 * abstract class Data value, in order to make it maximally type-independent.
 * 
 *
 */
public abstract class DataValue extends RMObject {

	private static final long serialVersionUID = 1L;

	protected DataValue() {
	}

	@Override
	public String toString() {
		// Built by reflection over all fields, subclass fields included, one per line, so new
		// fields appear here without edits.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}
}
