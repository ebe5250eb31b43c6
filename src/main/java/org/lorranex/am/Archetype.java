/*
 * Holds an archetype's header, its definition tree and its ontology, and indexes the tree's object
 * nodes by path. setDefinition walks the tree depth first through getCObjectSet, stamps each node
 * with this archetype and fills pathNodeMap. node, referenceNode and genericNode read that index,
 * while getActualNode and the id and reference listings walk the live tree again. After the tree
 * is edited the two can disagree until setDefinition runs again.
 */
package org.lorranex.am;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.ConstraintRef;
import org.lorranex.am.constraintmodel.assertion.Assertion;
import org.lorranex.am.description.ResourceDescription;
import org.lorranex.am.ontology.ArchetypeOntology;
import org.lorranex.am.ontology.DefinitionItem;
import org.lorranex.am.ontology.OntologyDefinitions;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.identification.ArchetypeID;
import org.lorranex.rm.openehr.support.terminology.TerminologyService;

/**
 * An archetype: its header, its definition (the constraint tree) and its ontology.
 */
public class Archetype {

	private String adlVersion;
	private ArchetypeID archetypeId;
	private ArchetypeID parentArchetypeId;
	private String conceptCode;
	private CodePhrase originalLanguage;
	private Object translations;
	private ResourceDescription description;
	private Object revisionHistory;
	private boolean controlled;
	private CComplexObject definition;
	private ArchetypeOntology ontology;
	private Set<Assertion> invariants;
	private TerminologyService terminologyService;

	/**
	 * Path to node, for every object node of the definition; rebuilt by setDefinition.
	 */
	public Map<String, CObject> pathNodeMap = new LinkedHashMap<String, CObject>();

	/**
	 * An archetype with only its ids and concept code; parentArchetypeId may be null.
	 */
	public Archetype(String archetypeId, String parentArchetypeId, String conceptCode) {
		setArchetypeId(archetypeId);
		setParentArchetypeId(parentArchetypeId);
		this.conceptCode = conceptCode;
	}

	/**
	 * Ids and concept code go through the short constructor; the definition is installed last
	 * through setDefinition so that the path index is filled from the start.
	 */
	public Archetype(String adlVersion, String archetypeId, String parentArchetypeId, String conceptCode,
			CodePhrase originalLanguage, Object translations, ResourceDescription description,
			Object revisionHistory, boolean isControlled, CComplexObject definition, ArchetypeOntology ontology,
			Set<Assertion> invariants, TerminologyService terminologyService) {
		this(archetypeId, parentArchetypeId, conceptCode);
		this.adlVersion = adlVersion;
		this.originalLanguage = originalLanguage;
		this.translations = translations;
		this.description = description;
		this.revisionHistory = revisionHistory;
		this.controlled = isControlled;
		this.ontology = ontology;
		this.invariants = invariants;
		this.terminologyService = terminologyService;
		setDefinition(definition);
	}

	public String getAdlVersion() {
		return adlVersion;
	}

	public void setAdlVersion(String adlVersion) {
		this.adlVersion = adlVersion;
	}

	public ArchetypeID getArchetypeId() {
		return archetypeId;
	}

	public void setArchetypeId(String archetypeId) {
		this.archetypeId = new ArchetypeID(archetypeId);
	}

	public ArchetypeID getParentArchetypeId() {
		return parentArchetypeId;
	}

	public void setParentArchetypeId(String parentArchetypeId) {
		// A null parent id stays null rather than being wrapped.
		this.parentArchetypeId = parentArchetypeId == null ? null : new ArchetypeID(parentArchetypeId);
	}

	public String getConceptCode() {
		return conceptCode;
	}

	public void setConceptCode(String conceptCode) {
		this.conceptCode = conceptCode;
	}

	public CodePhrase getOriginalLanguage() {
		return originalLanguage;
	}

	public void setOriginalLanguage(CodePhrase originalLanguage) {
		this.originalLanguage = originalLanguage;
	}

	public Object getTranslations() {
		return translations;
	}

	public ResourceDescription getDescription() {
		return description;
	}

	public void setDescription(ResourceDescription description) {
		this.description = description;
	}

	public Object getRevisionHistory() {
		return revisionHistory;
	}

	public boolean isControlled() {
		return controlled;
	}

	public ArchetypeOntology getOntology() {
		return ontology;
	}

	public void setOntology(ArchetypeOntology ontology) {
		this.ontology = ontology;
	}

	public Set<Assertion> getInvariants() {
		return invariants;
	}

	public TerminologyService getTerminologyService() {
		return terminologyService;
	}

	public CComplexObject getDefinition() {
		return definition;
	}

	/**
	 * Sets the definition, makes this archetype the archetype of each of its nodes and rebuilds
	 * pathNodeMap from the nodes' current paths; called again after editing the tree.
	 */
	public void setDefinition(CComplexObject definition) {
		this.definition = definition;
		// A new map replaces the old one, so a caller still holding the previous map keeps the
		// stale index.
		pathNodeMap = new LinkedHashMap<String, CObject>();
		for (CObject node : getCObjectSet()) {
			node.setArchetype(this);
			// Nodes that share a path overwrite each other, as sibling objects without a node id
			// do, and the last one in depth-first order wins.
			pathNodeMap.put(node.path(), node);
		}
	}

	/**
	 * The object node indexed at this path, or null.
	 */
	public CObject node(String path) {
		return pathNodeMap.get(path);
	}

