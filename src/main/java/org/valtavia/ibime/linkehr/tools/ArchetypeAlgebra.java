/*
 * Merges a business archetype onto a reference-model (RM) archetype, and can reduce the outcome to
 * a differential form. merge clones the RM definition. mergeCObject and mergeCAttribute then walk
 * the RM and business trees in step, matching attributes by RM attribute name and objects by RM
 * type name, and record the business nodes they match in modifiedItemsMap. unfold afterwards
 * replaces internal references whose targets are missing from the merged tree with copies of nodes
 * found by type. diff clears modifiedItemsMap, runs merge and prunes the business definition down
 * to the recorded paths.
 */
package org.valtavia.ibime.linkehr.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;

public class ArchetypeAlgebra {
	/**
	 * Maps path to constraint for business nodes matched during a merge whose paths start with
	 * rootID, and diffIteration reads it. Only diff clears it, so a second merge on the same
	 * instance keeps earlier entries and the earlier rootID.
	 */
	private Map<String, ArchetypeConstraint> modifiedItemsMap = new HashMap<String, ArchetypeConstraint>();
	/**
	 * Path of the business constraint seen while modifiedItemsMap was empty; later entries are
	 * recorded only under this prefix.
	 */
	private String rootID;
	/**
	 * Maps each internal-reference target path to the paths of the references pointing at it;
	 * calculateReferences rebuilds it on each unfold pass.
	 */
	private Map<String, HashSet<String>> references = new HashMap<String, HashSet<String>>();

	/**
	 * Starts from an empty map, so targets that no longer occur in the tree are not carried into
	 * the next pass.
	 */
	private void calculateReferences(ArchetypeConstraint constraint)
	{
		this.references = new HashMap<String, HashSet<String>>();
		calculateReferencesRec(constraint);
	}
	
	/**
	 * Depth-first walk: attributes descend into their children and complex objects into their
	 * attributes. Internal references are filed under their target path, and any other object kind
	 * ends that branch.
	 */
	private void calculateReferencesRec(ArchetypeConstraint constraint)
	{
		int i;
		
		if (constraint instanceof CAttribute) {
			for (i = 0; i < ((CAttribute) constraint).getChildren().size(); i++)
				calculateReferencesRec(((CAttribute) constraint).getChildren().get(i));
		
		} else if (constraint instanceof CComplexObject) {
			for (i = 0; i < ((CComplexObject) constraint).getAttributes().size(); i++)
				calculateReferencesRec(((CComplexObject) constraint).getAttributes().get(i));
		
		} else if (constraint instanceof ArchetypeInternalRef) {
			//If the internal ref not exists in the hash table, its necessary to create it
			if (this.references.get(((ArchetypeInternalRef) constraint).getTargetPath())==null) 
				this.references.put(((ArchetypeInternalRef) constraint).getTargetPath(), new HashSet<String>());
	
			//Add the internal ref constraint path in the hash table
			this.references.get(((ArchetypeInternalRef) constraint).getTargetPath()).add(constraint.path());
		}
		
	}

	
	/**
	 * Returns the text between the last '[' and the last ']'. For example,
	 * '/content[at0001]/items' gives 'at0001'. A null path, or one with no '[', gives null.
	 */
	private String getType(String path)
	{
		if (path == null)	return null;
		int i = path.lastIndexOf("[")+1;
		int j = path.lastIndexOf("]");
		if ((i>0) && (j>=0))	return path.substring(i, j);
		return null;
	}
	
