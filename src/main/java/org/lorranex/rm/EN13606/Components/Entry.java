/*
 * Models an entry, a Content that carries an information provider, annotations, an act id and
 * status, a subject of information, an ordered list of items and a list of other participations.
 * The constructors take progressively more of these fields, and the ones not passed get fresh
 * defaults. items is the list exposed by getSubComponents, changed by subComponent_Add and
 * subComponent_Del, and rendered by obtenerEstructura. copiaIgual copies every field through its
 * own copiaIgual and finishes through copiaFijos.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.Context.FunctionalRole;
import org.lorranex.rm.EN13606.Context.RelatedParty;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.generic_collection.Set;

/*
 * Implementa la entry
 */
public class Entry  extends Content{

	private FunctionalRole info_provider;
	private Set annotations;
	private CharacterString act_id;
	private CodedValue act_status;
	private RelatedParty subject_of_information;
	/**
	 * items and other_participations are iterated by copiaIgual without a null check, so both must
	 * stay non-null.
	 */
	private Vector items;
	private Vector other_participations;
	
	
	/**
	 * Content() also creates orig_parent_ref here. Every constructor that takes an id goes through
	 * Content(int), which leaves orig_parent_ref null.
	 */
	public Entry() {
		super();
		info_provider = new FunctionalRole();
		annotations = new Set();
		act_id = new CharacterString();
		act_status = new CodedValue();
		subject_of_information = new RelatedParty();
		items = new Vector();
		other_participations = new Vector();
	}

	public Entry(int idEs) {
		super( idEs);
		info_provider = new FunctionalRole();
		annotations = new Set();
		act_id = new CharacterString();
		act_status = new CodedValue();
		subject_of_information = new RelatedParty();
		items = new Vector();
		other_participations = new Vector();
	}
	/**
	 * The name is set directly as a CharacterString built from nombre rather than through a
	 * superclass constructor taking the name.
	 */
	public Entry(int idEs, String nombre) {
		super( idEs);
		name=new CharacterString(nombre);
		info_provider = new FunctionalRole();
		annotations = new Set();
		act_id = new CharacterString();
		act_status = new CodedValue();
		subject_of_information = new RelatedParty();
		items = new Vector();
		other_participations = new Vector();
	}
	/**
	 * informa is stored as given and may be null. copiaIgual then leaves the copy with the default
	 * FunctionalRole from new Entry().
	 */
	public Entry(int idEs, String nombre,FunctionalRole informa) {
		super( idEs);
		name=new CharacterString(nombre);
		info_provider=informa;
		annotations = new Set();
		act_id = new CharacterString();
		act_status = new CodedValue();
		subject_of_information = new RelatedParty();
		items = new Vector();
		other_participations = new Vector();
	}	
	public Entry(int idEs, String nombre,FunctionalRole informa,RelatedParty sujeto) {
		super( idEs);
		name=new CharacterString(nombre);
		info_provider=informa;
		subject_of_information = sujeto;
		annotations = new Set();
		act_id = new CharacterString();
		act_status = new CodedValue();
		items = new Vector();
		other_participations = new Vector();
	}
	/**
	 * actId and stat are stored by reference, so later changes made through the caller's objects
	 * show in this entry.
	 */
	public Entry(int idEs, String nombre,FunctionalRole informa,RelatedParty sujeto,CharacterString actId,CodedValue stat) {
		super( idEs);
		name=new CharacterString(nombre);
		info_provider=informa;
		subject_of_information = sujeto;
		act_id = actId;
		act_status = stat;
		annotations = new Set();
		items = new Vector();
		other_participations = new Vector();
	}
	public Entry(int idEs, String nombre,FunctionalRole informa,RelatedParty sujeto,CharacterString actId,CodedValue stat,Set ann) {
		super( idEs);
		name=new CharacterString(nombre);
		info_provider=informa;
		subject_of_information = sujeto;
		act_id = actId;
		act_status = stat;
		annotations = ann;
		other_participations = new Vector();
		items = new Vector();
	}
	/**
	 * otros is stored by reference, not copied. It must be non-null and hold only FunctionalRole
	 * objects, because copiaIgual iterates it and casts each element.
	 */
	public Entry(int idEs, String nombre,FunctionalRole informa,RelatedParty sujeto,CharacterString actId,CodedValue stat,Set ann,Vector otros) {
		super( idEs);
		name=new CharacterString(nombre);
		info_provider=informa;
		subject_of_information = sujeto;
		act_id = actId;
		act_status = stat;
		annotations = ann;
		other_participations = otros;
		items = new Vector();
	}
	public String getNombreClase() {
		String nombreClase = this.getClass().getName();
	    int ptoClase = nombreClase.lastIndexOf(".")+1;
	    return nombreClase.substring(ptoClase);
	}		
	
