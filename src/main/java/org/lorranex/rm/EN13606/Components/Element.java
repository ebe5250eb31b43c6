/*
 * Models a leaf item that holds one DataValue and has no children: getSubComponents gives null and
 * obtenerEstructura writes an empty arquetipo element. copiaIgual builds a new Element with copies
 * of the value and the three item fields, sets the same id and finishes through copiaFijos.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;
import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.generic_collection.IVLts;

public class Element  extends Item{

	private DataValue value; 
	
	public Element() {
		super();
	}

	/**
	 * Item(int) leaves emphasis, obs_time and item_category null, unlike new Element(), which
	 * fills them with defaults.
	 */
	public Element(int idEs) {
		super( idEs);
	}

	/**
	 * The name is set directly as a CharacterString built from nombre instead of passing nombre to
	 * the superclass.
	 */
	public Element(int idEs, String nombre) {
		super(idEs);
		name=new CharacterString(nombre);
	}		
	public Vector getSubComponents()
	{
		return null;
	}	
	public String getNombreClase() {
		String nombreClase = this.getClass().getName();
	    int ptoClase = nombreClase.lastIndexOf(".")+1;
	    return nombreClase.substring(ptoClase);
	}		
	
	public  String obtenerEstructura()
	{
		// For an element whose getRCNombre gives "Peso" the output is "<arquetipo nombre='Peso'
		// tipo='Element'></arquetipo>".
		String buff = "<arquetipo nombre='" + getRCNombre() + "'" + " tipo=" + "'" + getNombreClase() + "'>";
		buff += "</arquetipo>";
		return buff;
	}	

	public RecordComponent copiaIgual()
	{
		Element elemento=new Element();

		// A null value leaves the copy's value null, and the id is carried over either way. A null
		// item field keeps the default made by new Element().
		if(value!=null)
		{
			elemento.value=value.copiaIgual();
		}		
		if(emphasis!=null)
			elemento.emphasis=(CodedValue)emphasis.copiaIgual();
		if(obs_time!=null)
			elemento.obs_time=(IVLts)obs_time.copiaIgual();
		if(item_category!=null)
			elemento.item_category=(CodedSimpleValue)item_category.copiaIgual();
		elemento.setId(getId());
		return copiaFijos(this,elemento);	
	}	
}
