/*
 * A Content subclass holding an ordered list of child components and a coded category name.
 * Children are added only when contains finds no equal entry. obtenerEstructura renders the tree
 * recursively as nested tags, and copiaIgual clones children one by one before copiaFijos copies
 * the shared fields. montaListaCamposDetallados nests the parent's entries and each child's
 * entries under a "Section." prefix.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;

/**
@uml.dependency   supplier="org.lorranex.rm.EN13606.Components.Content"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.coded.CodedValue"
*/
public class Section extends Content{
	
	private CodedValue							catNombre;
	private Vector								members;

	
	public Section (){
		super();
		catNombre= new CodedValue();
		members = new Vector();
	}

	/**
	 * Unlike the no-arg constructor, this one and the next leave catNombre null. A clone of such a
	 * section still gets the fresh empty CodedValue from new Section().
	 */
	public Section (int identificador){
		super(identificador);
		members = new Vector();
	}

	public Section (int identificador, String name){
		super(identificador, name);
		members = new Vector();
	}

	
	public CodedValue getCatNombre (){
		return catNombre;
	}

	public void setCatNombre (CodedValue codeNombre) {
		this.catNombre = codeNombre;
	}

	public String getNombreClase() {
		String cadena=getClass().getName();
		cadena=cadena.substring(cadena.lastIndexOf(".")+1);
		return cadena;
	}

	/**
	 * Returns the live list, so changes made through it bypass the duplicate check in
	 * subComponent_Add.
	 */
	public Vector getSubComponents() {
		return members;
	}

	public void subComponent_Add(RecordComponent sub) {
		// contains compares with equals, so a child equal to one already present is not added a
		// second time.
		if (! members.contains(sub))
			members.add(sub);
	}

	public void subComponent_Del(RecordComponent sub) {
		if (members.contains(sub))
			members.removeElement(sub);
	}

	/**
	 * A section named "A" with no members gives <arquetipo nombre='A' tipo='Section'></arquetipo>.
	 * Members' output is wrapped in a subarquetipos element, and each member must be a Content or
	 * the cast throws a ClassCastException.
	 */
	public String obtenerEstructura() {
		String salida="<arquetipo nombre='"+getRCNombre()+"'"+
						" tipo="+"'"+getNombreClase()+"'>";
		Iterator it;
		int num=0;
		Content con=null;
		num=members.size();
		if (num>0)
			salida+="<subarquetipos>";
		it=members.iterator();
		while (it.hasNext()) { 
			con=(Content)it.next();
			salida+=con.obtenerEstructura();
		}
		if (num>0)
			salida+="</subarquetipos>";
		return salida+"</arquetipo>";
	}

	/**
	 * The clone gets deep copies of members, of catNombre and of the shared fields, and the same id.
	 */
	public RecordComponent  copiaIgual () {
		Section clon=new Section();
		if (catNombre!=null)
			clon.catNombre=(CodedValue)catNombre.copiaIgual();
		Vector apoyo=new Vector();
		Iterator it=members.iterator();
		while (it.hasNext()) {
			RecordComponent elemento=(RecordComponent)it.next();
			apoyo.add(elemento.copiaIgual());
		}
		clon.members=apoyo;
		clon.setId(this.getId());
		// copiaFijos runs last and overwrites only the shared fields and links, leaving members
		// and catNombre as set above.
		return copiaFijos(this,clon);
	}

	


	public HashSet montaListaCamposDetallados(boolean valores,	String padre) {
		HashSet objetos=new HashSet();
		String cadena=getClass().getName();
		cadena=cadena.substring(cadena.lastIndexOf(".")+1);
		cadena=padre+cadena+".";;
		// The inherited entries go in as one nested set under the same prefix. Each member then
		// adds its own set under prefix plus "members.".
		objetos.add(super.montaListaCamposDetallados(valores,cadena));
		if (members!=null) {
			Iterator it=members.iterator();
			while (it.hasNext()) {
				Content contenido=(Content)it.next();
				objetos.add(contenido.montaListaCamposDetallados(valores, cadena+"members."));
			}
		}
		return objetos;
	}

}