	public Vector getSubComponents()
	{
		return items;
	}
	
	/**
	 * Duplicates are detected with equals and ignored, so the same item cannot appear twice. Any
	 * RecordComponent is accepted here.
	 */
	public void subComponent_Add(RecordComponent comp)
	{
		if(!items.contains(comp))
			items.add(comp);
	}
	public void subComponent_Del(RecordComponent comp)
	{
		if(items.contains(comp))
			items.removeElement(comp);
	}
	
    public  String obtenerEstructura()
	{
		// If getRCNombre gives "Toma" and items holds one Element named "Peso", the result is
		// "<arquetipo nombre='Toma' tipo='Entry'><subarquetipos><arquetipo nombre='Peso'
		// tipo='Element'></arquetipo></subarquetipos></arquetipo>".
		String buff = "<arquetipo nombre='" + getRCNombre() + "'" + " tipo=" + "'" + getNombreClase() + "'>";
		RecordComponent lista;
        int limite = 0;
		Vector c=null;
		int totalItems = items.size();
		
		if(totalItems>0)
		{			
			buff += "<subarquetipos>";
		}
		Iterator it = items.iterator();
		while (it.hasNext())
		{
			// Each child is cast to Item, so a non-Item component added through subComponent_Add
			// makes this throw ClassCastException. Cluster children recurse further through their
			// own obtenerEstructura.
			lista=(Item)it.next();
			buff += lista.obtenerEstructura();			
		}
		if(totalItems>0)
		{			
			buff += "</subarquetipos>";
		}
		buff += "</arquetipo>";
		return buff;
	}	

	
	/**
	 * Each non-null single field is replaced by its own copy. A null field leaves the default
	 * created by new Entry() rather than null.
	 */
	public RecordComponent copiaIgual()
	{
		RecordComponent obj;
		Entry entryIgual=new Entry();

		if(info_provider!=null)
		{
			entryIgual.info_provider=info_provider.copiaIgual();
		}
		if(annotations!=null)
		{
			entryIgual.annotations=(Set)annotations.copiaIgual();			
		}	 
		if(act_id!=null)
		{
			entryIgual.act_id=(CharacterString)act_id.copiaIgual();		
		}
		if(act_status!=null)
		{
			entryIgual.act_status=(CodedValue)act_status.copiaIgual();
		}
		if(subject_of_information!=null)
		{
			entryIgual.subject_of_information=subject_of_information.copiaIgual();
		}		
		Vector elemento=new Vector();		
		// Items are copied in list order, each through its own copiaIgual, so nested clusters are
		// copied recursively.
		Iterator itr=items.iterator();
		while(itr.hasNext())
		{
            obj=(RecordComponent)itr.next();
            elemento.add(obj.copiaIgual());
		}
		entryIgual.items=elemento;			
		Vector ele2=new Vector();	
		FunctionalRole ff;
		// The iterator is reused for the participations. Every element is cast to FunctionalRole
		// before its copy is taken.
		itr=other_participations.iterator();
		while(itr.hasNext())
		{
            ff=(FunctionalRole)itr.next();
            ele2.add(ff.copiaIgual());
		}
		entryIgual.other_participations=ele2;			
	
		// The id is set before copiaFijos, which receives both the source and the copy to carry
		// over the shared fields.
		entryIgual.setId(getId());		
		return copiaFijos(this,entryIgual);	
	}	
}
