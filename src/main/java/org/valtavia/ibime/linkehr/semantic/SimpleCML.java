/*
 * Holds a type, a previous type, an integer interval range and a label, with nothing but getters
 * and setters. The no-argument constructor leaves every field null, and the three-argument one
 * sets all of them except previousType, which is only set through its setter.
 */
package org.valtavia.ibime.linkehr.semantic;

import org.lorranex.rm.openehr.support.basic.Interval;

public class SimpleCML {

	private String type;
	private String previousType;
	private Interval<Integer> range;
	private String label;

	public SimpleCML() {
		
	}

	public SimpleCML(String type, Interval<Integer> range, String label) {
		this.type = type;
		this.range = range;
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public Interval<Integer> getRange() {
		return range;
	}

	public String getLabel() {
		return label;
	}

	public String getPreviousType() {
		return previousType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRange(Interval<Integer> range) {
		this.range = range;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPreviousType(String previousType) {
		this.previousType = previousType;
	}

}
