/*
 * Keeps the state needed to add new codes to an archetype under edit and to check its constraints
 * against the reference model. The constructor resolves the reference-model archetype and gathers
 * the at-codes already used in the definition and in the original-language term definitions. It
 * also finds the highest ac-code in constraint definitions and bindings. The getNext methods then
 * hand out the lowest unused number and record it, so repeated calls never return the same code.
 * Validation and applicability queries compare nodes against the comprehensive archetype, and
 * getNextVirtualCode needs getMappingArchetype to have run first, because only that method fills
 * idVirtualList.
 */
package org.valtavia.ibime.linkehr.semantic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;

import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.ArchetypeSlot;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.ConstraintRef;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.am.ontology.ArchetypeOntology;
import org.lorranex.am.ontology.DefinitionItem;
import org.lorranex.am.ontology.OntologyBinding;
import org.lorranex.am.ontology.OntologyBindingItem;
import org.lorranex.am.ontology.OntologyDefinitions;
import org.valtavia.ibime.linkehr.repository.ReferenceModelManager;
import org.valtavia.ibime.linkehr.tools.ArchetypeAlgebra;

public class SemanticManager {
	
	private Archetype archetype;
	/**
	 * Reference-model archetype for the edited archetype's originator, name and entity; it is
	 * merged into both the comprehensive and the mapping archetypes.
	 */
	private Archetype rmArchetype;
	private Archetype comprehensiveArchetype;
	private Archetype parentArchetype;
	/**
	 * Highest ac-code number seen so far; constraint codes are always one past it and never fill
	 * gaps.
	 */
	private int lastConstraintCode;
	/**
	 * Sorted, duplicate-free lists of used numbers; the generators binary-search and insert into
	 * them, so the sort order must hold.
	 */
	private List<Integer> idList;
	private List<Integer> idSpecializedList;
	private List<Integer> idVirtualList;
	
	public SemanticManager(Archetype mixedArchetype) throws Exception{
		this(mixedArchetype, null);
	}
	
