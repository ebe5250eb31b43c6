package org.valtavia.ibime.linkehr.tools;

/**
 * <p>A PathEntity is a n object representing an element in a path.</p>
 * <p><b>Instances: </b>
 *  The posible instances of a PathEntity object are 
 *  <ul>
 * 	<li>NodePath: ElementPath and AttributePath.</li>
 * <li>Construct: Sequence and Choice</li>
 * </ul>
 * @see NodePath
 * @see NodePath
 * @see Choice
 * @see Sequence
 */
public abstract class PathEntity {
	
	protected Integer min;
	protected Integer max;
	
	/**
	 * Special type for anonymous types
	 */
	public static String anonymous = "anonymous";
	/**
	 * Special type for "any_type" elements
	 */
	public static String anyType = "any_Type";
	
	public abstract String toString(String tab);
	
	public abstract PathEntity clone();
	
	/**
	 * A null or negative minimum falls back to 1, not 0.
	 */
	public void setMin(Integer min){
		if (min!=null&&min.intValue()>=0)
			this.min = min;
		else
			this.min = new Integer(1);
	}
	
	/**
	 * A null maximum means unbounded. ElementPath.toString prints it as "unbounded".
	 */
	public void setMax(Integer max){
		this.max = max;
	}

	public Integer getMin() {
		return min;
	}

	public Integer getMax() {
		return max;
	}
	
	public abstract String getPath();
	
}