	/**
	 * Returns the first key, in the path map's own iteration order, that ends in '[type]' and maps
	 * to a complex object, or null. With several matches, that order decides which one wins.
	 */
	private String getPathOfType(String type, Archetype a)
	{
		Iterator <String> it = a.pathNodeMap.keySet().iterator();
		String path;
		while(it.hasNext()) {
			path = it.next();
			if(((path.endsWith("["+type+"]")) && (a.pathNodeMap.get(path) instanceof CComplexObject)))
				return path;
		}
		return null;
	}
	
	
	/**
	 * Repeats passes until every internal reference in comprehensiveArchetype has a target that
	 * resolves there. For an unresolved target, it copies a complex object of the type named in
	 * the target's last bracket, taken from comprehensiveArchetype if present and otherwise from
	 * businessArchetype. One reference is replaced by that copy and the rest are pointed at it. A
	 * copied subtree can carry references of its own, so the next pass recomputes the map and
	 * checks again.
	 */
	private void unfold(Archetype businessArchetype, Archetype comprehensiveArchetype) throws Exception
	{
		boolean referencesResolved = false;
		
		CObject internalRef = null;
		CObject toBeMoved = null;
		String toBeMovedPath = null;
		CObject alternative = null;
		CAttribute unfoldingCAttribute = null;
		
		
		try{
			while (!referencesResolved){
				this.calculateReferences(comprehensiveArchetype.getDefinition());
				// Assumed finished until some target in this pass fails to resolve.
				referencesResolved = true;
				
				Iterator<String> itRef = this.references.keySet().iterator();
				//For each type of internal reference in the differential archetype
				while (itRef.hasNext()){
					String targetPath = itRef.next();

					// A target that already resolves needs no unfolding, but it must be a complex
					// object.
					toBeMoved = comprehensiveArchetype.node(targetPath);
					if (toBeMoved != null){ 
						if(!(toBeMoved instanceof CComplexObject))
							throw new Exception("Error when merging, the archetype is not well defined. An internal reference points to "+targetPath+" which is not a complex object node");
						continue;
					}else
						referencesResolved = false;
					// The target path is missing, so its last bracketed segment names what to look
					// for; a target ending '[at0005]' searches for a complex node whose path ends
					// '[at0005]'.
					String typeExpected = this.getType(targetPath);

					// A matching node already in the merged tree is preferred; businessArchetype
					// is only the fallback.
					if (this.getPathOfType(typeExpected, comprehensiveArchetype) == null){
						String pathSource = this.getPathOfType(typeExpected, businessArchetype);
						if (pathSource == null) throw new Exception("Error when merging, the type "+typeExpected+" is not defined in the business archetype");
						
						alternative = businessArchetype.node(pathSource);
						if (alternative == null) throw new Exception("Unexpected error when merging, the path: "+pathSource+" does not exists in the business archetype");
						if (!(alternative instanceof CComplexObject)) throw new Exception("Error in merging, the path: "+pathSource+" does not points to a complex object node");
						
					}else{
						String pathIdentifier = this.getPathOfType(typeExpected, comprehensiveArchetype);
						if (pathIdentifier == null) throw new Exception("Error when merging, the type "+typeExpected+" is not defined in the comprehensive archetype");
						alternative = (CObject) comprehensiveArchetype.getActualNode(pathIdentifier);
						if (alternative == null) throw new Exception("Unexpected error when merging, the path: "+pathIdentifier+" does not exists in the comprehensive archetype");
						if (!(alternative instanceof CComplexObject)) throw new Exception("Error in merging, the path: "+pathIdentifier+" does not points to a complex object node");
					}

					//Iterate over the references paths for a right type
					Iterator <String> i = this.references.get(targetPath).iterator();
					// toBeMoved is null for each unresolved target at this point, so the first
					// reference the set yields gets the copy and each later one is retargeted to
					// toBeMovedPath. The set's iteration order is not defined.
					while(i.hasNext()){
						String refPath = i.next();
						internalRef = (CObject) comprehensiveArchetype.getActualNode(refPath);
						if (internalRef == null) throw new Exception("Unexpected error when merging, the path: "+refPath+" does not exists in the comprehensive archetype");
						if (!(internalRef instanceof ArchetypeInternalRef)) throw new Exception("Unexpected error when merging, the path: "+refPath+" is not a internal reference");
						if (toBeMoved == null){
							//The first reference is replaced by a copy of the referenced node
							unfoldingCAttribute = (CAttribute)internalRef.getParent();
							unfoldingCAttribute.removeChild(internalRef);
							toBeMoved = (CComplexObject) alternative.clone();										
							unfoldingCAttribute.addChild(toBeMoved);
							// Paths are refreshed after addChild so that the copy's path reflects
							// its new parent before toBeMovedPath is read.
							toBeMoved.refreshPath();
							unfoldingCAttribute.getArchetype().setDefinition(unfoldingCAttribute.getArchetype().getDefinition());
							toBeMovedPath = toBeMoved.path();
						}else{
							//The remaining references point to the copied node
							((ArchetypeInternalRef)internalRef).setTargetPath(toBeMovedPath);
						}			
					}
				}
			}

		} catch (Exception e) {
			throw e;
		}
	}
	

	
		
	
	/*
	 * This method takes the basic RM as the base constraint and merges the constraints defined in the business archetype 
	 */
	public Archetype merge(Archetype rmArchetype, Archetype businessArchetype) throws Exception
	{
		Archetype result = null;
		CObject resultDefinition = null;

		// The result takes its identity from the business archetype; a missing parent id stays
		// null rather than calling toString on null.
		result = new Archetype(businessArchetype.getArchetypeId().toString(), businessArchetype.getParentArchetypeId()==null?null:businessArchetype.getParentArchetypeId().toString(), businessArchetype.getConceptCode());										
		// The merge works on a clone of the RM definition that is attached to result.
		resultDefinition = rmArchetype.getDefinition().clone();
		resultDefinition.setArchetype(result);
		result.setDefinition((CComplexObject)resultDefinition);
		
		result.setOriginalLanguage(businessArchetype.getOriginalLanguage());		
		try {
			// mergeCObject returns a new complex object, so it replaces the definition; its paths
			// are refreshed before it is set.
			resultDefinition = mergeCObject((CComplexObject)resultDefinition, (CComplexObject)businessArchetype.getDefinition());
			resultDefinition.refreshPath();
			result.setDefinition((CComplexObject)resultDefinition);
			result.setDescription(businessArchetype.getDescription());
			result.setOntology(businessArchetype.getOntology());
			
			// unfold receives the RM archetype as the fallback source of nodes for references
			// whose targets the merged tree lacks.
			this.unfold(rmArchetype, result);
		} catch (Exception e) {
			throw e;
		}
		return result;
	}
	
	
	/**
	 * Internal references on either side are first replaced by clones of their targets that keep
	 * the reference's node ids. Two complex objects yield a new complex object with the business
	 * object's metadata, whose attributes follow the RM attribute list. Any other pair returns the
	 * business constraint itself.
	 */
	private CObject mergeCObject(CObject rmConstraint, CObject businessConstraint) throws Exception 
	{
		
		ArchetypeConstraint result = null;
		
		// An RM-side reference is resolved against its own archetype; the clone takes the
		// reference's node id and original node id where these are set.
		if (rmConstraint instanceof ArchetypeInternalRef){
			CObject resolvedRef = rmConstraint.getArchetype().node(((ArchetypeInternalRef)rmConstraint).getTargetPath());
			resolvedRef = resolvedRef.clone();
			if (rmConstraint.getNodeID() != null) resolvedRef.setNodeID(rmConstraint.getNodeID());
			if (rmConstraint.getOriginalNodeId() != null) resolvedRef.setOriginalNodeId(rmConstraint.getOriginalNodeId());
			resolvedRef.refreshPath();
			rmConstraint = resolvedRef;
		}
		
		if (businessConstraint instanceof ArchetypeInternalRef){
			// A reference whose own path lies under its target points at an ancestor. Expanding it
			// would recurse into itself, so it is kept as a reference; so is one whose target only
			// the reference model holds (the editors copy such references), as the result does.
			CObject resolvedRef = businessConstraint.getArchetype().node(((ArchetypeInternalRef)businessConstraint).getTargetPath());
			if(businessConstraint.path().startsWith(((ArchetypeInternalRef)businessConstraint).getTargetPath()) || resolvedRef == null)
				return businessConstraint.clone(); 
			resolvedRef = resolvedRef.clone();
			if (businessConstraint.getNodeID() != null) resolvedRef.setNodeID(businessConstraint.getNodeID());
			if (businessConstraint.getOriginalNodeId() != null) resolvedRef.setOriginalNodeId(businessConstraint.getOriginalNodeId());		
			resolvedRef.refreshPath();
			businessConstraint = resolvedRef;
		}
		
						
		// Only a call made while the map is empty fixes rootID, so within one merge only business
		// nodes under the top business path are recorded.
		if (this.modifiedItemsMap.isEmpty()){
			this.rootID = businessConstraint.path();
			this.modifiedItemsMap.put(businessConstraint.path(), businessConstraint);
		}
		
		if ((rmConstraint instanceof CComplexObject) && (businessConstraint instanceof CComplexObject)){
			CComplexObject rmComplexObject = (CComplexObject) rmConstraint;
			CComplexObject businessComplexObject = (CComplexObject) businessConstraint;

			// Here rmAttributes holds the business object's attributes; childrenBusinessAttributes
			// below holds the RM object's.
			List<CAttribute> rmAttributes = businessComplexObject.getAttributes();
			ArrayList<CAttribute> alternativeAttributes = new ArrayList<CAttribute>();
			for (int i=0; i< businessComplexObject.getAttributes().size(); i++)
				alternativeAttributes.add(businessComplexObject.getAttributes().get(i).clone());

			Hashtable<String, CAttribute> properties = null;

			// The cloned business attributes given here are replaced by setAttributes on every
			// return path.
			CComplexObject copy = new CComplexObject(businessComplexObject.path(), businessComplexObject.getRmTypeName(), businessComplexObject.getOccurrences(),businessComplexObject.getNodeID(),alternativeAttributes, businessComplexObject.getInvariants());
			// Records attribute names already merged, so a second business attribute with the same
			// name is skipped.
			properties = new Hashtable<String, CAttribute>();

			List<CAttribute> childrenBusinessAttributes = rmComplexObject.getAttributes();
			ArrayList<CAttribute> childrenAttributes = new ArrayList<CAttribute>(childrenBusinessAttributes.size());

			copy.setOriginalArchetype(businessComplexObject.getOriginalArchetype());
			copy.setOriginalNodeId(businessComplexObject.getOriginalNodeId());
			
			// Null placeholders give one slot per RM attribute, so each result lands at its RM
			// attribute's index and the RM order is kept.
			for (int i=0; i< childrenBusinessAttributes.size(); i++)
				childrenAttributes.add(i, null);

			//If the businessComplexObject is "any", the children for the result is taken from rmComplexObject
			if (businessComplexObject.isAnyAllowed() || (rmAttributes==null) || (rmAttributes.size()==0)){
				// A null or empty business attribute list is handled like 'any': the RM attributes
				// are cloned and the business metadata is kept.
				copy.setAttributes(rmComplexObject.clone().getAttributes());
				return copy;
			}
			
			//Iteration for find the same property in the basicRes, the the difference between them is attributes added in the business definition
			for (CAttribute attribut1 : rmAttributes) {
				for (CAttribute attribut2 : childrenBusinessAttributes) {
					// A business attribute merges with the RM attribute of the same RM attribute
					// name, and mergeCAttribute receives the RM one first. Business attributes
					// with no RM counterpart get no slot and are dropped.
					if ((!properties.containsKey(attribut1.getRmAttributeName())) && attribut1.getRmAttributeName().equals(attribut2.getRmAttributeName())) {
						if (attribut1.path().startsWith(this.rootID)) this.modifiedItemsMap.put(attribut1.path(), attribut1);
						childrenAttributes.set(childrenBusinessAttributes.indexOf(attribut2), mergeCAttribute(attribut2, attribut1).clone());
						properties.put(attribut1.getRmAttributeName(), attribut1);
					}
				}
			}
			
			//Finally, for all properties in rm constraint that not exists in business constraints, it add in the result
			for (CAttribute attribut : childrenBusinessAttributes) {
				// For example, RM attributes [name, content, context] with business [content] give
				// [clone of name, merged content, clone of context].
				if (!properties.containsKey(attribut.getRmAttributeName())) {
					try {
						childrenAttributes.set(childrenBusinessAttributes.indexOf(attribut), attribut.clone());
					} catch (Exception e) {
						throw e;
					}
				}
			}
			
			copy.setAttributes(childrenAttributes);
			result = copy;
			return (CObject)result;
					
			
		} else {
			// Non-complex pairs return the business constraint uncloned and record it when it lies
			// under rootID.
			if (businessConstraint.path().startsWith(this.rootID)) this.modifiedItemsMap.put(businessConstraint.path(), businessConstraint);
			return businessConstraint;
		}
				
	}

	
	