	public SemanticManager(Archetype mixedArchetype, Archetype parentArchetype) throws Exception{
		archetype = mixedArchetype;
		this.parentArchetype = parentArchetype;
		rmArchetype = ReferenceModelManager.getInstance().getEntityArchetype(this.archetype.getArchetypeId().rmOriginator(), this.archetype.getArchetypeId().rmName(), this.archetype.getArchetypeId().rmEntity());
		// When the repository has no match, falls back to the edited archetype itself, whose
		// definition is replaced by a clone of its own.
		if(rmArchetype == null) {
			System.out.println("## Error recovering Reference Model Archetype.");
			System.out.println("## Maybe this reference model has not been imported into the application.");
			rmArchetype = this.archetype;
			rmArchetype.setDefinition(mixedArchetype.getDefinition().clone());
		}
		ArchetypeOntology ontology = this.archetype.getOntology();
		// Breadth-first walk over the definition collecting the used term codes
		Queue<CObject> queue = new LinkedBlockingQueue<CObject>();
		idList = new LinkedList<Integer>();
		Set<Integer> auxIdList = new TreeSet<Integer>();
		idSpecializedList = new LinkedList<Integer>();
		Set<Integer> auxIdSpecializedList = new TreeSet<Integer>();
		queue.offer(this.archetype.getDefinition());
		while (!queue.isEmpty()) {
			CObject object =  queue.poll();
			String objectId = object.getNodeID();
			if(objectId != null) {
				// Codes ending in "at", such as a bare "at", are skipped. For example, "at0003"
				// splits to ["0003"] and adds 3 to idList, while "at0.1" at depth 1 splits to two
				// parts and adds 1 to the specialized list.
				if (objectId.startsWith("at") && !objectId.endsWith("at")) {
					String[] splitObjectId = objectId.substring(2).split("\\.");
					if (splitObjectId.length > 1) {
						// Only specializations at exactly this archetype's depth are recorded;
						// codes from shallower or deeper levels are ignored.
						if (splitObjectId.length == archetypeDepth()+1) {
							idSpecializedList.add(Integer.parseInt(splitObjectId[splitObjectId.length-1]));
						}
					} else {
						idList.add( Integer.parseInt( splitObjectId[0]) );
					}
				}
			}
			if (object instanceof CComplexObject) {
				for (CAttribute attribute : ((CComplexObject) object).getAttributes()) {
					queue.addAll(attribute.getChildren());
				}
			}
		}
		List<OntologyDefinitions> definitionsList = ontology.getTermDefinitionsList();
		for (OntologyDefinitions definitions: definitionsList) {
			if(definitions.getLanguage().equalsIgnoreCase(this.archetype.getOriginalLanguage().getCodeString())) {
				List<DefinitionItem> items = definitions.getDefinitions();
				for(DefinitionItem item : items) {
					String code = item.getCode();
					if (code != null && code.startsWith("at") && !code.endsWith("at")) {
						String[] splitCode = code.substring(2).split("\\.");
						if (splitCode.length > 1) {
							if (splitCode.length == archetypeDepth()+1) {
								auxIdSpecializedList.add(Integer.parseInt(splitCode[splitCode.length-1]));
							}
						} else {
							auxIdList.add(Integer.parseInt(splitCode[0]));
						}
					}
				}
				// Only the first definitions block in the original language is read.
				break;
			}
		}
		// Union of codes found in the tree and in the ontology, then sorted, because HashSet order
		// is arbitrary and binarySearch in the generators needs sorted input.
		Set<Integer> auxSet1 = new HashSet<Integer>(idList);
		auxSet1.addAll(auxIdList);
		idList = new LinkedList<Integer>(auxSet1);
		Set<Integer> auxSet2 = new HashSet<Integer>(idSpecializedList);
		auxSet2.addAll(auxIdSpecializedList);
		idSpecializedList = new LinkedList<Integer>(auxSet2);
		Collections.sort(idList);
		Collections.sort(idSpecializedList);
		lastConstraintCode = 0;
		definitionsList = ontology.getConstraintDefinitionsList();
		for (OntologyDefinitions definitions: definitionsList) {
			if(definitions.getLanguage().equalsIgnoreCase(this.archetype.getOriginalLanguage().getCodeString())) {
				List<DefinitionItem> items = definitions.getDefinitions();
				for(DefinitionItem item : items) {
					String code = item.getCode();
					// Uses the number before any dot, so "ac0007.1" counts as 7.
					int constraintCode = Integer.parseInt(code.substring(2).split("\\.")[0]);
					lastConstraintCode = (constraintCode > lastConstraintCode)?constraintCode:lastConstraintCode;
				}
				break;
			}
		}
		List<OntologyBinding> bindings = ontology.getConstraintBindingList();
		// Bindings are scanned for every terminology, with no language filter, so a code bound but
		// not defined still raises the maximum.
		for(OntologyBinding binding : bindings) {
			List<OntologyBindingItem> itemList = binding.getBindingList();
			for(OntologyBindingItem item : itemList){
				int constraintCode = Integer.parseInt(item.getCode().substring(2).split("\\.")[0]);
				lastConstraintCode = (constraintCode > lastConstraintCode)?constraintCode:lastConstraintCode;
			}
		}
	}
	
