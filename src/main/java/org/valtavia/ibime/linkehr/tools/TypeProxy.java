/*
 * Pairs a type name with an optional Construct; both constructors and setType replace a null or
 * empty name with PathEntity.anonymous.
 */
package org.valtavia.ibime.linkehr.tools;

public class TypeProxy {
	
	private String type;
	
	/**
	 * Stays null after the one-argument constructor until setConstruct is called.
	 */
	private Construct construct;
	
	public TypeProxy(String type) {
		if (type == null ||type.length() == 0) {
			this.type = PathEntity.anonymous;
		} else {
			this.type = type;
		}
	}
	
	public TypeProxy(String type, Construct construct) {
		if (type == null ||type.length() == 0) {
			this.type = PathEntity.anonymous;
		} else {
			this.type = type;
		}
		this.construct = construct;
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setType(String type) {
		if (type == null ||type.length() == 0) {
			this.type = PathEntity.anonymous;
		} else {
			this.type = type;
		}
	}
	
	public Construct getConstruct() {
		return this.construct;
	}
	
	public void setConstruct(Construct construct) {
		this.construct = construct;
	}
}