	/**
	 * Returns a new attribute with the business path, name and existence, plus cardinality for
	 * multiple attributes. Children pair up by case-insensitive RM type name, and each pair is
	 * merged through mergeCObject. Business children with no type match are dropped, and a child
	 * matching several RM children appears once per match, in business order. Mismatched kinds,
	 * one single and one multiple, give null.
	 */
	private CAttribute mergeCAttribute(CAttribute rmConstraint, CAttribute businessConstraint) throws Exception {

		if ((rmConstraint instanceof CSingleAttribute) && (businessConstraint instanceof CSingleAttribute)){
			CSingleAttribute rmSingleAttribute = (CSingleAttribute) rmConstraint;
			CSingleAttribute businessSingleAttribute = (CSingleAttribute) businessConstraint;

			ArrayList<CObject> alternativeCObject = new ArrayList<CObject>();
			for (CObject alternativeObject: businessSingleAttribute.alternatives())
				alternativeCObject.add(alternativeObject.clone());

			CSingleAttribute copy = new CSingleAttribute(businessSingleAttribute.path(), businessSingleAttribute.getRmAttributeName(), businessSingleAttribute.getExistence(), alternativeCObject);
			List<CObject> businessCObjectList = null;
			List<CObject> alternativeCObjectList = null;
			ArrayList<CObject> copyChildren = new ArrayList<CObject>();
		
			// Here businessCObjectList holds the RM alternatives and alternativeCObjectList the
			// business ones.
			businessCObjectList = rmSingleAttribute.alternatives();
			alternativeCObjectList = businessSingleAttribute.alternatives();

			//If the business attribute is "any", the children for the result are taken from the rm attribute
			if (businessSingleAttribute.isAnyAllowed() || (alternativeCObjectList==null) || alternativeCObjectList.isEmpty()){
				// Null or empty business alternatives also fall back to a clone of the RM
				// alternatives.
				copy.setAlternatives(rmSingleAttribute.clone().alternatives());
				return copy;
			}

			//We iterate over the list of children of rm an business for merge CObject with the same definition
			for (CObject businessChildren : alternativeCObjectList) {
				for (CObject rmChildren : businessCObjectList) {
					if(businessChildren.getRmTypeName().equalsIgnoreCase(rmChildren.getRmTypeName())){
						if (businessChildren.path().startsWith(this.rootID)) this.modifiedItemsMap.put(businessChildren.path(), businessChildren);
						try {
							copyChildren.add(mergeCObject(rmChildren, businessChildren).clone());
						} catch (Exception e) {
							throw e;
						}
					}
				}
			}

			copy.setAlternatives(copyChildren);
			return copy;		
		}else if ((rmConstraint instanceof CMultipleAttribute) && (businessConstraint instanceof CMultipleAttribute)){
			
			CMultipleAttribute rmMultipleAttribute = (CMultipleAttribute) rmConstraint;
			CMultipleAttribute businessMultipleAttribute = (CMultipleAttribute) businessConstraint;

			ArrayList<CObject> alternativeCObject = new ArrayList<CObject>();
			for (CObject alternativeObject : businessMultipleAttribute.getChildren())
				alternativeCObject.add(alternativeObject.clone());

			CMultipleAttribute copy = new CMultipleAttribute(businessMultipleAttribute.path(), businessMultipleAttribute.getRmAttributeName(), businessMultipleAttribute.getExistence(), businessMultipleAttribute.getCardinality(), alternativeCObject);
			List<CObject> businessCObjectList = null;
			List<CObject> alternativeCObjectList = null;
			ArrayList<CObject> copyChildren = new ArrayList<CObject>();

			businessCObjectList = rmMultipleAttribute.getChildren();
			alternativeCObjectList = businessMultipleAttribute.getChildren();

			//If the business attribute is "any", the children for the result are taken from the rm attribute
			if (businessMultipleAttribute.isAnyAllowed()){
				copy.setChildren(rmMultipleAttribute.clone().getChildren());
				return copy;
			}

			//If the business attribute has no children, the children for the result are taken from the rm attribute
			if ((alternativeCObjectList==null) || alternativeCObjectList.isEmpty()){
				copy.setChildren(rmMultipleAttribute.clone().getChildren());
				return copy;
			}

			for (CObject businessChildren : alternativeCObjectList) {
					for (CObject rmChildren : businessCObjectList) {
					if (businessChildren.getRmTypeName().equalsIgnoreCase(rmChildren.getRmTypeName())){
						//Check if the node id is coincidences, if not, it is not take in count.
						if(!((businessChildren.getNodeID()!=null)  && (businessChildren.getNodeID().length()>0) && (rmChildren.getNodeID()!=null) && (rmChildren.getNodeID().length()>0) && (!businessChildren.getNodeID().equalsIgnoreCase(rmChildren.getNodeID()))
								&& (rmChildren.getNodeID().startsWith("at")))){
							// Reached unless both node ids are non-empty, differ ignoring case and
							// the RM id starts with 'at'. Business at0005 against RM at0001 is
							// skipped, while against an RM child with no id it is merged.
							if (businessChildren.path().startsWith(this.rootID)) this.modifiedItemsMap.put(businessChildren.path(), businessChildren);
							try {
								copyChildren.add(mergeCObject(rmChildren, businessChildren).clone());
							} catch (Exception e) {
								throw e;
							}
						}
					}
				}
			}
			// The merged children replace the cloned business children given to the constructor.
			copy.setChildren(copyChildren);
			return copy;
		}
		return null;
	}		


