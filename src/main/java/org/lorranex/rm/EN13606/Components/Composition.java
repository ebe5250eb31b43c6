/*
 * Models a composition that holds a composer identifier, a clinical session, an optional category
 * name and an ordered list of Content children with no duplicates. subComponent_Add and
 * subComponent_Del change that list, and getSubComponents returns it directly. obtenerEstructura
 * builds nested arquetipo markup by calling obtenerEstructura on each child in list order.
 * copiaIgual builds a new Composition whose fields and children are copies made by their own
 * copiaIgual, then finishes through copiaFijos.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.Context.Clinical_Session;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

/*
 * Implementa el arquetipo composition
 */

public class Composition  extends RecordComponent{

	private InstanceIdentifier composer;  
	private Clinical_Session clinical_session;
	private Vector content;
	/**
	 * All three constructors create composer and clinical_session, but catNombre stays null until
	 * setCatNombre is called, so copiaIgual skips it on a fresh composition.
	 */
	private CodedValue catNombre;
	
	public Composition() {
		super();
		content = new Vector();
		composer = new InstanceIdentifier();
		clinical_session = new Clinical_Session();
		content = new Vector();
	}

	public Composition(int id) {
		super(id);
		content = new Vector();
		composer = new InstanceIdentifier();
		clinical_session = new Clinical_Session();
		content = new Vector();
	}
	
	public Composition(int id, String nombre) {
		super(id, nombre);
		content = new Vector();
		composer = new InstanceIdentifier();
		clinical_session = new Clinical_Session();
		content = new Vector();
	}
	
	public String getNombreClase() {
		String nombreClase = this.getClass().getName();
	    int ptoClase = nombreClase.lastIndexOf(".")+1;
	    return nombreClase.substring(ptoClase);
	}
	
	public Vector getSubComponents()
	{
		return content;
	}
	
	/**
	 * Duplicates are judged with equals and ignored. The type is not checked here, yet
	 * obtenerEstructura casts every child to Content, so only Content objects belong in this list.
	 */
	public void subComponent_Add(RecordComponent comp)
	{
		if(!content.contains(comp))
			content.add(comp);
	}
	/**
	 * removeElement drops only the first equal occurrence, and an absent component leaves the list
	 * unchanged.
	 */
	public void subComponent_Del(RecordComponent comp)
	{
		if(content.contains(comp))
			content.removeElement(comp);
	}
			
	public CodedValue getCatNombre() {
		return catNombre;
	}

	public void setCatNombre(CodedValue catNombre) {
		this.catNombre = catNombre;
	}

//	   Inserta todas las extensiones del objeto que se  incluye en la lista
	public void subComponent_Add(HashSet unaLista)
	{
	   // If the list already holds every element of the set, nothing happens. Otherwise each
	   // element is cast to Content, so a non-Content element throws ClassCastException, and only
	   // absent ones are appended in the set's iteration order, which HashSet does not define.
	   if(!content.containsAll(unaLista))
	   {
	      Iterator itr=unaLista.iterator();
	      Content obj;
	      while(itr.hasNext())
	      {
	         obj=(Content)itr.next();
	         if(content.contains(obj))
	         {
	        	 ///no hago nada
	         }
	         else
	         {
	            content.add(obj);
	         }
	      }
	   }
	}
    public  String obtenerEstructura()
	{
		// If getRCNombre gives "Alta" and there are no children, the result is exactly "<arquetipo
		// nombre='Alta' tipo='Composition'></arquetipo>".
		String buff = "<arquetipo nombre='" + getRCNombre() + "'" + " tipo=" + "'" + getNombreClase() + "'>";
		Content lista;
        int limite = 0;
		Vector c=null;
		int totalItems=content.size();
		
		// The subarquetipos wrapper is written only when there is at least one child, so an empty
		// composition yields a single empty arquetipo element.
		if(totalItems>0)
		{
			
			buff += "<subarquetipos>";
		}
		Iterator it = content.iterator();
		while (it.hasNext())
		{
			lista=(Content)it.next();
			buff += lista.obtenerEstructura();
			
		}
		if(totalItems>0)
		{			
			buff += "</subarquetipos>";
		}
		buff += "</arquetipo>";
		return buff;
	}  	

			
	public RecordComponent copiaIgual()
	{
		RecordComponent obj;
		Composition composicionIgual=new Composition();
		Vector elemento=new Vector();
		
		// Each nested field is copied only when non-null. A null field leaves the fresh value
		// created by new Composition(), except catNombre, which stays null.
		if(composer!=null)
		{
			composicionIgual.composer=(InstanceIdentifier)composer.copiaIgual();
		}
		if(clinical_session!=null)
		{
			composicionIgual.clinical_session=clinical_session.copiaIgual();
		}
		if(catNombre!=null)
		{
			composicionIgual.catNombre=(CodedValue)catNombre.copiaIgual();
		}
		// Children are copied through their own copiaIgual, keeping order. Among the remaining
		// fields, the id and the shared ones (copiaFijos) are carried over.
		if(content!=null)
		{
			Iterator itr=content.iterator();
			while(itr.hasNext())
			{
                obj=(RecordComponent)itr.next();
                elemento.add(obj.copiaIgual());
			}
			composicionIgual.content=elemento;			
		}	
		composicionIgual.setId(getId());
		return copiaFijos(this,composicionIgual);	
	}	
	
}
