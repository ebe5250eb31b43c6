/*
 * Produces a copy of an archetype in which each internal reference node is replaced by the node
 * its target path points to. solve builds a new Archetype around the cloned definition and walks
 * it depth-first, solveCObject and solveCAttribute calling each other while carrying a path string
 * and a flag that stays true only while every object and attribute on the way is mandatory. A
 * reference whose target is already on the current path forms a cycle: it throws while the flag is
 * true and otherwise resolves to the target node.
 */
package org.valtavia.ibime.linkehr.tools;

import java.util.ArrayList;
import java.util.List;

import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;

public class SolveInternalRef {
		
	/**
	 * The archetype being built; solveCObject resolves target paths against it, so it is set
	 * before the walk starts.
	 */
	private Archetype finalArchetype;
	
	public Archetype solve(Archetype arch) throws Exception {
		String path = "/";
		
		finalArchetype = new Archetype(arch.getAdlVersion(), arch.getArchetypeId().toString(), 
                arch.getParentArchetypeId() == null ? null : arch.getParentArchetypeId().
                toString(), arch.getConceptCode(), arch.getOriginalLanguage(), 
                arch.getTranslations(), arch.getDescription(), arch.getRevisionHistory(),
                arch.isControlled(), arch.getDefinition().clone(), 
                arch.getOntology(), arch.getInvariants(), arch.getTerminologyService());
		solveCObject(finalArchetype.getDefinition(), path, true);
		
		return finalArchetype;
	}
	
	private CObject solveCObject(CObject cobj, String path, boolean visitada) throws Exception {
		System.out.println("solveObject: " + cobj.getRmTypeName() + "[" + cobj.getNodeID() + "]");
		System.out.println("solveObject path: " + cobj.path());
		if (cobj.getOccurrences() != null && cobj.getOccurrences().getLower() != null
				&& cobj.getOccurrences().getLower().intValue() == 0) {
			visitada = false;
		}
		if (cobj.getNodeID() != null) {
			// Node ids extend the path, e.g. root at0000 gives "/[at0000]/", and its attribute
			// items with child at0001 gives "/[at0000]/items[at0001]/".
			path = path + "[" + cobj.getNodeID() + "]/";
		}
		if (cobj instanceof ArchetypeInternalRef) {
			ArchetypeInternalRef aux = (ArchetypeInternalRef) cobj;
			System.out.println("##### " + path + " ## " + aux.getTargetPath());
			System.out.println(path.contains(aux.getTargetPath()) + " " + visitada);
			// A substring test on the built path string decides whether the target lies on the way
			// down to this reference.
			if (path.contains(aux.getTargetPath())) {
				if (visitada) {
					throw new Exception ("Infinite recursion");
				} else {
					return finalArchetype.node(aux.getTargetPath());
				}
			} else {
				CObject obj = finalArchetype.node(aux.getTargetPath());
				if (obj == null) {
					throw new Exception("Invalid path");
				}
				// A target off the current path is itself resolved with the current path, so
				// references inside it are replaced too, and the result takes the reference's
				// place in its attribute.
				return solveCObject(obj, path, visitada);
			}			
		} else if (cobj instanceof CComplexObject) {
			CComplexObject nco = (CComplexObject) cobj;
			List<CAttribute> atts = new ArrayList<CAttribute>();
			for (CAttribute att : nco.getAttributes()) {
				atts.add(solveCAttribute(att, path, visitada));
			}
			return nco;
		} else {
			return cobj;
		}
	}
	
	private CAttribute solveCAttribute(CAttribute att, String path, boolean visitada) throws Exception {
		System.out.println("solveAttribute: " + att.getRmAttributeName());
		System.out.println();
		// An attribute that is not REQUIRED, or a multiple attribute whose cardinality may be
		// zero, makes the branch below it optional.
		if (att.getExistence() != CAttribute.Existence.REQUIRED) {
			visitada = false;
		}
		String newPath = path + att.getRmAttributeName();
		System.out.println("Estoy en: " + newPath);
		System.out.println();
		if (att instanceof CMultipleAttribute) {
			CMultipleAttribute cmatt = (CMultipleAttribute) att;
			if (cmatt.getCardinality() != null 
				&& cmatt.getCardinality().getInterval() != null
				&& cmatt.getCardinality().getInterval().getLower() != null
				&& cmatt.getCardinality().getInterval().getLower().intValue() == 0) {
				visitada = false;	
			}
		}
		List<CObject> objects = new ArrayList<CObject>();
		for (CObject obj : att.getChildren()) {
			objects.add(solveCObject(obj, newPath, visitada));
		}
		// Children are replaced in place on the attribute, so the object owning it sees the
		// resolved nodes.
		att.setChildren(objects);
		return att;
	}
}