	/**
	 * This is rebuilt on every call. A merge failure is thrown to the caller, wrapped in a
	 * RuntimeException.
	 */
	private Archetype getComprehensiveArchetype() {
		try{
			if(archetype.getParentArchetypeId() != null && parentArchetype != null){
				ArchetypeAlgebra a = new ArchetypeAlgebra();
				comprehensiveArchetype = a.merge(rmArchetype, parentArchetype);
			}else{
				comprehensiveArchetype = rmArchetype;
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
		return comprehensiveArchetype;
	}
	
	public boolean isValidArchetype() throws Exception {
		Validator v = new Validator();
		// True when the edited definition is contained in the comprehensive definition, as decided
		// by the Validator.
		boolean result = v.testContainment(getComprehensiveArchetype().getDefinition(), archetype.getDefinition());
		return result;
	}
	
	public boolean isValidConstraint(ArchetypeConstraint constraint) {
		ArchetypeConstraint refPath = null;
		// Objects are looked up by path; any other constraint is treated as a CAttribute and found
		// by its rm name under the reference node of its parent.
		if(constraint instanceof CObject) {
			refPath = getComprehensiveArchetype().referenceNode(constraint.path(), constraint.genericPath());
		}
		else {
			CObject aux = getComprehensiveArchetype().referenceNode(constraint.getParent().path(), constraint.getParent().genericPath());
			if(aux instanceof CComplexObject){
				refPath = ((CComplexObject) aux).getAttribute(((CAttribute) constraint).getRmAttributeName());
			}
		}
		// A constraint with no counterpart in the comprehensive archetype is invalid.
		if (refPath == null) return false;
		return refPath.contains(constraint);
	}

	public ArrayList<ArchetypeConstraint> getApplicableConstraints(
			ArchetypeConstraint constraint) {
		// Returns an empty list for a null constraint or one with no reference counterpart, and
		// null when the constraint and its counterpart are of different kinds.
		if(constraint == null)
			return new ArrayList<ArchetypeConstraint>();
		ArchetypeConstraint refPath = null;
		if(constraint instanceof CObject) {
			refPath = getComprehensiveArchetype().referenceNode(constraint.path(), constraint.genericPath());
		}
		else {
			CObject aux = getComprehensiveArchetype().referenceNode(constraint.getParent().path(), constraint.getParent().genericPath());
			if(aux instanceof CComplexObject){
				refPath = ((CComplexObject) aux).getAttribute(((CAttribute) constraint).getRmAttributeName());
			}
		}
		if (refPath == null) 
			return new ArrayList<ArchetypeConstraint>();
		// For complex objects, the result is every reference attribute whose rm name the
		// constraint does not yet use.
		if (refPath instanceof CComplexObject &&
			constraint instanceof CComplexObject) {
			CComplexObject n1 = (CComplexObject)refPath;
			CComplexObject n2 = (CComplexObject)constraint;
			List<CAttribute> n1Attrs = n1.getAttributes();
			List<String> n2AttrNames = new ArrayList<String>();
			ArrayList<ArchetypeConstraint> retAttrs = new ArrayList<ArchetypeConstraint>();
			List<ArchetypeConstraint> intersect = new ArrayList<ArchetypeConstraint>();
			for(ArchetypeConstraint node : n1Attrs) {
				retAttrs.add(node);
			}
			List<CAttribute> n2Attrs = n2.getAttributes();
			for(ArchetypeConstraint node : n2Attrs) {
				n2AttrNames.add(((CAttribute)node).getRmAttributeName());
			}
			for(ArchetypeConstraint node : retAttrs) {
				String nodeName = ((CAttribute)node).getRmAttributeName();
				if(n2AttrNames.contains(nodeName))
					intersect.add(node);
					
			}
			retAttrs.removeAll(intersect);
			return retAttrs;
		} else if (refPath instanceof CAttribute &&
				   constraint instanceof CAttribute) {
			CAttribute n1 = (CAttribute)refPath;
			CAttribute n2 = (CAttribute)constraint;
			List<CObject> n1Children = n1.getChildren();
			ArrayList<ArchetypeConstraint> retAttrs = new ArrayList<ArchetypeConstraint>();
			for(CObject o : n1Children) {
				// Internal references are replaced by their target nodes on both sides, so
				// removeAll compares the actual nodes rather than the reference wrappers.
				if(o instanceof ArchetypeInternalRef) {
					ArchetypeInternalRef r = (ArchetypeInternalRef)o;
					o = o.getArchetype().node(r.getTargetPath());
				}
				retAttrs.add(o);
			}
			List<CObject> n2Children = n2.getChildren();
			List<ArchetypeConstraint> refAttrs = new ArrayList<ArchetypeConstraint>();
			for(CObject o : n2Children) {
				if(o instanceof ArchetypeInternalRef) {
					ArchetypeInternalRef r = (ArchetypeInternalRef)o;
					o = o.getArchetype().node(r.getTargetPath());
				}
				refAttrs.add(o);
			}
			retAttrs.removeAll(refAttrs);
			return retAttrs;
		}
		return null;
	}
	
	/**
	 * Gives each complex object or slot lacking a node ID a fresh at-code from getNextTermCode and
	 * appends "[code]" to its path.
	 */
	public void completeNodeID(){
		for (CObject object : archetype.getCObjectSet()){
			// Only complex objects and slots, which ADL writes with a node ID, get one, and existing IDs are kept.
			if (!(object instanceof CComplexObject || object instanceof ArchetypeSlot) || (object.getNodeID() != null)) continue;		//Ignore these nodes
			String termCode = getNextTermCode();
			object.setNodeID(termCode);
			object.setPath(object.path()+"["+termCode+"]");
		}
		archetype.getDefinition().refreshPath();
		archetype.setDefinition(archetype.getDefinition());			//We need to refresh definition for the path list in Archetype
	}
	
	private int archetypeDepth(){
		// Depth is the number of hyphens in the domain concept: "a-b" splits into two parts,
		// giving depth 1.
		return archetype.getArchetypeId().domainConcept().split("-").length-1;
	}
	
	/**
	 * Builds a code for the next specialization at this archetype's depth. A null or empty parent
	 * becomes "at0", and a parent already at full depth is returned unchanged. With depth 2,
	 * parent "at0003" and used [1, 2, 4], the loop pads to "at0003.0", picks 3 as the first gap
	 * and returns "at0003.0.3".
	 */
	public String getSpecializedTermCode(String parentCode){
		if(parentCode == null || parentCode.equalsIgnoreCase("")) parentCode = "at0";
		String code = parentCode;
		String[] splitCode = parentCode.split("\\.");
		if(splitCode.length == archetypeDepth()+1) return code;
		for(int i = splitCode.length; i < archetypeDepth(); i++)
			code+=".0";
		int nextSpecialization = 1;
		// Scanning from 1 stops at the first missing number, so gaps left by deleted codes are
		// reused first.
		for(int value: idSpecializedList){
			if(nextSpecialization != value) break;
			nextSpecialization++;
		}
		int targetPosition = Collections.binarySearch(idSpecializedList, nextSpecialization);
		// Records the chosen number at its sorted position so the next call skips it.
		if(targetPosition < 0) idSpecializedList.add((-targetPosition)-1,nextSpecialization);
		code+="."+String.valueOf(nextSpecialization);
		return code;
	}
	
	/**
	 * With idList [0, 1, 3] the scan stops at 2 and returns "at0002". Numbers are zero-padded to
	 * four digits, but longer numbers are kept whole, so 12345 gives "at12345".
	 */
	public String getNextTermCode(){
		int nextID = 0;
		for(int value: idList){
			if(nextID == value) nextID++;
			else break;
		}
		int targetPosition = Collections.binarySearch(idList, nextID);
		if(targetPosition < 0) idList.add((-targetPosition)-1,nextID);
		String code = String.valueOf(nextID);
		while (code.length() < 4) code = "0"+code;
		code = "at"+code;
		return code;
	}
	
	public String getNextConstraintCode(){
		// With a maximum of 7 this returns "ac0008".
		lastConstraintCode++;
		String code = String.valueOf(lastConstraintCode);
		while(code.length()<4) code = "0"+code;
		code = "ac"+code;
		return code;
	}
	
	/**
	 * Same gap-filling scheme as getNextTermCode with the prefix "cl", drawn from the virtual id
	 * list that getMappingArchetype sets.
	 */
	public String getNextVirtualCode(){
		int nextID = 0;
		for(int value: idVirtualList){
			if(nextID == value) nextID++;
			else break;
		}
		int targetPosition = Collections.binarySearch(idVirtualList, nextID);
		if(targetPosition < 0) idVirtualList.add((-targetPosition)-1,nextID);
		String code = String.valueOf(nextID);
		while (code.length() < 4) code = "0"+code;
		code = "cl"+code;
		return code;
		
	}
	
	/**
	 * Merges the reference-model archetype with the edited archetype, and the merged result is
	 * returned. In that result, each constraint reference is replaced by a primitive string
	 * constraint ".*" at the same path, which lets any value through.
	 */
	public Archetype getMappingArchetype(String targetLanguage)throws Exception{
		//Combine RM archetype with the Node-Mapping archetype
		ArchetypeAlgebra a = new ArchetypeAlgebra();
		Archetype mappingArchetype = a.merge(rmArchetype, archetype);
		
		//Parsing references as .* values
		List<ConstraintRef>refs = mappingArchetype.getConstraintRefs();
		for(ConstraintRef ref : refs) {
			CString refCString = new CString(".*", null);
			CPrimitiveObject subst = new CPrimitiveObject(ref.path(), refCString);
			((CAttribute)ref.getParent()).removeChild(ref);
			((CAttribute)ref.getParent()).addChild(subst);
		}
		// Setting the definition again refreshes the archetype's path data after the child swaps.
		mappingArchetype.setDefinition(mappingArchetype.getDefinition());
		//Setting the list of virtual ids
		idVirtualList = mappingArchetype.getVirtualIdList();
		//Setting the original archetype of the nodes that have none
		Collection<CObject> c = mappingArchetype.pathNodeMap.values();
		// Nodes that have no original archetype, and the root, are tagged with the merged
		// archetype, so each node in the path map has an origin.
		for(CObject co : c) {
			if(co instanceof CObject && co.getOriginalArchetype() == null) {
				co.setOriginalArchetype(mappingArchetype);
			}
		}
		mappingArchetype.getDefinition().setOriginalArchetype(mappingArchetype);
		return mappingArchetype;
	}
}
