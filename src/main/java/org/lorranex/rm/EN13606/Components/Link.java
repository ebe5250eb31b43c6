/*
 * Holds one reference from a record component to a target. The reference is made of a coded nature
 * and role, a target identifier, two Boolean flags and a separate int id. The constructors fill
 * every field they are not given with a fresh empty object. copiaIgual deep-copies the fields
 * through each field's own copiaIgual, and montaListaCamposDetallados walks the same five fields
 * to build nested entries under a dotted path prefix.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.basic.Boolean;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

/**
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.coded.CodedValue"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.basic.Boolean"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.coded.CodedValue"
*/
public class Link{
 
	private CodedValue					nature;
	private InstanceIdentifier			target_rc_id;
	private CodedValue					role;
	private Boolean						follow_link;
	private Boolean						version_specific;
	/**
	 * Plain int id kept apart from the five model fields; the no-arg constructor leaves it at 0.
	 */
	private int identificador;
	

	public Link () {
		nature=new CodedValue();
		target_rc_id=new InstanceIdentifier();
		role=new CodedValue();
		follow_link=new Boolean();
		version_specific=new Boolean();
	}

	public Link (int identificador) {
		this.setId(identificador);
		nature=new CodedValue();
		target_rc_id=new InstanceIdentifier();
		role=new CodedValue();
		follow_link=new Boolean();
		version_specific=new Boolean();
	}

	/**
	 * Arguments are stored as passed, so a null nature here stays null, and copiaIgual and
	 * montaListaCamposDetallados then skip that field.
	 */
	public Link (int identificador, CodedValue nature) {
		this.setId(identificador);
		this.nature=nature;
		target_rc_id=new InstanceIdentifier();
		role=new CodedValue();
		follow_link=new Boolean();
		version_specific=new Boolean();
	}

	public Link (int identificador, CodedValue nature, InstanceIdentifier target_rc_id) {
		this.setId(identificador);
		this.nature=nature;
		this.target_rc_id=target_rc_id;
		role=new CodedValue();
		follow_link=new Boolean();
		version_specific=new Boolean();
	}

	public Link (int identificador, CodedValue nature, InstanceIdentifier target_rc_id, CodedValue role) {
		this.setId(identificador);
		this.nature=nature;
		this.target_rc_id=target_rc_id;
		this.role=role;
		follow_link=new Boolean();
		version_specific=new Boolean();
	}




	public int getId() {
		return identificador;
	}

	public void setId(int identificador) {
		this.identificador = identificador;
	}

	public Link  copiaIgual () {
		// new Link() fills every field with an empty object. A field that is null in this Link
		// therefore becomes a fresh empty object in the clone rather than staying null.
		Link clon=new Link();
		if (nature!=null)
			clon.nature=(CodedValue)nature.copiaIgual();
		if (target_rc_id!=null)
			clon.target_rc_id=(InstanceIdentifier)target_rc_id.copiaIgual();
		if (role!=null)
			clon.role=(CodedValue)role.copiaIgual();
		if (follow_link!=null)
			clon.follow_link=(Boolean)follow_link.copiaIgual();
		if (version_specific!=null)
			clon.version_specific=(Boolean)version_specific.copiaIgual();
		// The id is set last because the no-arg constructor used above left it at 0.
		clon.setId(this.getId());
		return clon;
	}

	/**
	 * Returns the simple class name: "org.lorranex.rm.EN13606.Components.Link" gives "Link". The
	 * lastIndexOf(".")+1 cut also works for a name with no dot, since -1+1 is 0.
	 */
	public String getNombreClase() {
		String cadena=getClass().getName();
		cadena=cadena.substring(cadena.lastIndexOf(".")+1);
		return cadena;
	}


	/**
	 * Builds one set entry per non-null field, each being that field's own nested result. With
	 * padre "Section." the nature entry gets the prefix "Section.Link.nature.".
	 */
	public HashSet montaListaCamposDetallados(boolean valores,	String padre) {
		HashSet objetos=new HashSet();
		String cadena=getClass().getName();
		cadena=cadena.substring(cadena.lastIndexOf(".")+1);
		cadena=padre+cadena+".";;
		// Each field is added as one element that is itself a collection, so the set holds nested
		// results, not flat names.
		if (nature!=null)		
			objetos.add(nature.montaListaCamposDetallados(valores, cadena+"nature."));
		if (target_rc_id!=null)		
			objetos.add(target_rc_id.montaListaCamposDetallados(valores, cadena+"target_rc_id."));
		if (role!=null)		
			objetos.add(role.montaListaCamposDetallados(valores, cadena+"role."));
		if (follow_link!=null)		
			objetos.add(follow_link.montaListaCamposDetallados(valores, cadena+"follow_link."));
		if (version_specific!=null)		
			objetos.add(version_specific.montaListaCamposDetallados(valores, cadena+"version_specific."));
		// The set comes back empty when all five fields are null.
		return objetos;
	}

}
