/*
 * Abstract container of path entities with a parent link and occurrence bounds that default to
 * 1..1, plus logic that combines a Sequence or Choice with another construct. Children are never
 * copied on adding: addChild makes this construct their parent, so adding a child elsewhere moves
 * its parent link.
 */
package org.valtavia.ibime.linkehr.tools;

import java.util.Vector;

public abstract class Construct extends PathEntity{

	protected Vector<PathEntity> children;
	protected PathEntity parent;
	
	public Construct(){
		children = new Vector<PathEntity>();
		min = new Integer(1);
		max = new Integer(1);
	}
	
	
	public Vector<PathEntity> getChildren() {
		return this.children;
	}
	
	public void addChild(PathEntity child)
	{
		// Null children are ignored; only NodePath and Construct children get their parent set.
		if(child!=null) {
			this.children.add(child);
			if (child instanceof NodePath)
				((NodePath) child).setParent(this);
			else
				if (child instanceof Construct)
					((Construct) child).setParent(this);
		}
	}
	
	
	public abstract Construct clone();
	
	public void addAll(Vector<PathEntity> ht)
	{
		//add the ht elements as children of this construct
		for (PathEntity pe : ht) {
			this.addChild(pe);
		}
	}
	

	/**
	 * Builds a new construct with default bounds, without cloning children. A null argument gives
	 * a copy of the same kind, and two Sequences concatenate with this one first. Sequence with
	 * Choice gives a Choice of one Sequence per option: Seq(a,b) with Choice(x,y) gives
	 * Choice(Seq(a,b,x), Seq(a,b,y)). Choice with Sequence puts each own option before the
	 * Sequence's children. Two Choices give an empty Choice.
	 */
	public Construct merge(Construct cns)
	{
		Construct construct = null;
		Sequence auxSequence = null;
		
		if (cns == null) {
			if (this instanceof Choice)
				construct =new Choice();
			else
				if (this instanceof Sequence)
					construct = new Sequence();
			//añadir hijo de los constructs desde este construct
			construct.addAll(this.getChildren());

		} else {
			if ((this instanceof Sequence)&&(cns instanceof Sequence)){
				construct = new Sequence();
				construct.addAll(this.getChildren());
				construct.addAll(cns.getChildren());
			} else {
				construct = new Choice();
				if ((this instanceof Sequence)&&(cns instanceof Choice)) {
					for( PathEntity child : cns.getChildren() ) {
						auxSequence = new Sequence();
						auxSequence.addAll(this.getChildren());
						auxSequence.addChild(child);
						construct.addChild(auxSequence);
					}	
				} else 
					if ((this instanceof Choice)&&(cns instanceof Sequence)) {
						for( PathEntity child : this.getChildren() ) {
							auxSequence = new Sequence();
							auxSequence.addChild(child);
							auxSequence.addAll(cns.getChildren());
							construct.addChild(auxSequence);
						}	
					}
			}
		}
		return construct;
			
	}

	public PathEntity getParent() {
		return parent;
	}
	

	public void setParent(PathEntity parent) {
		this.parent = parent;
	}


	public String toString(String indent)
	{
		String result = "";
		if (this instanceof Choice){
			for (PathEntity child : children)
				result += "\n"+indent+"CHOICE OF "+min+":"+max+child.toString("   "+indent);
		} else {
			for (PathEntity child : children)
				result += child.toString("   "+indent);
		}
		return result;
	}
	
    /** Returns the path of the parent entity
     * @return the path of the parent, or null if there is no parent*/
    public String getPath(){
    	if (parent != null)
    		return parent.getPath();
    	return null;
    }


}
