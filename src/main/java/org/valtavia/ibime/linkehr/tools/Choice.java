/*
 * Choice's clone copies the parent and the min/max bounds and clones each child; addChild makes
 * the new Choice the parent of those clones.
 */
package org.valtavia.ibime.linkehr.tools;

import java.util.Vector;

public class Choice extends Construct{

	public Choice clone()
	{
		Choice result = new Choice();
		result.setParent(this.getParent());
		result.setMin(min);
		result.setMax(max);
		Vector<PathEntity> children = this.getChildren();
		for(PathEntity child : children) {
			result.addChild(child.clone());
		}
		return result;
	}
}
