package org.valtavia.ibime.linkehr.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.valtavia.ibime.linkehr.semantic.SemanticManager;

/**
 * <b>EN13606Complete.java</b>: Class to assist in the construction of archetypes itself and patterns ISO EN 13606
 * 
 */
public final class EN13606Complete {
	// semantic manager used
	SemanticManager sm;

/** Constructor creates an assistant EN 13606 Complete.
 * @param sm semantic manager of the archetype
 */
	public EN13606Complete(SemanticManager sm) {
		// sm supplies every term code and every applicable-constraint lookup. All factories except
		// the static createCOMPOSITION call it, so it must be set.
		super();
		this.sm = sm;
	}
	/** Pattern_OID
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createOID(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		// Archetypes with a parent archetype id take their node code from getSpecializedTermCode;
		// all others take the next plain term code. The code becomes both the node id and the
		// bracketed part of the node path. Each factory call, nested ones included, requests one
		// more code.
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		// Every dot in the parent path is removed before the new paths are built. For example, a
		// parent at "/content" with code "at0003" gives the node path "/content[at0003]" and
		// attribute paths such as "/content[at0003]/oid".
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "OID");
		// The node is attached to parent before its applicable constraints are looked up, so every
		// lookup below runs on a node that already sits under parent.
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// String oid
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "oid");
		if (aux != null) {
			// The applicable constraint is cloned, and setPath is called on the clone only before
			// it is added to the new node.
			CSingleAttribute oid = aux.clone();
			oid.setPath(path + "[" + codTerm + "]/oid");
			result.addAttribute(oid);
		}
		return result;
	}
	/** Pattern_Point_In_Time
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createTS(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "TS");
		parent.addChild(result);
		result.setNodeID(codTerm);
//		String time
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "time");
		if (aux != null) {
			CSingleAttribute time = aux.clone();
			time.setPath(path + "[" + codTerm + "]/time");
			result.addAttribute(time);
		}
		return result;
	}
	/** Pattern_coded_string
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createCS(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CS");
		parent.addChild(result);
		result.setNodeID(codTerm);
//		String codeValue
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "codeValue");
		if (aux != null) {
			CSingleAttribute codeValue = aux.clone();
			codeValue.setPath(path + "[" + codTerm + "]/codeValue");
			result.addAttribute(codeValue);
		}
//		String codingSchemeName
		aux = (CSingleAttribute) getAplicableAC(result, "codingSchemeName");
		if (aux != null) {
			CSingleAttribute codingSchemeName = aux.clone();
			codingSchemeName.setPath(path + "[" + codTerm + "]/codingSchemeName");
			result.addAttribute(codingSchemeName);
		}
		return result;
	}
	/** Pattern_coded_string
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @param codeValue the default value
	 * @param codingSchemeName the default value
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createCS(CAttribute parent, String codeValue, String codingSchemeName) {
		// Generate unique ID
		String codTerm;
		// This does the same as createCS(parent), except that codeValue and codingSchemeName are
		// pinned. Each keeps only the existence of its applicable constraint and gets one CString
		// child that allows just the given value.
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CS");
		parent.addChild(result);
		result.setNodeID(codTerm);
//		String codeValue
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "codeValue");
		if (aux != null) {
			List asList = new Vector();
			// codeValue must not be null, because new String(null) throws a NullPointerException.
			// If no codeValue constraint applies, the argument is ignored.
			asList.add(new String(codeValue));
			ArrayList codePaciente = new ArrayList();
			codePaciente.add(new CPrimitiveObject(path + "[" + codTerm + "]/codeValue", new CString(null, asList, "")));
			// The alternatives of the applicable constraint are not carried over; the primitive
			// built above is the attribute's only child.
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/codeValue", "codeValue", aux.getExistence(), codePaciente));
		}
//		String codingSchemeName
		aux = (CSingleAttribute) getAplicableAC(result, "codingSchemeName");
		if (aux != null) {
			List asList = new Vector();
			// codingSchemeName must not be null for the same reason, and it is likewise ignored
			// when no codingSchemeName constraint applies.
			asList.add(new String(codingSchemeName));
			ArrayList codePaciente = new ArrayList();
			codePaciente.add(new CPrimitiveObject(path + "[" + codTerm + "]/codingSchemeName", new CString(null, asList, "")));
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/codingSchemeName", "codingSchemeName", aux.getExistence(), codePaciente));
		}
		return result;
	}
	/** Pattern_Named_Triplet
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createCV(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CV");
		parent.addChild(result);
		result.setNodeID(codTerm);
//		String codeValue
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "codeValue");
		if (aux != null) {
			CSingleAttribute codeValue = aux.clone();
			codeValue.setPath(path + "[" + codTerm + "]/codeValue");
			result.addAttribute(codeValue);
		}
//		String codingSchemeName
		aux = (CSingleAttribute) getAplicableAC(result, "codingSchemeName");
		if (aux != null) {
			CSingleAttribute codingSchemeName = aux.clone();
			codingSchemeName.setPath(path + "[" + codTerm + "]/codingSchemeName");
			result.addAttribute(codingSchemeName);
		}
//		String displayName
		aux = (CSingleAttribute) getAplicableAC(result, "displayName");
		if (aux != null) {
			CSingleAttribute displayName = aux.clone();
			displayName.setPath(path + "[" + codTerm + "]/displayName");
			result.addAttribute(displayName);
		}
		return result;
	}
	/** Pattern_Plain_text
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createSIMPLE_TEXT(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "SIMPLE_TEXT");
		parent.addChild(result);
		result.setNodeID(codTerm);
//		String charset
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "charset");
		if (aux != null) {
			CSingleAttribute charset = aux.clone();
			charset.setPath(path + "[" + codTerm + "]/charset");
			result.addAttribute(charset);
		}
//		String language
		aux = (CSingleAttribute) getAplicableAC(result, "language");
		if (aux != null) {
			CSingleAttribute language = aux.clone();
			language.setPath(path + "[" + codTerm + "]/language");
			result.addAttribute(language);
		}
//		String originalText
		aux = (CSingleAttribute) getAplicableAC(result, "originalText");
		if (aux != null) {
			CSingleAttribute originalText = aux.clone();
			originalText.setPath(path + "[" + codTerm + "]/originalText");
			result.addAttribute(originalText);
		}
		return result;
	}
	/** Pattern_Physical_Quantity
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createPQ(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "PQ");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// String units
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "units");
		if (aux != null) {
			CSingleAttribute units = aux.clone();
			units.setPath(path + "[" + codTerm + "]/units");
			result.addAttribute(units);
		}
		// String value
		aux = (CSingleAttribute) getAplicableAC(result, "value");
		if (aux != null) {
			CSingleAttribute value = aux.clone();
			value.setPath(path + "[" + codTerm + "]/value");
			result.addAttribute(value);
		}
		return result;
	}
	/**  Pattern_IdValue
	 * 
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createII(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "II");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// String assigningAuthorityName
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "assigningAuthorityName");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/assigningAuthorityName", "assigningAuthorityName", aux.getExistence(), aux.alternatives()));
		// String extension
		aux = (CSingleAttribute) getAplicableAC(result, "extension");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/extension", "extension", aux.getExistence(), aux.alternatives()));
		// IVLTS charset
		aux = (CSingleAttribute) getAplicableAC(result, "charset");
		if (aux != null) {
			// charset is added to result before createIVLTS runs, and that call reads charset's
			// archetype and path to place its IVLTS node underneath.
			CSingleAttribute charset = new CSingleAttribute(path + "[" + codTerm + "]/charset", "charset", aux.getExistence(), null);
			result.addAttribute(charset);
			// With every constraint applicable, one createII call requests three term codes: one
			// for II, one for the IVLTS under charset and one for the TS under that interval's
			// high bound.
			createIVLTS(charset);
		}
		return result;
	}
	/** Method to create Pattern_IdValue debiting CHOICE item (returns Pattern_data)
	 *
	 * @param parent pattern data attribute object to be placed in the parent hull
	 * @return the new pattern object data
	 */
	public CComplexObject createII(CComplexObject parent) {
		// Only an ELEMENT parent is accepted, matched without regard to case, and the II node goes
		// under its "value" attribute. Any other parent returns null without requesting a term
		// code.
		if (parent.getRmTypeName().equalsIgnoreCase("ELEMENT"))
			return createII(parent.getAttribute("value"));
		else
			return null;
	}
	/**  Pattern_IVLTS
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createIVLTS(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
	    String path = parent.path().replace(".", "");
	    CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "IVLTS");
	    parent.addChild(result);
	    result.setNodeID(codTerm);
		/// Fill in attributes
		// String low
	    CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "low");
	    if (aux != null) {
	    	// low reuses a clone of the applicable constraint. high, below, instead gets an empty
	    	// attribute that is filled with a fresh TS node.
	    	CSingleAttribute low = aux.clone();
	    	low.setPath(path + "[" + codTerm + "]/low");
	    	result.addAttribute(low);
	    }
	    // String high
	    aux = (CSingleAttribute) getAplicableAC(result, "high");
	    if (aux != null) {
	    	CSingleAttribute high = new CSingleAttribute(path + "[" + codTerm + "]/high", "high", aux.getExistence(), null);
	    	result.addAttribute(high);
	    	// The TS node requests its own term code, so a full createIVLTS call uses two codes.
	    	createTS(high);
	    }
	    // String lowClosed
	    aux = (CSingleAttribute) getAplicableAC(result, "lowClosed");
	    // Both closed flags here carry only existence, with null alternatives, whereas createIVLPQ
	    // copies the alternatives of the applicable constraint.
	    if (aux != null)
	    	result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/lowClosed", "lowClosed", aux.getExistence(), null));
	    // String highClosed
	    aux = (CSingleAttribute) getAplicableAC(result, "highClosed");
	    if (aux != null)
	    	result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/highClosed", "highClosed", aux.getExistence(), null));
		// String literal
	    aux = (CSingleAttribute) getAplicableAC(result, "literal");
	    if (aux != null) {
	    	CSingleAttribute literal = new CSingleAttribute(path + "[" + codTerm + "]/literal", "literal", aux.getExistence(), null);
	    	ArrayList<String> alternativa = new ArrayList<String>();
	    	// literal is limited to the single string "TS", which is the RM type name that
	    	// createTS gives its nodes.
	    	alternativa.add("TS");
	    	CString prim = new CString(null, alternativa);
	    	// The primitive object takes literal's own path and gets no bracketed code of its own.
	    	literal.addChild(new CPrimitiveObject(literal.path(), prim));
	    	result.addAttribute(literal);
	    }
	    return result;
	}
	/** Pattern_IVLPQ
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createIVLPQ(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
	    String path = parent.path().replace(".", "");
	    CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "IVLPQ");
	    parent.addChild(result);
	    result.setNodeID(codTerm);
		/// Fill in attributes
		// String low
	    CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "low");
	    if (aux != null) {
	    	CSingleAttribute low = new CSingleAttribute(path + "[" + codTerm + "]/low", "low", aux.getExistence(), null);
	    	result.addAttribute(low);
	    	// Each bound gets its own PQ node, so one createIVLPQ call requests three term codes
	    	// when both low and high apply.
	    	createPQ(low);
	    }
	    // String high
	    aux = (CSingleAttribute) getAplicableAC(result, "high");
	    if (aux != null) {
	    	CSingleAttribute high = new CSingleAttribute(path + "[" + codTerm + "]/high", "high", aux.getExistence(), null);
	    	result.addAttribute(high);
	    	createPQ(high);
	    }
	    // String lowClosed
	    aux = (CSingleAttribute) getAplicableAC(result, "lowClosed");
	    // Unlike createIVLTS, the closed flags and literal here keep the applicable constraint's
	    // alternatives.
	    if (aux != null)
	    	result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/lowClosed", "lowClosed", aux.getExistence(), aux.alternatives()));
	    // String highClosed
	    aux = (CSingleAttribute) getAplicableAC(result, "highClosed");
	    if (aux != null)
	    	result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/highClosed", "highClosed", aux.getExistence(), aux.alternatives()));
		// String literal
	    aux = (CSingleAttribute) getAplicableAC(result, "literal");
	    if (aux != null)
	    	result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/literal", "literal", aux.getExistence(), aux.alternatives()));
	    return result;
	}
	/**  Pattern_Interval whose type parameter
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @param type Real Medical Information Model type contained
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createIVL(CAttribute parent, String type) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
	    String path = parent.path().replace(".", "");
	    CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "IVL");
	    parent.addChild(result);
	    result.setNodeID(codTerm);
		/// Fill in attributes
	    CComplexObject cco = null;
		// String low
	    CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "low");
	    if (aux != null) {
	    	CSingleAttribute low = new CSingleAttribute(path + "[" + codTerm + "]/low", "low", aux.getExistence(), null);
	    	result.addAttribute(low);
	    	// type is compared with equals, so only the exact, case-sensitive strings DURATION,
	    	// ORD, PQ and RTO build a value node. Any other type leaves the bound open and cco
	    	// null, and then no term is defined.
	    	if (type.equals("DURATION"))
	    		cco = createDURATION(low);
	    	else if (type.equals("ORD"))
	    		cco = createORD(low);
	    	else if (type.equals("PQ"))
	    		cco = createPQ(low);
	    	else if (type.equals("RTO"))
	    		cco = createRTO(low);
	    	// Of the factories in this class, only createIVL records ontology terms for the nodes
	    	// it creates. The text follows the RM type: for type PQ the low bound's node is
	    	// defined as "This is a PQ object".
	    	if (cco != null)
	    		cco.getArchetype().getOntology().addTermDefinition(cco.getNodeID(), cco.getRmTypeName(), "This is a " + cco.getRmTypeName() + " object");
	    }
	    // String high
	    aux = (CSingleAttribute) getAplicableAC(result, "high");
	    if (aux != null) {
	    	CSingleAttribute high = new CSingleAttribute(path + "[" + codTerm + "]/high", "high", aux.getExistence(), null);
	    	result.addAttribute(high);
	    	// cco still holds the low bound's node at this point, or null. A recognised type
	    	// always reassigns it before the term definition below reads it.
	    	if (type.equals("DURATION"))
	    		cco = createDURATION(high);
	    	else if (type.equals("ORD"))
	    		cco = createORD(high);
	    	else if (type.equals("PQ"))
	    		cco = createPQ(high);
	    	else if (type.equals("RTO"))
	    		cco = createRTO(high);
	    	// The high bound gets its own term definition under its own node id, so a full
	    	// createIVL call adds two definitions.
	    	if (cco != null)
	    		cco.getArchetype().getOntology().addTermDefinition(cco.getNodeID(), cco.getRmTypeName(), "This is a " + cco.getRmTypeName() + " object");
	    }
	    // String lowClosed
	    aux = (CSingleAttribute) getAplicableAC(result, "lowClosed");
	    if (aux != null)
	    	result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/lowClosed", "lowClosed", aux.getExistence(), null));
	    // String highClosed
	    aux = (CSingleAttribute) getAplicableAC(result, "highClosed");
	    if (aux != null)
	    	result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/highClosed", "highClosed", aux.getExistence(), null));
		// String literal
	    aux = (CSingleAttribute) getAplicableAC(result, "literal");
	    if (aux != null) {
	    	CSingleAttribute literal = new CSingleAttribute(path + "[" + codTerm + "]/literal", "literal", aux.getExistence(), null);
	    	ArrayList<String> alternativa = new ArrayList<String>();
	    	// literal allows exactly the type string that was passed in, for example "RTO" for an
	    	// interval of ratios.
	    	alternativa.add(type);
	    	CString prim = new CString(null, alternativa);
	    	literal.addChild(new CPrimitiveObject(literal.path(), prim));
	    	result.addAttribute(literal);
	    }
	    return result;
	}
	/**  Pattern_encapsulated_data
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createED(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "ED");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// CodedString language
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "language");
		if (aux != null) {
			CSingleAttribute language = new CSingleAttribute(path + "[" + codTerm + "]/language", "language", aux.getExistence(), null);
			result.addAttribute(language);
			// ED nests a CS under language, a CV under compression and a CS under charset, so one
			// full createED call requests four term codes.
			createCS(language);
		}
		// Named_Triplet compression
		aux = (CSingleAttribute) getAplicableAC(result, "compression");
		if (aux != null) {
			CSingleAttribute compression = new CSingleAttribute(path + "[" + codTerm + "]/compression", "compression", aux.getExistence(), null);
			result.addAttribute(compression);
			createCV(compression);
		}
		// CodedString charset
		aux = (CSingleAttribute) getAplicableAC(result, "charset");
		if (aux != null) {
			CSingleAttribute charset = new CSingleAttribute(path + "[" + codTerm + "]/charset", "charset", aux.getExistence(), null);
			result.addAttribute(charset);
			createCS(charset);
		}
		// String data
		aux = (CSingleAttribute) getAplicableAC(result, "data");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/data", "data", aux.getExistence(), null));
		return result;
	}
	/**  Pattern_Boolean
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createBL(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "BL");
		parent.addChild(result);
		result.setNodeID(codTerm);
				/// Fill in attributes
		// String value
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "value");
		if (aux != null) {
			// value keeps the applicable constraint's alternatives, unlike most plain attributes
			// in this class, which are created with none.
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/value", "value", aux.getExistence(), aux.alternatives()));
		}
		return result;
	}
	/**  Method to create Pattern_textuales_string code CHOICE item (returns Pattern_data)
	 *
	 * @param parent pattern data attribute object to be placed in the parent hull
	 * @return the new pattern object data
	 */
	public CComplexObject createCODED_TEXT(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CODED_TEXT");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// CodedString charset
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "charset");
		if (aux != null) {
			CSingleAttribute charset = new CSingleAttribute(path + "[" + codTerm + "]/charset", "charset", aux.getExistence(), null);
			result.addAttribute(charset);
			// charset and language each get a CS node of their own, so a full createCODED_TEXT
			// call requests three term codes.
			createCS(charset);
		}
		// CodedString language
		aux = (CSingleAttribute) getAplicableAC(result, "language");
		if (aux != null) {
			CSingleAttribute language = new CSingleAttribute(path + "[" + codTerm + "]/language", "language", aux.getExistence(), null);
			result.addAttribute(language);
			createCS(language);
		}
		// Named_Triplet codedValue
		aux = (CSingleAttribute) getAplicableAC(result, "codedValue");
		// codedValue gets only existence, and no CV node is nested under it here, unlike
		// compression in createED.
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/codedValue", "codedValue", aux.getExistence(), null));
		// String originalText
		aux = (CSingleAttribute) getAplicableAC(result, "originalText");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/originalText", "originalText", aux.getExistence(), aux.alternatives()));
		return result;
	}
	/**  Pattern_calendar_date
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createDATE(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "DATE");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// String date
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "date");
		if (aux != null) {
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/date", "date", aux.getExistence(), aux.alternatives()));
		}
		return result;
	}
	/**  Pattern_duration
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createDURATION(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "DURATION");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// String days
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "days");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/days", "days", aux.getExistence(), null));
		// String hours
		aux = (CSingleAttribute) getAplicableAC(result, "hours");
		if (aux != null) {
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/hours", "hours", aux.getExistence(), null));
		}
		// String minutes
		aux = (CSingleAttribute) getAplicableAC(result, "minutes");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/minutes", "minutes", aux.getExistence(), null));
		// String seconds
		aux = (CSingleAttribute) getAplicableAC(result, "seconds");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/seconds", "seconds", aux.getExistence(), null));
		// String fractional_second
		aux = (CSingleAttribute) getAplicableAC(result, "fractional_second");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/fractional_second", "fractional_second", aux.getExistence(), null));
		// String sign
		aux = (CSingleAttribute) getAplicableAC(result, "sign");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/sign", "sign", aux.getExistence(), null));
		return result;
	}
	/**  Pattern_Event_Interval
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createEIVL(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "EIVL");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// Named_Triplet event
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "event");
		if (aux != null) {
			CSingleAttribute event = new CSingleAttribute(path + "[" + codTerm + "]/event", "event", aux.getExistence(), null);
			result.addAttribute(event);
			// event is filled with a CV node and offset with a DURATION node, so a full createEIVL
			// call requests three term codes.
			createCV(event);
		}
		// Pattern_magnitude: offset
		aux = (CSingleAttribute) getAplicableAC(result, "offset");
		if (aux != null) {
			CSingleAttribute offset = new CSingleAttribute(path + "[" + codTerm + "]/offset", "offset", aux.getExistence(), null);
			result.addAttribute(offset);
			createDURATION(offset);
		}
		return result;
	}
	/**  Pattern_Role
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createCR(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CR");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// Named_Triplet role
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "role");
		if (aux != null) {
			CSingleAttribute role = new CSingleAttribute(path + "[" + codTerm + "]/role", "role", aux.getExistence(), null);
			result.addAttribute(role);
			// role and qualCode each get a CV node, while inverted is left with only its
			// existence.
			createCV(role);
		}
		// Named_Triplet qualCode
		aux = (CSingleAttribute) getAplicableAC(result, "qualCode");
		if (aux != null) {
			CSingleAttribute qualCode = new CSingleAttribute(path + "[" + codTerm + "]/qualCode", "qualCode", aux.getExistence(), null);
			result.addAttribute(qualCode);
			createCV(qualCode);
		}
		// Pattern_logic inverted
		aux = (CSingleAttribute) getAplicableAC(result, "inverted");
		if (aux != null) {
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/inverted", "inverted", aux.getExistence(), null));
		}
		return result;
	}
	/** Pattern_composite_code
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createCD(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CD");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// String codeValue
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "codeValue");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/codeValue", "codeValue", aux.getExistence(), null));
		// String codingSchemeName
		aux = (CSingleAttribute) getAplicableAC(result, "codingSchemeName");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/codingSchemeName", "codingSchemeName", aux.getExistence(), null));
		// String displayName
		aux = (CSingleAttribute) getAplicableAC(result, "displayName");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/displayName", "displayName", aux.getExistence(), null));
		// CR qualifiers
		CMultipleAttribute aux2 = (CMultipleAttribute) getAplicableAC(result, "qualifiers");
		if (aux2 != null)
			result.addAttribute(new CMultipleAttribute(path + "[" + codTerm + "]/qualifiers", "qualifiers", aux2.getExistence(), aux2.getCardinality(), null));
		return result;
	}
	/** Pattern_relative_order_data_value
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createORD(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "ORD");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// CODED_TEXT symbol
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "symbol");
		if (aux != null) {
			CSingleAttribute symbol = new CSingleAttribute(path + "[" + codTerm + "]/symbol", "symbol", aux.getExistence(), null);
			result.addAttribute(symbol);
			// symbol nests a CODED_TEXT, which nests two CS nodes, so a full createORD call
			// requests four term codes.
			createCODED_TEXT(symbol);
		}
		// String value
		aux = (CSingleAttribute) getAplicableAC(result, "value");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/value", "value", aux.getExistence(), null));
		return result;
	}
	/**  Pattern_periodic_interval_of_time
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createPIVL(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "PIVL");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// Pattern_Interval_of_Time_Stamp phase
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "phase");
		if (aux != null) {
			CSingleAttribute phase = new CSingleAttribute(path + "[" + codTerm + "]/phase", "phase", aux.getExistence(), null);
			result.addAttribute(phase);
			// phase nests an IVLTS, which nests a TS; period nests a DURATION; and alignment nests
			// a CD. One full createPIVL call therefore requests five term codes.
			createIVLTS(phase);
		}
		// Pattern_magnitude period
		aux = (CSingleAttribute) getAplicableAC(result, "period");
		if (aux != null) {
			CSingleAttribute period = new CSingleAttribute(path + "[" + codTerm + "]/period", "period", aux.getExistence(), null);
			result.addAttribute(period);
			createDURATION(period);
		}
		// Pattern_composite_code alignment
		aux = (CSingleAttribute) getAplicableAC(result, "alignment");
		if (aux != null) {
			CSingleAttribute alignment = new CSingleAttribute(path + "[" + codTerm + "]/alignment", "alignment", aux.getExistence(), null);
			result.addAttribute(alignment);
			createCD(alignment);
		}
		return result;
	}
	/**  Pattern_quantity_range
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createQUANTITY_RANGE(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "QUANTITY_RANGE");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// Pattern_IVLPQ range
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "range");
		if (aux != null) {
			CSingleAttribute range = new CSingleAttribute(path + "[" + codTerm + "]/range", "range", aux.getExistence(), null);
			result.addAttribute(range);
			// range nests an IVLPQ, which nests two PQ nodes, so one full createQUANTITY_RANGE
			// call requests four term codes.
			createIVLPQ(range);
		}
		return result;
	}
	/**  Pattern_ratio_or_rate
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createRTO(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "RTO");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// Pattern_Quantity numerator
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "numerator");
		if (aux != null) {
			CSingleAttribute numerator = new CSingleAttribute(path + "[" + codTerm + "]/numerator", "numerator", aux.getExistence(), null);
			result.addAttribute(numerator);
			// numerator and denominator are both PQ nodes, so a full createRTO call requests three
			// term codes.
			createPQ(numerator);
		}
		// Pattern_Quantity denominator
		aux = (CSingleAttribute) getAplicableAC(result, "denominator");
		if (aux != null) {
			CSingleAttribute denominator = new CSingleAttribute(path + "[" + codTerm + "]/denominator", "denominator", aux.getExistence(), null);
			result.addAttribute(denominator);
			createPQ(denominator);
		}
		return result;
	}
	/**  Pattern_link_to_external_data
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createURI(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "URI");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// string value
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "value");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/value", "value", aux.getExistence(), null));
		return result;
	}
	/**  Pattern_textuales_string code
	 *
	 * @param parent Pattern object will be placed in an attribute of an object  method assuming it is the object "parent" parent
	 * @return The newly created object is placed in "parent" as new child.
	 */
	public CComplexObject createCE(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CE");
		parent.addChild(result);
		result.setNodeID(codTerm);
		/// Fill in attributes
		// String codeValue
		CSingleAttribute aux = (CSingleAttribute) getAplicableAC(result, "codeValue");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/codeValue", "codeValue", aux.getExistence(), null));
		// String codingSchemeName
		aux = (CSingleAttribute) getAplicableAC(result, "codingSchemeName");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/codingSchemeName", "codingSchemeName", aux.getExistence(), null));
		// String displayName
		aux = (CSingleAttribute) getAplicableAC(result, "displayName");
		if (aux != null)
			result.addAttribute(new CSingleAttribute(path + "[" + codTerm + "]/displayName", "displayName", aux.getExistence(), null));
				// Multiple mappings
		CMultipleAttribute aux2 = (CMultipleAttribute) getAplicableAC(result, "mappings");
		// mappings must be a multiple attribute for this cast to succeed. Only existence and
		// cardinality are copied, and no children.
		if (aux2 != null)
			result.addAttribute(new CMultipleAttribute(path + "[" + codTerm + "]/mappings", "mappings", aux2.getExistence(), aux2.getCardinality(), null));
		return result;
	}


	/** Looks up the constraint applicable to the given node whose RM type name
	 * (for objects) or RM attribute name (for attributes) matches the given name
	 * @param node the node whose applicable constraints are searched
	 * @param name RM type or attribute name wanted
	 * @return the matching applicable constraint, or null if there is none
	 */
	private ArchetypeConstraint getAplicableAC(ArchetypeConstraint node, String name) {
		// Every constraint that sm reports as applicable to node is put in one map: objects are
		// keyed by their RM type name and anything else is cast to CAttribute and keyed by its RM
		// attribute name. This lets a single lookup answer either kind of name.
		ArchetypeConstraint[] acAplicable = sm.getApplicableConstraints(node).toArray(new ArchetypeConstraint[sm.getApplicableConstraints(node).size()]);
		// Keys are shared across both kinds, so an object type and an attribute with the same name
		// land on one key. When two applicable constraints share a name, the later one in the list
		// replaces the earlier one.
		HashMap map = new HashMap();
		for (ArchetypeConstraint ac : acAplicable) {
			if (ac instanceof CObject)
				map.put(((CObject) ac).getRmTypeName(), ac);
			else
				map.put(((CAttribute) ac).getRmAttributeName(), ac);
		}
		// An empty applicable list or a missing name yields null. Every caller checks for null and
		// then simply leaves that attribute out of the new node.
		return (ArchetypeConstraint) map.get(name);
	}
	// Method to create an object COMPOSITION
	public static CComplexObject createCOMPOSITION() {
		// The root has the fixed path "/" and the fixed node id "at0000" and requests no term
		// code. It uses no semantic manager, so the method can be static.
		CComplexObject result = new CComplexObject("/", "COMPOSITION");
		result.setNodeID("at0000");
		// content is created without existence or cardinality arguments. createSECTION and
		// createENTRY place their nodes under it when given a COMPOSITION.
		CMultipleAttribute subAc = new CMultipleAttribute("/content", "content");
		result.addAttribute(subAc);
		return result;
	}

	/** Method to create pattern_parsing data_SECTION (returns Pattern_data)
	 *
	 * @param parent dataset attribute object to be placed in the parent whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createSECTION(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "SECTION");
		// Here the node id is set before the node is attached, which is the reverse of the
		// data-type factories above. The applicable lookup still runs only after attaching.
		result.setNodeID(codTerm);
		parent.addChild(result);
		ArchetypeConstraint aux = getAplicableAC(result, "members");
		if (aux != null) {
			CAttribute member = null;
			// The members attribute mirrors the kind of its applicable constraint. A single
			// attribute keeps existence and alternatives, and a multiple one keeps existence,
			// cardinality and children.
			if (aux instanceof CSingleAttribute)
				member = new CSingleAttribute(path + "[" + codTerm + "]/members", "members", ((CSingleAttribute) aux).getExistence(), ((CSingleAttribute) aux).alternatives());
			else if (aux instanceof CMultipleAttribute)
				member = new CMultipleAttribute(path + "[" + codTerm + "]/members", "members", ((CMultipleAttribute) aux).getExistence(), ((CMultipleAttribute) aux).getCardinality(), ((CMultipleAttribute) aux).getChildren());
			result.addAttribute(member);
		}
		return result;
	}
	/** Method to create pattern_parsing data_SECTION debiting CHOICE item (returns Pattern_data)
	 *
	 * @param parent dataset attribute object to be placed in the parent whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createSECTION(CComplexObject parent) {
		// A COMPOSITION places the section under content and a SECTION places it under members,
		// with matching done without regard to case. Any other parent returns null and creates
		// nothing.
		if (parent.getRmTypeName().equalsIgnoreCase("COMPOSITION"))
			return createSECTION(parent.getAttribute("content"));
		else if (parent.getRmTypeName().equalsIgnoreCase("SECTION"))
			return createSECTION(parent.getAttribute("members"));
		else
			return null;
	}
	/** Method to create pattern data entry_ (returns Pattern_data)
	 *
	 * @param parent attribute data set object to be placed in the whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createENTRY(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "ENTRY");
		result.setNodeID(codTerm);
		parent.addChild(result);
		// ENTRY's child attribute is "items", built with the same single-or-multiple mirroring as
		// SECTION's members.
		ArchetypeConstraint aux = getAplicableAC(result, "items");
		if (aux != null) {
			CAttribute member = null;
			if (aux instanceof CSingleAttribute)
				member = new CSingleAttribute(path + "[" + codTerm + "]/items", "items", ((CSingleAttribute) aux).getExistence(), ((CSingleAttribute) aux).alternatives());
			else if (aux instanceof CMultipleAttribute)
				member = new CMultipleAttribute(path + "[" + codTerm + "]/items", "items", ((CMultipleAttribute) aux).getExistence(), ((CMultipleAttribute) aux).getCardinality(), ((CMultipleAttribute) aux).getChildren());
			result.addAttribute(member);
		}
		return result;
	}
	/** Method to create pattern data entry_ debiting CHOICE item (returns Pattern_data)
	 *
	 * @param parent dataset attribute object to be placed in the parent whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createENTRY(CComplexObject parent) {
		// An entry goes under content for a COMPOSITION and under members for a SECTION. Any other
		// parent returns null without requesting a term code.
		if (parent.getRmTypeName().equalsIgnoreCase("COMPOSITION"))
			return createENTRY(parent.getAttribute("content"));
		else if (parent.getRmTypeName().equalsIgnoreCase("SECTION"))
			return createENTRY(parent.getAttribute("members"));
		else
			return null;
	}

	/** Method to create pattern_parsing data_CLUSTER (returns pattern data)
	 *
	 * @param parent attribute data set object to be placed in the whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createCLUSTER(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "CLUSTER");
		result.setNodeID(codTerm);
		parent.addChild(result);
		// CLUSTER's child attribute is "parts", and it copies existence, cardinality or
		// alternatives, and children from the applicable constraint.
		ArchetypeConstraint aux = getAplicableAC(result, "parts");
		if (aux != null) {
			CAttribute part = null;
			if (aux instanceof CSingleAttribute)
				part = new CSingleAttribute(path + "[" + codTerm + "]/parts", "parts", ((CSingleAttribute) aux).getExistence(), ((CSingleAttribute) aux).alternatives());
			else if (aux instanceof CMultipleAttribute)
				part = new CMultipleAttribute(path + "[" + codTerm + "]/parts", "parts", ((CMultipleAttribute) aux).getExistence(), ((CMultipleAttribute) aux).getCardinality(), ((CMultipleAttribute) aux).getChildren());
			result.addAttribute(part);
		}
		return result;
	}
	/** Method to create pattern debiting CLUSTER parsing data CHOICE item (returns pattern data)
	 *
	 * @param parent dataset attribute object to be placed in the parent whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createCLUSTER(CComplexObject parent) {
		// A cluster goes under items for an ENTRY and under parts for another CLUSTER, matched
		// without regard to case. Other parents return null.
		if (parent.getRmTypeName().equalsIgnoreCase("ENTRY"))
			return createCLUSTER(parent.getAttribute("items"));
		else if (parent.getRmTypeName().equalsIgnoreCase("CLUSTER"))
			return createCLUSTER(parent.getAttribute("parts"));
		else
			return null;
	}

	/** Method to create pattern_parsing data_ELEMENT (returns pattern data)
	 *
	 * @param parent attribute data set object to be placed in the whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createELEMENT(CAttribute parent) {
		// Generate unique ID
		String codTerm;
		if ((parent.getArchetype().getParentArchetypeId()) != null)
			codTerm = sm.getSpecializedTermCode(null);
		else
			codTerm = sm.getNextTermCode();
		String path = parent.path().replace(".", "");
		CComplexObject result = new CComplexObject(path + "[" + codTerm + "]", "ELEMENT");
		result.setNodeID(codTerm);
		parent.addChild(result);
		// ELEMENT's value attribute keeps the applicable constraint's alternatives or children.
		// createII(CComplexObject) later places an II node under this same attribute.
		ArchetypeConstraint aux = getAplicableAC(result, "value");
		if (aux != null) {
			CAttribute value = null;
			if (aux instanceof CSingleAttribute)
				value = new CSingleAttribute(path + "[" + codTerm + "]/value", "value", ((CSingleAttribute) aux).getExistence(), ((CSingleAttribute) aux).alternatives());
			else if (aux instanceof CMultipleAttribute)
				value = new CMultipleAttribute(path + "[" + codTerm + "]/value", "value", ((CMultipleAttribute) aux).getExistence(), ((CMultipleAttribute) aux).getCardinality(), ((CMultipleAttribute) aux).getChildren());
			result.addAttribute(value);
		}
		return result;
	}
	/** Method to create pattern_parsing data_ELEMENT debiting CHOICE item (returns pattern data)
	 *
	 * @param parent attribute data set object to be placed in the whole parent
	 * @return the new pattern object data
	 */
	public CComplexObject createELEMENT(CComplexObject parent) {
		// An element goes under items for an ENTRY and under parts for a CLUSTER. Any other parent
		// type returns null and creates nothing.
		if (parent.getRmTypeName().equalsIgnoreCase("ENTRY"))
			return createELEMENT(parent.getAttribute("items"));
		else if (parent.getRmTypeName().equalsIgnoreCase("CLUSTER"))
			return createELEMENT(parent.getAttribute("parts"));
		else
			return null;
	}

}
