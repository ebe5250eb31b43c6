/*
 * Base for named path nodes: the constructor rejects a null or empty label and starts occurrences
 * at 1..1, and getPath asks the parent construct for its path.
 */
package org.valtavia.ibime.linkehr.tools;

public abstract class NodePath extends PathEntity {	
	
	
	 protected String label; 
	 protected String type;
	 protected Construct parent;
	
	 public NodePath(String label) throws Exception{
		if (label==null||label.length()==0)
			throw new Exception("Internal error when building a NodePath, a valid label was expected");
		else
			this.label = label;
		min = new Integer(1);
		max = new Integer(1);
	}
	 
	 public Construct getParent() {
		return parent;
	}

	public void setParent(Construct parent) {
		this.parent = parent;
	}

	
 
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public abstract void setType(String type);

	public String getType() {
		return type;
	}
	
	
	  public String getPath() {
		  if (getParent()==null)
			  return "/"+label;
		  else
			  if(this instanceof AttributePath)
				  return getParent().getPath()+"/@"+label;
			  else
				  return getParent().getPath()+"/"+label;
	  }
	 
	public abstract NodePath clone();


	}