	/**
	 * The object node whose current path is this one, found in the definition tree itself (so it
	 * holds even when the index is stale), or null.
	 */
	public ArchetypeConstraint getActualNode(String path) {
		// With duplicate paths this returns the first node in depth-first order, unlike node,
		// which returns the last.
		for (CObject node : getCObjectSet()) {
			if (node.path().equals(path)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * The node at this path, where each node id this archetype lacks stands for the one it
	 * specialises (at0007.1 for at0007, as ADL derives a parent code) or, when there is none, the
	 * node the generic path names (how a reference-model archetype names it, see
	 * ArchetypeConstraint.genericPath), or null.
	 */
	public CObject referenceNode(String path, String genericPath) {
		String parentPath = "";
		// Splits just after each "]" and keeps it, so "/data[at0001.1]/items[at0002.1]/value"
		// gives "/data[at0001.1]", "/items[at0002.1]" and "/value".
		for (String step : path.split("(?<=\\])")) {
			parentPath += step;
			// Strips the last ".digits" while the prefix is not indexed, so a missing
			// "/data[at0001.1]" becomes "/data[at0001]", and "at0001.1.1" loses one level per
			// pass; later steps are appended to the shortened prefix.
			while (node(parentPath) == null && parentPath.matches(".*\\.\\d+\\]")) {
				parentPath = parentPath.replaceFirst("\\.\\d+\\]$", "]");
			}
		}
		CObject node = node(parentPath);
		return node != null ? node : genericNode(genericPath);
	}

	/**
	 * Walks the generic path down from the root, attribute by attribute, taking the child whose
	 * generic path ends in the step; an internal reference on the way stands for its target.
	 */
	private CObject genericNode(String genericPath) {
		CObject node = definition;
		// The leading "/" is dropped, so "/content[SECTIONat]/items[OBSERVATIONat]" gives two
		// steps, and "/" alone gives one empty step and returns the root; an empty generic path
		// makes substring throw.
		for (String step : genericPath.substring(1).split("/")) {
			if (step.isEmpty()) {
				continue;
			}
			// The attribute name is the step without its bracket ("content"); a node that is not
			// complex ends the walk with null.
			CAttribute attribute = node instanceof CComplexObject
					? ((CComplexObject) node).getAttribute(step.replaceAll("\\[.*", "")) : null;
			if (attribute == null) {
				return null;
			}
			// Reset so that a step no child matches leaves null.
			node = null;
			for (CObject child : attribute.getChildren()) {
				// Matches against the child's own generic path, so a primitive child, which adds
				// no bracket, matches a bare step such as "value"; the first match wins.
				if (child.genericPath().endsWith("/" + step)) {
					node = child;
					break;
				}
			}
			// Followed while the result is still a reference; a target missing from the index
			// gives null.
			while (node instanceof ArchetypeInternalRef) {
				node = node(((ArchetypeInternalRef) node).getTargetPath());
			}
		}
		return node;
	}

	/**
	 * Every object node of the definition, depth first from the root.
	 */
	public Collection<CObject> getCObjectSet() {
		List<CObject> nodes = new ArrayList<CObject>();
		// A null definition gives an empty list, so setDefinition(null) empties the index.
		if (definition != null) {
			collect(definition, nodes);
		}
		return nodes;
	}

	/**
	 * Pre-order: each node comes before its attributes' children, taken in list order.
	 */
	private static void collect(CObject node, List<CObject> nodes) {
		nodes.add(node);
		if (node instanceof CComplexObject) {
			for (CAttribute attribute : ((CComplexObject) node).getAttributes()) {
				for (CObject child : attribute.getChildren()) {
					collect(child, nodes);
				}
			}
		}
	}

	/**
	 * Every constraint reference (acNNNN node) of the definition.
	 */
	public List<ConstraintRef> getConstraintRefs() {
		List<ConstraintRef> refs = new ArrayList<ConstraintRef>();
		for (CObject node : getCObjectSet()) {
			if (node instanceof ConstraintRef) {
				refs.add((ConstraintRef) node);
			}
		}
		return refs;
	}

	/**
	 * The numbers of the virtual node ids (clNNNN) used in the definition, ascending, in a list
	 * the caller may change.
	 */
	public List<Integer> getVirtualIdList() {
		// The sorted set drops repeats and orders the numbers, so ids cl0003, cl0001 and cl0003
		// give [1, 3].
		Set<Integer> ids = new TreeSet<Integer>();
		for (CObject node : getCObjectSet()) {
			String nodeID = node.getNodeID();
			// Only ids made wholly of "cl" plus digits count; digits beyond the int range make
			// Integer.valueOf throw NumberFormatException.
			if (nodeID != null && nodeID.matches("cl\\d+")) {
				ids.add(Integer.valueOf(nodeID.substring(2)));
			}
		}
		return new ArrayList<Integer>(ids);
	}

	/**
	 * The text of a term of the ontology in its primary language, or "" when there is none.
	 */
	public String getNodeText(String code) {
		// Needs an ontology; with none set this throws NullPointerException.
		DefinitionItem item = ontology.definition(code);
		return item == null ? "" : item.getText();
	}

	/**
	 * The original language and the languages of the ontology's term definitions.
	 */
	public Set<String> languagesAvailable() {
		// Keeps insertion order and drops repeats, so when an original language is set it always
		// comes first.
		Set<String> languages = new LinkedHashSet<String>();
		if (originalLanguage != null) {
			languages.add(originalLanguage.getCodeString());
		}
		for (OntologyDefinitions definitions : ontology.getTermDefinitionsList()) {
			languages.add(definitions.getLanguage());
		}
		return languages;
	}
}
