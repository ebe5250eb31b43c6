/*
 * Construct whose clone keeps the same parent, min and max and holds a clone of each child.
 */
package org.valtavia.ibime.linkehr.tools;

public class Sequence extends Construct{

	public Sequence() {
		
	}
	
	@Override
	public Sequence clone()
	{
		Sequence result = new Sequence();
		result.setParent(this.getParent());
		result.setMin(min);
		result.setMax(max);
		for (PathEntity child : this.children) {
			result.addChild(child.clone());
		}		
		return result;
	}
}