	/**
	 * Merges to fill modifiedItemsMap, then builds a result with the merged archetype's ids. Its
	 * definition is the business definition pruned by diffIteration, and it takes the business
	 * description and ontology. Returns null when nothing survives pruning.
	 */
	public Archetype diff(Archetype rmArchetype, Archetype businessArchetype) throws Exception
	{
		Archetype mergeArchetype = null;
		Archetype result = null;
		ArchetypeConstraint differentialDefinition = null;
		
		// Clearing the map lets the merge below reset rootID to the business root path.
		this.modifiedItemsMap = new HashMap<String, ArchetypeConstraint>();
		try {
			mergeArchetype = this.merge(rmArchetype, businessArchetype);
		} catch (Exception e) {
			throw e;
		}


		// Prints each recorded path to standard output.
		Iterator <ArchetypeConstraint> i = this.modifiedItemsMap.values().iterator();
		while (i.hasNext()) {
			ArchetypeConstraint ac = i.next();
			System.out.println("Modificado: "+ac.path());
		}
		result = new Archetype(mergeArchetype.getArchetypeId().toString(), mergeArchetype.getParentArchetypeId()==null?null:mergeArchetype.getParentArchetypeId().toString(), mergeArchetype.getConceptCode());										
		// diffIteration sets pruned child lists on the nodes it is handed, so this prunes the
		// business definition object, not the merged tree.
		differentialDefinition = this.diffIteration(businessArchetype.getDefinition());
		if (differentialDefinition != null){
			result.setDefinition((CComplexObject)differentialDefinition);
			result.setDescription(businessArchetype.getDescription());
			result.setOntology(businessArchetype.getOntology());
			return result;
		}
		return null;
	}
	
