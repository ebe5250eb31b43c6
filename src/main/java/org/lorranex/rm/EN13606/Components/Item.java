/*
 * Abstract base for items in an entry's tree. It holds an emphasis code, an observation time
 * interval and an item category. The no-argument constructor fills all three with defaults, while
 * the id-taking ones leave them null. montaListaCamposDetallados collects the detailed field
 * listing of each non-null field into one set.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.generic_collection.IVLts;

public abstract class Item  extends RecordComponent{ 

    protected CodedValue emphasis;
    protected IVLts obs_time;
    protected CodedSimpleValue item_category;

    public Item () {
        super( );
        emphasis = new CodedValue();
        obs_time = new IVLts();
        item_category = new CodedSimpleValue();
    }

	/**
	 * emphasis, obs_time and item_category stay null here, so montaListaCamposDetallados skips
	 * them and copies fall back to defaults.
	 */
	public Item(int idEs) {
		super( idEs);

	}	

	public Item(int idEs, String nombre) {
		super(idEs, nombre);
	}
	

    public abstract String obtenerEstructura();

    
 	/**
 	 * Each nested result is added as one element of the set, with the field name appended to the
 	 * prefix. With nombreResto "item." the prefixes become "item.emphasis.", "item.obs_time." and
 	 * "item.item_category.". With all three fields null the set is empty.
 	 */
 	public HashSet montaListaCamposDetallados(boolean isConComponentes,String nombreResto)
 	{
 		
 		HashSet result = new HashSet();
		
 		if (emphasis != null) {
 			result.add (emphasis.montaListaCamposDetallados(isConComponentes, nombreResto + "emphasis."));            
 		}
 		if (obs_time != null) {
 			result.add (obs_time.montaListaCamposDetallados(isConComponentes, nombreResto + "obs_time."));            
 		}
 		if (item_category != null) {
 			result.add (item_category.montaListaCamposDetallados(isConComponentes, nombreResto + "item_category."));            
 		}
 		
 		return result;
 	}	
    
}
