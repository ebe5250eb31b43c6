/*
 * Reads a FOLDER constraint node from a parsed archetype: its complex sub-folder nodes, the
 * textual values constrained under the first composition's extension, and the folder's node text.
 * Each method first checks the reference model type without regard to case and returns an empty
 * result for any other type. It then swallows any exception from the node walk and returns what it
 * has so far. A null folder still throws, because the type check runs before the try. The main
 * method loads one ADL file and prints its folder name and archetype list.
 */
package org.valtavia.ibime.linkehr.editor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.valtavia.ibime.linkehr.exception.ParseADLException;
import org.valtavia.ibime.linkehr.io.IO;

public class ViewEHRUtils {
	
	//Get subfolders in the folder node given
	public ArrayList<CComplexObject> getSubfolders(CComplexObject folder) {
		ArrayList<CComplexObject> ret = new ArrayList<CComplexObject>();
		
		if(!folder.getRmTypeName().equalsIgnoreCase("FOLDER")) {
			return ret;
		}
		
		try {
		
			// Primitive children of sub_folders are skipped; only complex nodes count as folders.
			List<CObject> children = folder.getAttribute("sub_folders").getChildren();
		
			for(CObject o: children) {
				if(o instanceof CComplexObject) {
					ret.add((CComplexObject) o);
				}
			}
		}
		catch(Exception e){
			//We don't care
		}
		return ret;
		
	}
	
	//Get avaliable Archetypes in the folder given
	
	public ArrayList<String> getApplicableArchetypes(CComplexObject folder) {
		ArrayList<String> ret = new ArrayList<String>();
		
		if(!folder.getRmTypeName().equalsIgnoreCase("FOLDER")) {
			return ret;
		}
		
		try {
		
			//Get compositions list. It's always the first instance.
			
			CAttribute comp = folder.getAttribute("compositions");
			
			//Iterate
			
			for(CObject cobj: comp.getChildren()) {
				if(cobj instanceof CComplexObject) {
					
					CComplexObject cobj_ref = (CComplexObject) cobj;
					
					CAttribute ext = cobj_ref.getAttribute("extension");
					
					//Iterate over the extensions
					
					for(CObject cobj_ext: ext.getChildren()) {
						
						 // Each primitive child of extension adds its textual value, so two string
						 // constraints give two list entries.
						 if(cobj_ext instanceof CPrimitiveObject) {
							 CPrimitiveObject cprim = (CPrimitiveObject) cobj_ext;
							 ret.add(cprim.getItem().getTextualAssignedValue());
						 }
					}
					//Only the first complex object is used
					break;
				}
			}
		}
		catch(Exception e){
			//We don't care
		}
		return ret;
	}
	
	public String getFolderName(CComplexObject folder) {
		
		if(!folder.getRmTypeName().equalsIgnoreCase("FOLDER")) {
			return "";
		}
		
		try {
			// The node text comes from the archetype that owns the node, keyed by the folder's
			// node ID.
			return folder.getArchetype().getNodeText(folder.getNodeID());
		}
		catch(Exception e) {
			return "";
		}
		
	}
	
	public static void main(String[] foo) throws ParseADLException, IOException {
		ViewEHRUtils vu = new ViewEHRUtils();
		Archetype ar = IO.loadADL("res/CEN-EN13606-FOLDER.HCE.v1.adl");
		System.out.println(vu.getFolderName(ar.getDefinition()));
		System.out.println(vu.getApplicableArchetypes(ar.getDefinition()));
		System.out.println();
	}

}
