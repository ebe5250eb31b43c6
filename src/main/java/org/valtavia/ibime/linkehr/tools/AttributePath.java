package org.valtavia.ibime.linkehr.tools;

public class AttributePath extends NodePath{

	/**
	 * Used whenever the constructor or setType receives null, so the type set through them is
	 * never null.
	 */
	static private String anyType = "anySimpleType";

	public AttributePath(String p, String t) throws Exception
	{
		super(p);
		if (t == null) {
			this.type = anyType;
		} else {
			this.type = t;
		}
	}	
	

	public void setType(String type) {
		if (type == null) {
			this.type = anyType;
		} else {
			this.type = type;
		}
	}	
	
	
	/**
	 * Copies label, type, min and max.
	 */
	public AttributePath clone() 
	{
		AttributePath result = null;
		try {
			result = new AttributePath(label, this.type);
		} catch (Exception e) {
			//Nunca llega aqui
		}
		result.setMin(this.getMin());
		result.setMax(this.getMax());
		
		return result;		
	}

    /** Returns a table indented string representation of this object
     * @param indent a string with table or spaces characters
     * @return a String with the the object data*/
	public String toString(String indent) {
		return "\n" + indent + 
		"Nombre: @" + this.getLabel() + " Tipo: " + this.getType()+
			" "+min+":"+max;
	}
}
