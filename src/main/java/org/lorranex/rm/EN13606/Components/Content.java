/*
 * Abstract base for record components that carry an orig_parent_ref identifier. The no-argument
 * constructor creates a fresh identifier. The identifier-taking one stores the given reference,
 * and the id-taking ones leave it null. montaListaCamposDetallados uses that field, when present,
 * to build a set of detailed field listings.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.HashSet;
import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

public abstract class Content  extends RecordComponent{

	protected InstanceIdentifier orig_parent_ref;

    public Content() {
        super();
        orig_parent_ref = new InstanceIdentifier();

    }

	/**
	 * The identifier is stored by reference and may be null, in which case
	 * montaListaCamposDetallados returns an empty set.
	 */
	public Content(InstanceIdentifier orig_parent_ref) {
		super();
		this.orig_parent_ref = orig_parent_ref;
	}


    public Content(int id) {
        super(id);
    }

    public Content(int id, String nombre) {
        super(id, nombre);
    }

    /**
     * Subclasses with children override this. At this level there is no child list, so null is
     * returned rather than an empty Vector.
     */
    public Vector getSubComponents() {
        return null;
    }

    public String getNombreClase() {

        String nombreClase = this.getClass().getName();

        int ptoClase = nombreClase.lastIndexOf(".") + 1;

        return nombreClase.substring(ptoClase);

    }




	public abstract String obtenerEstructura();
	
	/**
	 * With a null orig_parent_ref, which is the case after the int constructors, the returned set
	 * is empty.
	 */
	public HashSet montaListaCamposDetallados(boolean isConComponentes,String nombreResto)
	{
		HashSet result = new HashSet();
		
		
		if (orig_parent_ref != null) {
			// The nested result is added as one element of the set. With nombreResto "entry." the
			// prefix becomes "entry.orig_parent_ref.".
			result.add (orig_parent_ref.montaListaCamposDetallados(isConComponentes, nombreResto + "orig_parent_ref."));            
		}
		
		return result;
	}	
}
