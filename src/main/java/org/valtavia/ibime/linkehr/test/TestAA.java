/*
 * Loads a reference-model COMPOSITION archetype and a patient-summary business archetype from
 * fixed relative paths, merges them with ArchetypeAlgebra and writes the result in ADL to
 * res/merged.adl; any exception is only printed.
 */
package org.valtavia.ibime.linkehr.test;

import java.io.File;

import org.lorranex.am.Archetype;
import org.valtavia.ibime.linkehr.io.IO;
import org.valtavia.ibime.linkehr.tools.ArchetypeAlgebra;

public class TestAA {

	public static void main(String[] args)
	{
		Archetype rmArchetype;
		Archetype businessArchetype;
		Archetype result;
	    
	    try {
	    	rmArchetype = IO.loadADL(new File("data/rm/CEN/EN13606/archetypes/COMPOSITION.adl"));
	    	businessArchetype = IO.loadADL(new File("res/CEN-EN13606-COMPOSITION.Patient_Summary.v1.adl"));
	    	result = new ArchetypeAlgebra().merge(rmArchetype, businessArchetype);
	    	IO.serialize(IO.Format.ADL, result, "res/merged.adl");
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
}
