package org.lorranex.rm.EN13606.Components;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;

/*
 * Implementa o arquetipo cluster
 */

public class Cluster  extends Item{

	private CodedSimpleValue structure_type;
	/**
	 * parts holds the child items. getSubComponents and getElem return this same vector, so
	 * changes made through either one change this cluster.
	 */
	private Vector parts;
	
	public Cluster() {
		super();
		structure_type = new CodedSimpleValue();
		parts = new Vector() ;
	}

	public Cluster(int id) {
		super(id);
		parts = new Vector();
	}
	
	public Cluster(int id, String nombre) {
		super(id, nombre);
		parts = new Vector();
	}
	
	public String getNombreClase() {
		String nombreClase = this.getClass().getName();
	    // Keeps the text after the last dot, so "org.lorranex.rm.EN13606.Components.Cluster" gives
	    // "Cluster". With no dot, lastIndexOf gives -1 and index 0 keeps the whole name.
	    int ptoClase = nombreClase.lastIndexOf(".")+1;
	    return nombreClase.substring(ptoClase);
	}
	
	public Vector getSubComponents()
	{
		return parts;
	}
	
	public void subComponent_Add(Item comp)
	{
		if(!parts.contains(comp))
			parts.add(comp);
	}
	public void subComponent_Add(HashSet unaLista)
	{
	   // If every item of the set is already present, nothing is added. Otherwise only the missing
	   // items are appended, in the set's iteration order.
	   if(!parts.containsAll(unaLista))
	   {
	      Iterator itr=unaLista.iterator();
		  Item obj;
	      while(itr.hasNext())
	      {
	         // Each set element must be an Item. A failed cast stops the loop after earlier items
	         // were already appended.
	         obj=(Item)itr.next();
	         if(parts.contains(obj))
	         {
	        	 // ya incluido
	         }
	         else
	         {
	            parts.add(obj);
	         }
	      }
	   }
	}
	
	/**
	 * borrado en cluster
	 * @param comp
	 */
	public void subComponent_Del(RecordComponent comp)
	{
		// Matching uses equals, and only the first equal entry is removed.
		if(parts.contains(comp))
			parts.removeElement(comp);
	}
	
    public  String obtenerEstructura()
	{
		String buff = "<arquetipo nombre='" + getRCNombre() + "'" + " tipo=" + "'" + getNombreClase() + "'>";
		Item lista;
        int limite = 0;
		Vector c=null;
		int totalItems=parts.size();
		
		// An empty cluster yields only the opening and closing arquetipo tags, with no
		// subarquetipos wrapper.
		if(totalItems>0)
		{
			
			buff += "<subarquetipos>";
		}
		Iterator it = parts.iterator();
		while (it.hasNext())
		{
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
	 * Proporciona un vector de referencias a las entradas o elementos que cuelgan de este cluster
	 * @return
	 */
	public Vector getElem()
	{
		return parts;
	}
	
	/**
	 * Adiciona un objeto a la lista de elementos de este cluster
	 * @param elem - objeto a Elemento a incluir en la coleccion
	 * @return true si la coleccion ha sido alterada de forma que no tenga la misma l,ongitud y false si no hay diferencia
	 */
	public boolean addElem(Element elem)
	{
		// This skips the duplicate check that subComponent_Add makes, and Vector.add always
		// returns true.
		return parts.add(elem);
	}
	
	/**
	 * Obtiene el array de Elementos que cuelgan debajo de este cluster, en el orden de la coleccion; <br>
	 * la ultima posicion del array es null
	 *  @return
	 */
	public Element[] getArrayElem()
	{
		// obtengo el array de elementos que cuelgan de este cluster
		Element[] listaElementos = new Element [parts.size()+1];
		// paso el vector a un array
		Iterator itr=parts.iterator();
		// The array is one longer than parts: 3 elements give length 4, with null at index 3.
		// Every part must be an Element for the cast.
		int i=0;
		while(itr.hasNext())
		{
			listaElementos[i++]=(Element)itr.next();
		}
		// marco el fin del array
		listaElementos[i]=null;
		return listaElementos;
	
	}
	public RecordComponent copiaIgual()
	{
		RecordComponent obj;
		Cluster clusterIgual=new Cluster();
		Vector elemento=new Vector();
		Iterator itr=parts.iterator();
		
		while(itr.hasNext())
		{
			// Each child is replaced by its own copiaIgual result, in the same order. Besides the
			// shared fields of copiaFijos, only the id is set on the copy.
			obj=(RecordComponent)itr.next();
			elemento.add(obj.copiaIgual());
		}		
		clusterIgual.parts=elemento;
		clusterIgual.setId(getId());
		return copiaFijos(this,clusterIgual);	
	}	
	
}
