/*
 * Represents an element node of a path tree whose content is either an owned construct or a
 * reference to a construct shared with another element. setConstruct and setReference each clear
 * the other, and setConstruct also makes this element the construct's parent so paths can be built
 * upward. A null or empty type is stored as the anonymous marker.
 */
package org.valtavia.ibime.linkehr.tools;

public class ElementPath extends NodePath{
	
	private Construct construct;
	private Construct reference;
	
	public ElementPath(String label) throws Exception {
		super(label);
		type = anonymous;
	}
	
	public ElementPath(String label, String type) throws Exception {
		super(label);
		if (type==null||type.length()==0)
			this.type = anonymous;
		else
			this.type = type;
	}
	
	public boolean isPrimitive() {
		return XMLSchemaAnalyzer.isPrimitiveType(getType());
	}
	
	public void setConstruct(Construct construct) {
		if (construct!=null){
			this.construct= construct;
			reference = null;
			construct.setParent(this);
		}
	}

	public Construct getConstruct() {
		return construct;
	}
	
	public String toString(String tab){
		String _max=null;
		String ret = "";
		// A null max prints as unbounded, so min 0 with max null prints "0:unbounded".
		if (max==null)
			_max = "unbounded";
		else
			_max = max.toString();
			
		// A reference prints the type it points to instead of expanding the shared construct.
		if (!isReference()){
			ret += "\n"+tab+"Nombre: "+getLabel()+" Tipo: "+getType()+" "+min+":"+_max;
			if (construct!=null)
				ret+=construct.toString(tab+"    ");
		}
		else 
			ret += "\n"+tab+"Nombre: "+getLabel()+" "+min+":"+_max+" referencia a : "+type;
		return ret;
	}

	public void setType(String type){
		if (type==null||type.length()==0)
			this.type = anonymous;
		else
			this.type = type;
	}

	public String getType() {
		return type;
	}
	
	public Construct getReference() {
		return reference;
	}

	public void setReference(Construct reference) {
		construct = null;
		this.reference = reference;
	}
	
	public boolean isReference() {
		return reference!=null;
	}
	
	public ElementPath clone() {
		ElementPath eaux = null;
		try {
			eaux=new ElementPath(this.label,type);
		} catch (Exception e) {
		}
		eaux.setMin(this.getMin());
		eaux.setMax(this.getMax());
		// Owned content is deep-cloned, while a reference is handed to the copy as the same
		// object.
		if (construct!=null) {
			eaux.setConstruct(construct.clone());
			eaux.reference = null;
		}
		else
			eaux.setReference(this.reference);
		return eaux;
	}

	/**
	 * Navega por el arbol buscando un tipo
	 * @param name
	 * @return
	 */
	public Construct getConstructForType(String name) {
		Construct result = null;
		// Only owned content is searched, depth-first, and the first match in child order wins.
		if (construct==null)
			return null;
		if (type!=null&&type.equals(name)&&construct!=null)
			return this.getConstruct();
		else 
			for (PathEntity p: construct.getChildren()){
				if (p instanceof ElementPath) {
					result = ((ElementPath)p).getConstructForType(name);
					if (result!=null)
						return result;
				}
			}
		return null;
	}

	public void unFoldReference() {
		// The referenced construct itself becomes owned content, without a copy and without
		// setting its parent.
		this.construct = this.reference;
		reference=null;
	}
}