	/**
	 * Keeps an attribute if any child survives. Keeps a complex object if any attribute survives
	 * or is listed under its own path. Keeps a leaf only if its path is listed. A complex object
	 * with no surviving attribute returns null even if its own path is listed.
	 */
	private ArchetypeConstraint diffIteration(ArchetypeConstraint constraint)
{

	if (constraint instanceof CAttribute) {
		List<CObject> children = new ArrayList<CObject>();
		Iterator<CObject> itChildren = ((CAttribute)constraint).getChildren().iterator();
		while (itChildren.hasNext()) {
			CObject child = itChildren.next();
			ArchetypeConstraint diffChild = this.diffIteration(child);
			if (diffChild != null)
				children.add((CObject)diffChild);
		}
		
		// An attribute with no surviving child returns null; its parent still keeps it if its path
		// was recorded.
		if (!children.isEmpty()){
			((CAttribute)constraint).setChildren(children);
			return constraint;
		}
		
	} else if (constraint instanceof CComplexObject) {
		List<CAttribute> attributes = new ArrayList<CAttribute>();
		Iterator<CAttribute> itAttributes = ((CComplexObject) constraint).getAttributes().iterator();
		while (itAttributes.hasNext()) {
			CAttribute attribute = itAttributes.next();
			ArchetypeConstraint diffAttribute = this.diffIteration(attribute);
			// A recorded attribute whose children all fell away is kept with its original,
			// unpruned child list.
			if (diffAttribute != null)
				attributes.add((CAttribute)diffAttribute);
			else
				if(this.modifiedItemsMap.containsKey(attribute.path()))
					attributes.add(attribute);
		}
		if (!attributes.isEmpty()) {
			((CComplexObject) constraint).setAttributes(attributes);
			return constraint;
		}
	} else {
		// A leaf survives only if its own path was recorded during the merge.
		if (this.modifiedItemsMap.containsKey(constraint.path()))
			return constraint;
	}
	return null;
}
}
