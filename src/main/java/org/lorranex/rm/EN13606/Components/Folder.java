/*
 * Models a folder that keeps subfolders and compositions in two separate ordered lists with no
 * duplicates. subComponent_Add and subComponent_Del choose the list by the runtime class name of
 * the component. obtenerEstructura writes all subfolders, recursively, before all compositions.
 * copiaIgual rebuilds both lists from each member's own copiaIgual, sets the id and finishes
 * through copiaFijos.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

/*
 * Implementa las carpetas
 */
public class Folder  extends RecordComponent{

	/**
	 * Both lists are created by every constructor, so the null checks in copiaIgual only matter if
	 * a list is replaced elsewhere.
	 */
	private Vector subFolders; // array de carpetas	
	private Vector compositions; // array de composiciones
	
	public Folder() {
		super();
		subFolders = new Vector();
		compositions = new Vector();
	}

	public Folder(int idEs) {
		super( idEs);
		subFolders = new Vector();
		compositions = new Vector();
	}
	
	public Folder(int idEs, String nombre) {
		super( idEs);
		name = new CharacterString(nombre);
		subFolders = new Vector();
		compositions = new Vector();
	}
	
	// solo devuelve las composiciones, no las subcarpetas
	public Vector getSubComponents()
	{
		return compositions;
	}	
	
	
	public String getNombreClase() {
		String nombreClase = this.getClass().getName();
	    int ptoClase = nombreClase.lastIndexOf(".")+1;
	    return nombreClase.substring(ptoClase);
	}
	
	
	/**
	 * The choice is made on the class name suffix: a name ending in "Composition" goes to
	 * compositions, one ending in "Folder" goes to subFolders, and any other component is silently
	 * ignored. A duplicate by equals is not added again.
	 */
	public void subComponent_Add(RecordComponent comp)
	{
		if(comp.getClass().getName().endsWith("Composition"))
		{
			if(!compositions.contains(comp))
				compositions.add(comp);			
		}
		else
		{
			if(comp.getClass().getName().endsWith("Folder"))
			{
			   if(!subFolders.contains(comp))
				  subFolders.add(comp);
			}
		}			
	}
	
	/**
	 * Removal follows the same suffix rule as subComponent_Add, so a component of any other class
	 * is never removed and nothing is reported.
	 */
	public void subComponent_Del(RecordComponent comp)
	{
		if(comp.getClass().getName().endsWith("Composition"))
		{
			if(compositions.contains(comp))
				compositions.removeElement(comp);			
		}
		else
		{
			if(comp.getClass().getName().endsWith("Folder"))
			{
			   if(subFolders.contains(comp))
				  subFolders.removeElement(comp);
			}
		}
	}

    public  String obtenerEstructura()
	{
		int limite = 0;
		Vector c=null;
		String buff = "<arquetipo nombre='" + getRCNombre() + "'" + " tipo=" + "'" + getNombreClase() + "'>";
		Folder folderLista;
        Composition compositionLista;
		
		// With two subfolders and no compositions, totalItems is 2, so the subarquetipos wrapper
		// is written. With both lists empty the folder gives a single empty arquetipo element.
		int totalItems = compositions.size()+subFolders.size();
		
		if(totalItems>0)
		{			
			buff += "<subarquetipos>";
		}
		
		// Output order is fixed: every subfolder comes before every composition, whatever order
		// they were added in.
		Iterator itSub = subFolders.iterator();
		Iterator itComp = compositions.iterator();
		
		while (itSub.hasNext())
		{
			// Each subfolder is cast to Folder and each composition to Composition, so the lists
			// must hold only those types or the casts throw ClassCastException.
			folderLista=(Folder)itSub.next();
			buff += folderLista.obtenerEstructura();			
			
		}
		while (itComp.hasNext())
		{
			compositionLista=(Composition)itComp.next();
			buff += compositionLista.obtenerEstructura();			
			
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
		Folder folderIgual=new Folder();
		
		// Subfolders are copied recursively through their own copiaIgual. Besides the shared
		// fields of copiaFijos, only the id is set on the copy.
		if(subFolders!=null)
		{
			Vector elemento=new Vector();
			Iterator itr=subFolders.iterator();
	
			while(itr.hasNext())
			{
	            obj=(RecordComponent)itr.next();
	            elemento.add(obj.copiaIgual());
			}
			folderIgual.subFolders=elemento;				
		}
        // Compositions are copied the same way, each through Composition.copiaIgual, keeping their
        // order.
        if(compositions!=null)
        {
        	Vector elemento=new Vector();	
        	Iterator itr=compositions.iterator();
        	
		    while(itr.hasNext())
		    {
                obj=(RecordComponent)itr.next();
                elemento.add(obj.copiaIgual());
		    }
		    folderIgual.compositions=elemento;	
        }				
		folderIgual.setId(getId());		
		return copiaFijos(this,folderIgual);
	
	}	
	
}
