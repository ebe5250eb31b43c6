/*
 * Builds archetype constraint subtrees for reference-model data types and structural classes. Each
 * builder creates one CComplexObject of a given RM type under a parent CAttribute and asks the
 * SemanticManager for its node id. It then adds child attributes only for the names that sm
 * reports as applicable to the new node. Composite types call other builders, so one call can grow
 * a tree several levels deep, with each node drawing its own code. The two create entry points
 * dispatch on RM type name strings. sm must be set, through the constructor or setSemanticManager,
 * before any builder except createCOMPOSITION runs, since all the others read it for ids and
 * lookups.
 */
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
 * Each type-specific builder that takes a parent attribute follows the same steps. It draws a node
 * id from sm, builds the node path from the parent path, attaches the node to the parent, then
 * adds one child attribute per applicable RM attribute name, copying existence (and, for multiple
 * attributes, cardinality) from the constraint that sm returns. Because every created node draws a
 * code, the order of nested builder calls fixes which code each node receives.
 */
public final class EN13606 implements ReferenceModelInterface {
	// Semantic manager
	SemanticManager sm;
	
	/**
	 * Constructor
	 * 
	 */
	public EN13606() {
	}
	
	/**
	 * Constructor
	 * 
	 * @param sm
	 */
	public EN13606(SemanticManager sm) {
		// The no-argument constructor leaves sm null. Every builder except createCOMPOSITION
		// dereferences sm for the node id, so an instance made that way needs setSemanticManager
		// before any create call.
		this.sm = sm;
	}

	/**
	 * Creates OID object
	 * 
	 * @param attribute
	 * @return Complex object for OID
	 */
	public CComplexObject createOID(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		// A non-null parent archetype id means the archetype specialises another, so the code
		// comes from getSpecializedTermCode(null); otherwise getNextTermCode supplies it. Every
		// builder applies this same rule, and each builder invocation, nested ones included, asks
		// sm for exactly one code this way.
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		// Dots are stripped from the parent path before the node id is appended in brackets. For
		// example, parent path /a.b with id at0005 gives /ab[at0005], and a child attribute of
		// that node then gets /ab[at0005]/oid.
		String path = attribute.path().replace(".", "");
		// The node path and the RM type name go to the constructor; the bare id is also set as
		// node id, so the path bracket and the node id always hold the same code.
		CComplexObject object = new CComplexObject(path+"["+id+"]","OID");
		object.setNodeID(id);
		// The node is attached to the parent attribute before getAplicableAC queries sm about it.
		// It stays attached even when none of its child attributes turn out to be applicable.
		attribute.addChild(object);
		
		/*
		 * Add attribute - oid
		 */
		CSingleAttribute attributeCodeValue = (CSingleAttribute) getAplicableAC(object, "oid");
		// getAplicableAC returns null when oid is not applicable, and the attribute is then
		// skipped. When it is present, the cast assumes a CSingleAttribute. Only existence is
		// copied and the new attribute gets no children, so its value is unconstrained.
		if(attributeCodeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/oid", "oid", attributeCodeValue.getExistence(), null));
		
		return object;
	}
	
	/**
	 * Creates OID object
	 * 
	 * @param attribute
	 * @param oid
	 * @return Complex object for OID
	 */
	public CComplexObject createOID(CAttribute attribute, String oid) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		// Same id, path and attach steps as createOID(CAttribute). The difference is below, where
		// the oid attribute receives a fixed string value instead of staying open.
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","OID");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - oid
		 */
		CSingleAttribute attributeCodeValue = (CSingleAttribute) getAplicableAC(object, "oid");
		if(attributeCodeValue!=null) {
			List<String> value = new Vector<String>();
			// A null oid throws NullPointerException here whenever oid is applicable, so callers
			// must pass a real string in that case.
			value.add(new String(oid));
			
			List<CObject> list = new ArrayList<CObject>();
			// The primitive shares the attribute path and wraps a CString whose list holds only
			// the given value. With oid 1.2.3, the node at .../oid allows just 1.2.3.
			CPrimitiveObject cPrimitiveObjectOID = new CPrimitiveObject(path+"["+id+"]/oid", new CString(null, value, null));
			list.add(cPrimitiveObjectOID);
			
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/oid", "oid", attributeCodeValue.getExistence(), list));
		}
		
		return object;
	}
	
	/**
	 * Creates TS object
	 * 
	 * @param attribute
	 * @return Complex object for TS
	 */
	public CComplexObject createTS(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		// TS follows the common pattern with a single time attribute, added open when applicable.
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","TS");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - time
		 */
		CSingleAttribute attributeCSingleAttribute = (CSingleAttribute) getAplicableAC(object, "time");
		if(attributeCSingleAttribute!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/time", "time", attributeCSingleAttribute.getExistence(), null));

		return object;
	}

	/**
	 * Creates CS object
	 * 
	 * @param attribute
	 * @return Complex object for CS
	 */
	public CComplexObject createCS(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CS");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - codeValue
		 */
		CSingleAttribute attributeCodeValue = (CSingleAttribute) getAplicableAC(object, "codeValue");
		// Unlike most builders, the codeValue and codingSchemeName attributes here are given the
		// applicable constraint's alternatives(). Whatever child constraints sm's applicable
		// attribute holds therefore appear under this node too.
		if(attributeCodeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codeValue", "codeValue", attributeCodeValue.getExistence(), attributeCodeValue.alternatives()));
		
		/*
		 * Add attribute - codingSchemeName
		 */
		CSingleAttribute attributeCodingSchemeName = (CSingleAttribute)getAplicableAC(object, "codingSchemeName");
		if(attributeCodingSchemeName!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codingSchemeName", "codingSchemeName", attributeCodingSchemeName.getExistence(), attributeCodingSchemeName.alternatives()));
		
		return object;
	}
	
	/**
	 * Creates CS object
	 * 
	 * @param attribute
	 * @param codeValue
	 * @param codingSchemeName
	 * @return Complex object for CS
	 */
	public CComplexObject createCS(CAttribute attribute, String codeValue, String codingSchemeName) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CS");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - codeValue
		 */
		CSingleAttribute attributeCodeValue = (CSingleAttribute) getAplicableAC(object, "codeValue");
		// Here the code value replaces any alternatives with a single CString constraint. For
		// example, codeValue UTF-8 gives .../codeValue allowing only UTF-8. A null codeValue
		// throws at new String when codeValue is applicable.
		if(attributeCodeValue!=null) {
			List<String> value = new Vector<String>();
			value.add(new String(codeValue));
			
			List<CObject> list = new ArrayList<CObject>();
			CPrimitiveObject cPrimitiveObjectAcceptable = new CPrimitiveObject(path+"["+id+"]/codeValue", new CString(null, value, null));
			list.add(cPrimitiveObjectAcceptable);
			
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codeValue", "codeValue", attributeCodeValue.getExistence(), list));
		}
		
		/*
		 * Add attribute - codingSchemeName
		 */
		CSingleAttribute attributeCodingSchemeName = (CSingleAttribute)getAplicableAC(object, "codingSchemeName");
		// codingSchemeName is handled independently of codeValue. One of the two can be fixed
		// while the other is skipped because sm reports it not applicable.
		if(attributeCodingSchemeName!=null) {
			List<String> value = new Vector<String>();
			value.add(new String(codingSchemeName));
			
			List<CObject> list = new ArrayList<CObject>();
			CPrimitiveObject cPrimitiveObjectAcceptable = new CPrimitiveObject(path+"["+id+"]/codingSchemeName", new CString(null, value, null));
			list.add(cPrimitiveObjectAcceptable);
			
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codingSchemeName", "codingSchemeName", attributeCodingSchemeName.getExistence(), list));
		}
		
		return object;
	}
	
	/**
	 * Creates CV object
	 * 
	 * @param attribute
	 * @return Complex object for CV
	 */
	public CComplexObject createCV(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CV");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - codeValue
		 */
		CSingleAttribute attributeCodeValue = (CSingleAttribute) getAplicableAC(object, "codeValue");
		// CV adds codeValue, codingSchemeName and displayName with no children at all, unlike
		// createCS, which copies alternatives.
		if(attributeCodeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codeValue", "codeValue", attributeCodeValue.getExistence(), null));
		
		/*
		 * Add attribute - codingSchemeName
		 */
		CSingleAttribute attributeCodingSchemeName = (CSingleAttribute)getAplicableAC(object, "codingSchemeName");
		if(attributeCodingSchemeName!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codingSchemeName", "codingSchemeName", attributeCodingSchemeName.getExistence(), null));
		
		/*
		 * Add attribute - displayName
		 */
		CSingleAttribute attributeDisplayName = (CSingleAttribute)getAplicableAC(object, "displayName");
		if(attributeDisplayName!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/displayName", "displayName", attributeDisplayName.getExistence(), null));

		return object;
	}
	
	/**
	 * Creates TEXT object
	 * 
	 * @param attribute
	 * @return Complex object for TEXT
	 */
	public CComplexObject createTEXT(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","TEXT");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - charset
		 */
		CSingleAttribute attributeCharset = (CSingleAttribute)getAplicableAC(object, "charset");
		if(attributeCharset!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/charset", "charset", attributeCharset.getExistence(), null);
			object.addAttribute(newAttribute);
			
			// charset becomes a CS subtree under a new attribute, and createCS draws its own code.
			// A TEXT with charset and language both applicable therefore uses three codes, in the
			// order TEXT, charset CS, language CS.
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - language
		 */
		CSingleAttribute attributeLanguage = (CSingleAttribute)getAplicableAC(object, "language");
		if(attributeLanguage!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/language", "language", attributeLanguage.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - originalText
		 */
		CSingleAttribute attributeOriginalText = (CSingleAttribute)getAplicableAC(object, "originalText");
		if(attributeOriginalText!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/originalText", "originalText", attributeOriginalText.getExistence(), attributeOriginalText.alternatives()));

		return object;
	}
	
	/**
	 * Creates SIMPLE_TEXT object
	 * 
	 * @param attribute
	 * @return Complex object for SIMPLE_TEXT
	 */
	public CComplexObject createSIMPLE_TEXT(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","SIMPLE_TEXT");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - charset
		 */
		CSingleAttribute attributeCharset = (CSingleAttribute)getAplicableAC(object, "charset");
		if(attributeCharset!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/charset", "charset", attributeCharset.getExistence(), null);
			object.addAttribute(newAttribute);
			
			// Same charset and language subtrees as createTEXT, each CS drawing one code.
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - language
		 */
		CSingleAttribute attributeLanguage = (CSingleAttribute)getAplicableAC(object, "language");
		if(attributeLanguage!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/language", "language", attributeLanguage.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - originalText
		 */
		CSingleAttribute attributeOriginalText = (CSingleAttribute)getAplicableAC(object, "originalText");
		// Unlike createTEXT, originalText is added with no alternatives.
		if(attributeOriginalText!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/originalText", "originalText", attributeOriginalText.getExistence(), null));

		return object;
	}

	/**
	 * Creates SIMPLE_TEXT object
	 * 
	 * @param attribute
	 * @return Complex object for SIMPLE_TEXT
	 */
	public CComplexObject createSIMPLE_TEXT(CAttribute attribute, String charsetCodingSchemeName, String charsetCodeValue, String languageCodingSchemeName, String languageCodeValue, String originalTextValue) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","SIMPLE_TEXT");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - charset
		 */
		if(charsetCodingSchemeName!=null && charsetCodeValue!=null) {
			CSingleAttribute attributeCharset = (CSingleAttribute)getAplicableAC(object, "charset");
			if(attributeCharset!=null) {
				CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/charset", "charset", attributeCharset.getExistence(), null);
				object.addAttribute(newAttribute);
				
				// createCS takes the code value before the scheme name, which is the reverse of
				// this method's parameter order, so the arguments are swapped on the way in.
				if(charsetCodingSchemeName!=null && charsetCodeValue!=null)
					createCS(newAttribute, charsetCodeValue, charsetCodingSchemeName);
				else
					createCS(newAttribute);
			}
		}
		
		/*
		 * Add attribute - language
		 */
		if(languageCodingSchemeName!=null && languageCodeValue!=null) {
			CSingleAttribute attributeLanguage = (CSingleAttribute)getAplicableAC(object, "language");
			if(attributeLanguage!=null) {
				CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/language", "language", attributeLanguage.getExistence(), null);
				object.addAttribute(newAttribute);
				
				if(languageCodingSchemeName!=null && languageCodeValue!=null)
					createCS(newAttribute, languageCodeValue, languageCodingSchemeName);
				else
					createCS(newAttribute);
			}
		}
		
		/*
		 * Add attribute - originalText
		 */
		CSingleAttribute attributeOriginalText = (CSingleAttribute)getAplicableAC(object, "originalText");
		// originalText is fixed to originalTextValue whenever it is applicable, regardless of the
		// charset and language arguments. A null originalTextValue throws NullPointerException at
		// new String.
		if(attributeOriginalText!=null) {
			List<String> value = new Vector<String>();
			value.add(new String(originalTextValue));

			List<CObject> list = new ArrayList<CObject>();
			CPrimitiveObject cPrimitiveObjectAcceptable = new CPrimitiveObject(path+"["+id+"]/originalText", new CString(null, value, null));
			list.add(cPrimitiveObjectAcceptable);

			object.addAttribute(new CSingleAttribute(path+"["+id+"]/originalText", "originalText", attributeOriginalText.getExistence(), list));
		}

		return object;
	}

	/**
	 * Creates PQ object
	 * 
	 * @param attribute
	 * @return Complex object for PQ
	 */
	public CComplexObject createPQ(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","PQ");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - units
		 */
		CSingleAttribute attributeUnits = (CSingleAttribute)getAplicableAC(object, "units");
		if(attributeUnits!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/units", "units", attributeUnits.getExistence(), null);
			object.addAttribute(newAttribute);
			
			// units is built as a CS subtree, so a PQ with both attributes applicable uses two
			// codes: the PQ node and the units CS. value is left open.
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - value
		 */
		CSingleAttribute attributeValue = (CSingleAttribute)getAplicableAC(object, "value");
		if(attributeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/value", "value", attributeValue.getExistence(), null));

		return object;
	}
	
	/**
	 * Creates INT object
	 * 
	 * @param attribute
	 * @return Complex object for INT
	 */
	public CComplexObject createINT(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","INT");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - value
		 */
		CSingleAttribute attributeValue = (CSingleAttribute)getAplicableAC(object, "value");
		// INT has a single value attribute, added open when applicable.
		if(attributeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/value", "value", attributeValue.getExistence(), null));
		
		return object;
	}
	
	/**
	 * Creates REAL object
	 * 
	 * @param attribute
	 * @return Complex object for REAL
	 */
	public CComplexObject createREAL(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","REAL");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - value
		 */
		CSingleAttribute attributeValue = (CSingleAttribute)getAplicableAC(object, "value");
		// REAL mirrors INT: one open value attribute and one code.
		if(attributeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/value", "value", attributeValue.getExistence(), null));
		
		return object;
	}
	
	/**
	 * Creates II object
	 * 
	 * @param attribute
	 * @return Complex object for II
	 */
	public CComplexObject createII(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","II");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - root
		 */
		CSingleAttribute attributeRoot = (CSingleAttribute)getAplicableAC(object, "root");
		// root and extension are both added open here. The overload below can place an OID node
		// under root instead.
		if(attributeRoot!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/root", "root", attributeRoot.getExistence(), null));

		/*
		 * Add attribute - extension
		 */
		CSingleAttribute attributeExtension = (CSingleAttribute)getAplicableAC(object, "extension");
		if(attributeExtension!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/extension", "extension", attributeExtension.getExistence(), null));
		
		return object;
	}
	
	/**
	 * Creates II object
	 * 
	 * @param attribute
	 * @return Complex object for II
	 */
	public CComplexObject createII(CAttribute attribute, String root, String extension) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","II");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - root
		 */
		CSingleAttribute attributeRoot = (CSingleAttribute)getAplicableAC(object, "root");
		// root is added only when it is applicable and a root string is given. Its child is an OID
		// node fixed to that string, so this path uses two codes, one for II and one for OID.
		if(attributeRoot!=null && root!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/root", "root", attributeRoot.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createOID(newAttribute, root);
		}

		/*
		 * Add attribute - extension
		 */
		CSingleAttribute attributeExtension = (CSingleAttribute)getAplicableAC(object, "extension");
		// extension is added under the same two conditions but gets no child constraint.
		if(attributeExtension!=null && extension!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/extension", "extension", attributeExtension.getExistence(), null));
		
		return object;
	}

	/**
	 * Creates IVLTS object
	 * 
	 * @param attribute
	 * @return Complex object for IVLTS
	 */
	public CComplexObject createIVLTS(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","IVLTS");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - low
		 */
		CSingleAttribute attributeLow = (CSingleAttribute)getAplicableAC(object, "low");
		if(attributeLow!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/low", "low", attributeLow.getExistence(), null);
			object.addAttribute(newAttribute);
			
			// low and high each get their own TS node and width gets a DURATION node. With all
			// applicable, IVLTS uses four codes: IVLTS, low TS, high TS and width DURATION.
			createTS(newAttribute);
		}
		
		/*
		 * Add attribute - high
		 */
		CSingleAttribute attributeHigh = (CSingleAttribute)getAplicableAC(object, "high");
		if(attributeHigh!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/high", "high", attributeHigh.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createTS(newAttribute);
		}
		
		/*
		 * Add attribute - lowClosed
		 */
		CSingleAttribute attributeLowClosed = (CSingleAttribute)getAplicableAC(object, "lowClosed");
		// lowClosed and highClosed are left open with no alternatives, unlike in createIVLPQ.
		if(attributeLowClosed!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/lowClosed", "lowClosed", attributeLowClosed.getExistence(), null));
		
		/*
		 * Add attribute - highClosed
		 */
		CSingleAttribute attributeHighClosed = (CSingleAttribute)getAplicableAC(object, "highClosed");
		if(attributeHighClosed!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/highClosed", "highClosed", attributeHighClosed.getExistence(), null));
		
		/*
		 * Add attribute - width
		 */
		CSingleAttribute attributeWidth = (CSingleAttribute)getAplicableAC(object, "width");
		if(attributeWidth!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/width", "width", attributeWidth.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createDURATION(newAttribute);
		}

		return object;
	}
	
	/**
	 * Creates IVLPQ object
	 * 
	 * @param attribute
	 * @return Complex object for IVLPQ
	 */
	public CComplexObject createIVLPQ(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","IVLPQ");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - low
		 */
		CSingleAttribute attributeLow = (CSingleAttribute)getAplicableAC(object, "low");
		if(attributeLow!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/low", "low", attributeLow.getExistence(), null);
			object.addAttribute(newAttribute);
			
			// The bounds are PQ nodes, and each PQ may add its own units CS. An IVLPQ can
			// therefore use up to seven codes: the IVLPQ itself, plus a PQ and a CS for each of
			// low, high and width.
			createPQ(newAttribute);
		}
		
		/*
		 * Add attribute - high
		 */
		CSingleAttribute attributeHigh = (CSingleAttribute)getAplicableAC(object, "high");
		if(attributeHigh!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/high", "high", attributeHigh.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createPQ(newAttribute);
		}
		
		/*
		 * Add attribute - lowClosed
		 */
		CSingleAttribute attributeLowClosed = (CSingleAttribute)getAplicableAC(object, "lowClosed");
		if(attributeLowClosed!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/lowClosed", "lowClosed", attributeLowClosed.getExistence(), attributeLowClosed.alternatives()));
		
		/*
		 * Add attribute - highClosed
		 */
		CSingleAttribute attributeHighClosed = (CSingleAttribute)getAplicableAC(object, "highClosed");
		if(attributeHighClosed!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/highClosed", "highClosed", attributeHighClosed.getExistence(), attributeHighClosed.alternatives()));
		
		/*
		 * Add attribute - width
		 */
		CSingleAttribute attributeWidth = (CSingleAttribute)getAplicableAC(object, "width");
		if(attributeWidth!=null) {
			// width is built with the applicable alternatives, and createPQ then adds a new PQ
			// node to that same attribute.
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/width", "width", attributeWidth.getExistence(), attributeWidth.alternatives());
			object.addAttribute(newAttribute);
			createPQ(newAttribute);
		}

		return object;
	}
	
	/**
	 * Creates IVL object
	 * 
	 * @param attribute
	 * @return Complex object for IVL
	 */
	public CComplexObject createIVL(CAttribute attribute, String type) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		// The node is typed IVL whatever type holds. type only chooses what is built under low,
		// high and width.
		CComplexObject object = new CComplexObject(path+"["+id+"]","IVL");
		object.setNodeID(id);
		attribute.addChild(object);
		
		// ivlType holds the object built last for low or high. Only DURATION, ORD, PQ, RTO and TS
		// build a node there; any other type, e.g. IVL from create(attribute, type), leaves the
		// bound open and ivlType null, so no term is defined. A null type throws at the first
		// equals.
		CComplexObject ivlType = null;

		/*
		 * Add attribute - low
		 */
		CSingleAttribute attributeLow = (CSingleAttribute)getAplicableAC(object, "low");
		if(attributeLow!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/low", "low", attributeLow.getExistence(), null);
			object.addAttribute(newAttribute);
			
			// type selects the bound builder by exact, case-sensitive match against DURATION, ORD,
			// PQ, RTO or TS.
			if(type.equals("DURATION")) {
				ivlType = createDURATION(newAttribute);
			}
			else if(type.equals("ORD")) {
				ivlType = createORD(newAttribute);
			}
			else if(type.equals("PQ")) {
				ivlType = createPQ(newAttribute);
			}
			else if(type.equals("RTO")) {
				ivlType = createRTO(newAttribute);
			}
			else if(type.equals("TS")) {
				ivlType = createTS(newAttribute);
			}

			// add definition to the ontology
			if(ivlType!=null)
				ivlType.getArchetype().getOntology().addTermDefinition(ivlType.getNodeID(), ivlType.getRmTypeName(), "This is a "+ivlType.getRmTypeName()+" object");
		}
		
		/*
		 * Add attribute - high
		 */
		CSingleAttribute attributeHigh = (CSingleAttribute)getAplicableAC(object, "high");
		if(attributeHigh!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/high", "high", attributeHigh.getExistence(), null);
			object.addAttribute(newAttribute);
			
			// high repeats the low logic. With both applicable and type TS, the IVL holds two
			// separate TS nodes, each with its own code and its own term.
			if(type.equals("DURATION")) {
				ivlType = createDURATION(newAttribute);
			}
			else if(type.equals("ORD")) {
				ivlType = createORD(newAttribute);
			}
			else if(type.equals("PQ")) {
				ivlType = createPQ(newAttribute);
			}
			else if(type.equals("RTO")) {
				ivlType = createRTO(newAttribute);
			}
			else if(type.equals("TS")) {
				ivlType = createTS(newAttribute);
			}
			
			// add definition to the ontology 
			if(ivlType!=null)
				ivlType.getArchetype().getOntology().addTermDefinition(ivlType.getNodeID(), ivlType.getRmTypeName(), "This is a "+ivlType.getRmTypeName()+" object");
		}
		
		/*
		 * Add attribute - lowClosed
		 */
		CSingleAttribute attributeLowClosed = (CSingleAttribute)getAplicableAC(object, "lowClosed");
		// lowClosed and highClosed are added open, with no alternatives.
		if(attributeLowClosed!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/lowClosed", "lowClosed", attributeLowClosed.getExistence(), null));
		
		/*
		 * Add attribute - highClosed
		 */
		CSingleAttribute attributeHighClosed = (CSingleAttribute)getAplicableAC(object, "highClosed");
		if(attributeHighClosed!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/highClosed", "highClosed", attributeHighClosed.getExistence(), null));
		
		/*
		 * Add attribute - width
		 */
		CSingleAttribute attributeWidth = (CSingleAttribute)getAplicableAC(object, "width");
		if(attributeWidth!=null) {
			// width depends on type. TS and DURATION get a DURATION node, PQ gets a PQ node and
			// RTO gets an RTO node. For ORD, or any other type, no width attribute is added even
			// when width is applicable.
			if(type.equals("TS") || type.equals("DURATION")) {
				CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/width", "width", attributeWidth.getExistence(), null);
				object.addAttribute(newAttribute);
				createDURATION(newAttribute);
			}
			else if(type.equals("PQ")) {
				CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/width", "width", attributeWidth.getExistence(), null);
				object.addAttribute(newAttribute);
				createPQ(newAttribute);
			}
			else if(type.equals("RTO")) {
				CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/width", "width", attributeWidth.getExistence(), null);
				object.addAttribute(newAttribute);
				createRTO(newAttribute);
			}
			else if(type.equals("ORD")) {
				// nothing
			}
		}

		return object;
	}
	
	/**
	 * Creates ED object
	 * 
	 * @param attribute
	 * @return Complex object for ED
	 */
	public CComplexObject createED(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","ED");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - language
		 */
		CSingleAttribute attributeLanguage = (CSingleAttribute)getAplicableAC(object, "language");
		// ED nests three coded subtrees in the order language CS, compression CV, charset CS. With
		// everything applicable it uses four codes, and data stays open.
		if(attributeLanguage!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/language", "language", attributeLanguage.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - compression
		 */
		CSingleAttribute attributeCompression = (CSingleAttribute)getAplicableAC(object, "compression");
		if(attributeCompression!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/compression", "compression", attributeCompression.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createCV(newAttribute);
		}
		
		/*
		 * Add attribute - charset
		 */
		CSingleAttribute attributeCharset = (CSingleAttribute)getAplicableAC(object, "charset");
		if(attributeCharset!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/charset", "charset", attributeCharset.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - data
		 */
		CSingleAttribute attributeData = (CSingleAttribute)getAplicableAC(object, "data");
		if(attributeData!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/data", "data", attributeData.getExistence(), null));

		return object;
	}
	
	/**
	 * Creates BL object
	 * 
	 * @param attribute
	 * @return Complex object for BL
	 */
	public CComplexObject createBL(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","BL");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - value
		 */
		CSingleAttribute attributeValue = (CSingleAttribute)getAplicableAC(object, "value");
		// value carries the applicable constraint's alternatives.
		if(attributeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/value", "value", attributeValue.getExistence(), attributeValue.alternatives()));

		return object;
	}
	
	/**
	 * Creates CODED_TEXT object
	 * 
	 * @param attribute
	 * @return Complex object for CODED_TEXT
	 */
	public CComplexObject createCODED_TEXT(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CODED_TEXT");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - charset
		 */
		CSingleAttribute attributeCharset = (CSingleAttribute)getAplicableAC(object, "charset");
		// charset and language follow the createTEXT pattern as CS subtrees. codedValue and
		// originalText are added open.
		if(attributeCharset!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/charset", "charset", attributeCharset.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - language
		 */
		CSingleAttribute attributeLanguage = (CSingleAttribute)getAplicableAC(object, "language");
		if(attributeLanguage!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/language", "language", attributeLanguage.getExistence(), null);
			object.addAttribute(newAttribute);
			
			createCS(newAttribute);
		}
		
		/*
		 * Add attribute - codedValue
		 */
		CSingleAttribute attributeCodedValue = (CSingleAttribute)getAplicableAC(object, "codedValue");
		if(attributeCodedValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codedValue", "codedValue", attributeCodedValue.getExistence(), null));
		
		/*
		 * Add attribute - originalText
		 */
		CSingleAttribute attributeOriginalText = (CSingleAttribute)getAplicableAC(object, "originalText");
		if(attributeOriginalText!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/originalText", "originalText", attributeOriginalText.getExistence(), null));
		
		return object;
	}
	
	/**
	 * Creates DATE object
	 * 
	 * @param attribute
	 * @return Complex object for DATE
	 */
	public CComplexObject createDATE(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","DATE");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - date
		 */
		CSingleAttribute attributeDate = (CSingleAttribute)getAplicableAC(object, "date");
		// date carries the applicable constraint's alternatives.
		if(attributeDate!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/date", "date", attributeDate.getExistence(), attributeDate.alternatives()));
		
		return object;
	}

	/**
	 * Creates DURATION object
	 * 
	 * @param attribute
	 * @return Complex object for DURATION
	 */
	public CComplexObject createDURATION(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","DURATION");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute-days
		 */
		CSingleAttribute attributeDays = (CSingleAttribute)getAplicableAC(object, "days");
		// Each of the six components is added on its own and open. A DURATION node can hold any
		// subset of them that sm reports as applicable, and it uses a single code.
		if(attributeDays!=null) {
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/days", "days", attributeDays.getExistence(), null));
		}
		
		/*
		 * Add attribute-hours
		 */
		CSingleAttribute attributeHours = (CSingleAttribute)getAplicableAC(object, "hours");
		if(attributeHours!=null) {
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/hours", "hours", attributeHours.getExistence(), null));
		}
		
		/*
		 * Add attribute - minutes
		 */
		CSingleAttribute attributeMinutes = (CSingleAttribute)getAplicableAC(object, "minutes");
		if(attributeMinutes!=null) {
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/minutes", "minutes", attributeMinutes.getExistence(), null));
		}
		
		/*
		 * Add attribute - seconds
		 */
		CSingleAttribute attributeSeconds = (CSingleAttribute)getAplicableAC(object, "seconds");
		if(attributeSeconds!=null) {
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/seconds", "seconds", attributeSeconds.getExistence(), null));
		}
		
		/*
		 * Add attribute - fractional_second
		 */
		CSingleAttribute attributeFractionalSecond = (CSingleAttribute)getAplicableAC(object, "fractional_second");
		if(attributeFractionalSecond!=null) {
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/fractional_second", "fractional_second", attributeFractionalSecond.getExistence(), null));
		}
		
		/*
		 * Add attribute - sign
		 */
		CSingleAttribute attributeSign = (CSingleAttribute)getAplicableAC(object, "sign");
		if(attributeSign!=null) {
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/sign", "sign", attributeSign.getExistence(), null));
		}
		
		return object;
	}
	
	/**
	 * Creates EIVL object
	 * 
	 * @param attribute
	 * @return Complex object for EIVL
	 */
	public CComplexObject createEIVL(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","EIVL");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - event
		 */
		CSingleAttribute attributeEvent = (CSingleAttribute)getAplicableAC(object, "event");
		// event becomes a CV subtree and offset a DURATION subtree. An EIVL with both applicable
		// uses three codes.
		if(attributeEvent!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/event", "event", attributeEvent.getExistence(), null);
			object.addAttribute(newAttribute);
			createCV(newAttribute);
		}
		
		/*
		 * Add attribute - offset
		 */
		CSingleAttribute attributeOffset = (CSingleAttribute)getAplicableAC(object, "offset");
		if(attributeOffset!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/offset", "offset", attributeOffset.getExistence(), null);
			object.addAttribute(newAttribute);
			createDURATION(newAttribute);
		}
		
		return object;
	}
	
	/**
	 * Creates CR object
	 * 
	 * @param attribute
	 * @return Complex object for CR
	 */
	public CComplexObject createCR(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CR");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - role
		 */
		CSingleAttribute attributeRole = (CSingleAttribute)getAplicableAC(object, "role");
		// role and qualCode each get a CV node of their own, and inverted stays open.
		if(attributeRole!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/role", "role", attributeRole.getExistence(), null);
			object.addAttribute(newAttribute);
			createCV(newAttribute);
		}
		
		/*
		 *  Add attribute - qualCode
		 */
		CSingleAttribute attributeQualCode = (CSingleAttribute)getAplicableAC(object, "qualCode");
		if(attributeQualCode!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/qualCode", "qualCode", attributeQualCode.getExistence(), null);
			object.addAttribute(newAttribute);
			createCV(newAttribute);
		}
		
		/*
		 *  Add attribute - inverted
		 */
		CSingleAttribute attributeInverted = (CSingleAttribute)getAplicableAC(object, "inverted");
		if(attributeInverted!=null) {
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/inverted", "inverted", attributeInverted.getExistence(), null));
		}
		
		return object;
	}
	
	/**
	 * Creates CD object
	 * 
	 * @param attribute
	 * @return Complex object for CD
	 */
	public CComplexObject createCD(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CD");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - codeValue
		 */
		CSingleAttribute attributeCodeValue = (CSingleAttribute)getAplicableAC(object, "codeValue");
		if(attributeCodeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codeValue", "codeValue", attributeCodeValue.getExistence(), null));
	
		/*
		 *  Add attribute - codingSchemeName
		 */
		CSingleAttribute attributeCodingSchemeName = (CSingleAttribute)getAplicableAC(object, "codingSchemeName");
		if(attributeCodingSchemeName!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codingSchemeName", "codingSchemeName", attributeCodingSchemeName.getExistence(), null));

		/*
		 *  Add attribute - displayName
		 */
		CSingleAttribute attributeDisplayName = (CSingleAttribute)getAplicableAC(object, "displayName");
		if(attributeDisplayName!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/displayName", "displayName", attributeDisplayName.getExistence(), null));

		/*
		 *  Add attribute - qualifiers
		 */
		CMultipleAttribute attributeQualifiers = (CMultipleAttribute)getAplicableAC(object, "qualifiers");
		// qualifiers and mappings are read as multi-valued, so the cast expects a
		// CMultipleAttribute. Existence and cardinality are copied and no children are added.
		if(attributeQualifiers!=null) {
			CMultipleAttribute newAttribute = new CMultipleAttribute(path+"["+id+"]/qualifiers", "qualifiers", attributeQualifiers.getExistence(), attributeQualifiers.getCardinality(), null);
			object.addAttribute(newAttribute);
			
		}
		
		/*
		 * Add attribute - mappings
		 */
		CMultipleAttribute attributeMappings = (CMultipleAttribute)getAplicableAC(object, "mappings");
		if(attributeMappings!=null) {
			CMultipleAttribute newAttribute = new CMultipleAttribute(path+"["+id+"]/mappings", "mappings", attributeMappings.getExistence(), attributeMappings.getCardinality(), null);
			object.addAttribute(newAttribute);
		}
		
		return object;
	}

	/**
	 * Creates ORD object
	 * 
	 * @param attribute
	 * @return Complex object for ORD
	 */
	public CComplexObject createORD(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","ORD");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - symbol
		 */
		CSingleAttribute attributeSymbol = (CSingleAttribute)getAplicableAC(object, "symbol");
		// symbol is a CODED_TEXT subtree, which may itself hold charset and language CS nodes. One
		// ORD can therefore use up to four codes.
		if(attributeSymbol!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/symbol", "symbol", attributeSymbol.getExistence(), null);
			object.addAttribute(newAttribute);
			createCODED_TEXT(newAttribute);
		}
		
		/*
		 *  Add attribute - value
		 */
		CSingleAttribute attributeValue = (CSingleAttribute)getAplicableAC(object, "value");
		if(attributeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/value", "value", attributeValue.getExistence(), null));

		return object;
	}
	
	/**
	 * Creates PIVL object
	 * 
	 * @param attribute
	 * @return Complex object for PIVL
	 */
	public CComplexObject createPIVL(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","PIVL");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - phase
		 */
		CSingleAttribute attributePhase = (CSingleAttribute)getAplicableAC(object, "phase");
		// phase builds a full IVLTS subtree. With every attribute applicable at each level, one
		// PIVL uses seven codes: PIVL, IVLTS, its low TS, high TS and width DURATION, the period
		// DURATION, and the alignment CD.
		if(attributePhase!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/phase", "phase", attributePhase.getExistence(), null);
			object.addAttribute(newAttribute);
			createIVLTS(newAttribute);
		}
		
		/*
		 * Add attribute - period
		 */
		CSingleAttribute attributePeriod = (CSingleAttribute)getAplicableAC(object, "period");
		if(attributePeriod!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/period", "period", attributePeriod.getExistence(), null);
			object.addAttribute(newAttribute);
			createDURATION(newAttribute);
		}
		
		/*
		 *  Add attribute - alignment
		 */
		CSingleAttribute attributeAlignment = (CSingleAttribute)getAplicableAC(object, "alignment");
		if(attributeAlignment!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/alignment", "alignment", attributeAlignment.getExistence(), null);
			object.addAttribute(newAttribute);
			createCD(newAttribute);
		}

		return object;
	}
	
	/**
	 * Creates QUANTITY_RANGE object
	 * 
	 * @param attribute
	 * @return Complex object for QUANTITY_RANGE
	 */
	public CComplexObject createQUANTITY_RANGE(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","QUANTITY_RANGE");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - range
		 */
		CSingleAttribute attributeRange = (CSingleAttribute)getAplicableAC(object, "range");
		// range builds an IVLPQ subtree, adding up to seven more codes as counted in createIVLPQ.
		if(attributeRange!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/range", "range", attributeRange.getExistence(), null);
			object.addAttribute(newAttribute);
			createIVLPQ(newAttribute);
		}
		
		return object;
	}
	
	/**
	 * Creates RTO object
	 * 
	 * @param attribute
	 * @return Complex object for RTO
	 */
	public CComplexObject createRTO(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","RTO");
		object.setNodeID(id);
		attribute.addChild(object);
		
		/*
		 * Add attribute - numerator
		 */
		CSingleAttribute attributeNumerator = (CSingleAttribute)getAplicableAC(object, "numerator");
		// numerator and denominator are separate PQ subtrees, and each may add its own units CS.
		if(attributeNumerator!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/numerator", "numerator", attributeNumerator.getExistence(), null);
			object.addAttribute(newAttribute);
			createPQ(newAttribute);
		}
		
		/*
		 * Add attribute - denominator
		 */
		CSingleAttribute attributeDenominator = (CSingleAttribute)getAplicableAC(object, "denominator");
		if(attributeDenominator!=null) {
			CSingleAttribute newAttribute = new CSingleAttribute(path+"["+id+"]/denominator", "denominator", attributeDenominator.getExistence(), null);
			object.addAttribute(newAttribute);
			createPQ(newAttribute);
		}
		
		return object;
	}
	
	/**
	 * Creates URI object
	 * 
	 * @param attribute
	 * @return Complex object for URI
	 */
	public CComplexObject createURI(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","URI");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - value
		 */
		CSingleAttribute attributeValue = (CSingleAttribute)getAplicableAC(object, "value");
		// URI has one value attribute, added open when applicable.
		if(attributeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/value", "value", attributeValue.getExistence(), null));

		return object;
	}
	
	/**
	 * Creates CE object
	 * 
	 * @param attribute
	 * @return Complex object for CE
	 */
	public CComplexObject createCE(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CE");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - codeValue
		 */
		CSingleAttribute attributeCodeValue = (CSingleAttribute)getAplicableAC(object, "codeValue");
		if(attributeCodeValue!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codeValue", "codeValue", attributeCodeValue.getExistence(), null));
	
		/*
		 *  Add attribute - codingSchemeName
		 */
		CSingleAttribute attributeCodingSchemeName = (CSingleAttribute)getAplicableAC(object, "codingSchemeName");
		if(attributeCodingSchemeName!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/codingSchemeName", "codingSchemeName", attributeCodingSchemeName.getExistence(), null));

		/*
		 *  Add attribute - displayName
		 */
		CSingleAttribute attributeDisplayName = (CSingleAttribute)getAplicableAC(object, "displayName");
		if(attributeDisplayName!=null)
			object.addAttribute(new CSingleAttribute(path+"["+id+"]/displayName", "displayName", attributeDisplayName.getExistence(), null));

		/*
		 * Add attribute - mappings
		 */
		CMultipleAttribute attributeMappings = (CMultipleAttribute)getAplicableAC(object, "mappings");
		// CE matches createCD without qualifiers: three open single attributes plus a mappings
		// multiple attribute with copied cardinality.
		if(attributeMappings!=null) {
			CMultipleAttribute newAttribute = new CMultipleAttribute(path+"["+id+"]/mappings", "mappings", attributeMappings.getExistence(), attributeMappings.getCardinality(), null);
			object.addAttribute(newAttribute);
		}
		
		return object;
	}

	/**
	 * Looks up, among the constraints sm reports as applicable to node, the one named name.
	 * CObject entries match on their RM type name and all others on their RM attribute name.
	 * Returns null when nothing matches, including when the list is empty.
	 */
	private ArchetypeConstraint getAplicableAC(ArchetypeConstraint node, String name){
		/*
		 * Get a list of all constraints applicable to one node
		 */
		ArrayList<ArchetypeConstraint> acsList = this.sm.getApplicableConstraints(node);
		
		/*
		 * Index the constraints by RM type name (objects) or RM attribute name (attributes)
		 */
		ArchetypeConstraint acs[] = acsList.toArray(new ArchetypeConstraint[acsList.size()]);
		// Keys are RM type names for CObject entries and RM attribute names for all others. A
		// later entry overwrites an earlier one with the same key, so when two constraints share a
		// name only the last one in sm's list is returned.
		HashMap <String, ArchetypeConstraint> mapAux = new HashMap <String, ArchetypeConstraint>();
		
		for(int i=0; i<acs.length; i++) {	
			if(acs[i] instanceof CObject) {
				mapAux.put(((CObject) acs[i]).getRmTypeName(), acs[i]);
			}
			else {
				// Anything that is not a CObject is cast to CAttribute, and any other kind of
				// constraint would throw ClassCastException here.
				mapAux.put(((CAttribute) acs[i]).getRmAttributeName(), acs[i]);
			}
		}
		
		// Callers cast the result to the kind they expect, so the constraint sm reports for a
		// given name must match that kind.
		return mapAux.get(name);
	}

	/**
	 * Builds a standalone root COMPOSITION at path / with node id at0000 and an empty content
	 * multiple attribute. It is static, never touches sm and attaches to no parent, so the caller
	 * places it.
	 */
	public static CComplexObject createCOMPOSITION() {
		CComplexObject object = new CComplexObject("/","COMPOSITION");
		object.setNodeID("at0000");
		object.addAttribute(new CMultipleAttribute("/content", "content"));
		return object;
	}
	
	public CComplexObject createSECTION(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","SECTION");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - members
		 */
		ArchetypeConstraint attributeMembers = getAplicableAC(object, "members");
		// members keeps the kind of the applicable constraint. A single attribute copies
		// existence, a multiple one also copies cardinality, and neither gets children.
		if(attributeMembers!=null) {
			CAttribute newAttribute = null;
			if(attributeMembers instanceof CSingleAttribute)
				newAttribute = new CSingleAttribute(path+"["+id+"]/members", "members", ((CSingleAttribute)attributeMembers).getExistence(), null);
			else if(attributeMembers instanceof CMultipleAttribute)
				newAttribute = new CMultipleAttribute(path+"["+id+"]/members", "members", ((CMultipleAttribute)attributeMembers).getExistence(), ((CMultipleAttribute)attributeMembers).getCardinality(),  null);
			
			object.addAttribute(newAttribute);
		}

		return object;
	}
	
	public CComplexObject createENTRY(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","ENTRY");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - items
		 */
		ArchetypeConstraint attributeItems = getAplicableAC(object, "items");
		// items follows the same single-or-multiple rule as members in createSECTION.
		if(attributeItems!=null) {
			CAttribute newAttribute = null;
			if(attributeItems instanceof CSingleAttribute)
				newAttribute = new CSingleAttribute(path+"["+id+"]/items", "items", ((CSingleAttribute)attributeItems).getExistence(), null);
			else if(attributeItems instanceof CMultipleAttribute)
				newAttribute = new CMultipleAttribute(path+"["+id+"]/items", "items", ((CMultipleAttribute)attributeItems).getExistence(), ((CMultipleAttribute)attributeItems).getCardinality(), null);
			
			object.addAttribute(newAttribute);
		}

		return object;
	}
	
	public CComplexObject createFOLDER(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","FOLDER");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - subfolders
		 */
		ArchetypeConstraint attributeSubFolders = getAplicableAC(object, "sub_folders");
		// The lookup name sub_folders includes the underscore, and the new path segment and
		// attribute name use the same spelling.
		if(attributeSubFolders!=null) {
			CAttribute newAttribute = null;
			if(attributeSubFolders instanceof CSingleAttribute)
				newAttribute = new CSingleAttribute(path+"["+id+"]/sub_folders", "sub_folders", ((CSingleAttribute)attributeSubFolders).getExistence(), null);
			else if(attributeSubFolders instanceof CMultipleAttribute)
				newAttribute = new CMultipleAttribute(path+"["+id+"]/sub_folders", "sub_folders", ((CMultipleAttribute)attributeSubFolders).getExistence(), ((CMultipleAttribute)attributeSubFolders).getCardinality(), null);
			
			object.addAttribute(newAttribute);
		}

		return object;
	}
	
	public CComplexObject createCLUSTER(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","CLUSTER");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - parts
		 */
		ArchetypeConstraint attributeParts = getAplicableAC(object, "parts");
		// parts follows the same single-or-multiple rule, with no child nodes added.
		if(attributeParts!=null) {
			CAttribute newAttribute = null;
			if(attributeParts instanceof CSingleAttribute)
				newAttribute = new CSingleAttribute(path+"["+id+"]/parts", "parts", ((CSingleAttribute)attributeParts).getExistence(), null);
			else if(attributeParts instanceof CMultipleAttribute)
				newAttribute = new CMultipleAttribute(path+"["+id+"]/parts", "parts", ((CMultipleAttribute)attributeParts).getExistence(), ((CMultipleAttribute)attributeParts).getCardinality(), null);
			
			object.addAttribute(newAttribute);
		}

		return object;
	}
	
	public CComplexObject createELEMENT(CAttribute attribute) {
		/*
		 * Create object - CComplexObject
		 */
		String id;
		
		if(attribute.getArchetype().getParentArchetypeId()!=null)
			id = this.sm.getSpecializedTermCode(null);
		else
			id = this.sm.getNextTermCode();
		
		String path = attribute.path().replace(".", "");
		CComplexObject object = new CComplexObject(path+"["+id+"]","ELEMENT");
		object.setNodeID(id);
		attribute.addChild(object);

		/*
		 * Add attribute - value
		 */
		ArchetypeConstraint attributeValue = getAplicableAC(object, "value");
		// value follows the same rule. ELEMENT creates only the attribute, with no data type node
		// under it.
		if(attributeValue!=null) {
			CAttribute newAttribute = null;
			if(attributeValue instanceof CSingleAttribute)
				newAttribute = new CSingleAttribute(path+"["+id+"]/value", "value", ((CSingleAttribute)attributeValue).getExistence(), null);
			else if(attributeValue instanceof CMultipleAttribute)
				newAttribute = new CMultipleAttribute(path+"["+id+"]/value", "value", ((CMultipleAttribute)attributeValue).getExistence(), ((CMultipleAttribute)attributeValue).getCardinality(), null);
			
			object.addAttribute(newAttribute);
		}

		return object;
	}
	
	/**
	 * Maps an RM type name to its builder by exact, case-sensitive match. A null type throws
	 * NullPointerException at the first equals. IVL is routed with IVL as its own bound type, and
	 * COMPOSITION ignores attribute and returns the static root.
	 */
	@Override
	public CComplexObject create(CAttribute attribute, String type) {
		if(type.equals("ENTRY"))
			return createENTRY(attribute);
		else if(type.equals("ELEMENT"))
			return createELEMENT(attribute);
		else if(type.equals("CLUSTER"))
			return createCLUSTER(attribute);
		else if(type.equals("SECTION"))
			return createSECTION(attribute);
		else if(type.equals("BL"))
			return createBL(attribute);
		else if(type.equals("CS"))
			return createCS(attribute);
		else if(type.equals("TS"))
			return createTS(attribute);
		else if(type.equals("CD"))
			return createCD(attribute);
		else if(type.equals("CE"))
			return createCE(attribute);
		else if(type.equals("CODED_TEXT"))
			return createCODED_TEXT(attribute);
		else if(type.equals("CV"))
			return createCV(attribute);
		else if(type.equals("DATE"))
			return createDATE(attribute);
		else if(type.equals("DURATION"))
			return createDURATION(attribute);
		else if(type.equals("ED"))
			return createED(attribute);
		else if(type.equals("EIVL"))
			return createEIVL(attribute);
		else if(type.equals("II"))
			return createII(attribute);
		else if(type.equals("IVLTS"))
			return createIVLTS(attribute);
		else if(type.equals("ORD"))
			return createORD(attribute);
		else if(type.equals("PIVL"))
			return createPIVL(attribute);
		else if(type.equals("PQ"))
			return createPQ(attribute);
		else if(type.equals("RTO"))
			return createRTO(attribute);
		else if(type.equals("SIMPLE_TEXT"))
			return createSIMPLE_TEXT(attribute);
		else if(type.equals("URI"))
			return createURI(attribute);
		else if(type.equals("INT"))
			return createINT(attribute);
		else if(type.equals("REAL"))
			return createREAL(attribute);
		else if(type.equals("IVL"))
			return createIVL(attribute, type);
		else if(type.equals("CR"))
			return createCR(attribute);
		else if(type.equals("SECTION"))
			return createSECTION(attribute);
		else if(type.equals("FOLDER"))
			return createFOLDER(attribute);
		else if(type.equals("COMPOSITION"))
			return createCOMPOSITION();
		
		// Reached when type matches none of the names above, for example IVLPQ, QUANTITY_RANGE or
		// TEXT, which have builders but no entry here.
		return null;
	}

	/**
	 * Handles only type IVL with a non-null subType, which selects the bound builder. For example,
	 * create(attribute, IVL, PQ) yields an IVL with PQ low and high nodes, a term for each, and a
	 * PQ width. Every other combination returns null.
	 */
	@Override
	public CComplexObject create(CAttribute attribute, String type, String subType) {
		if(type.equals("IVL") && subType!=null)
			return createIVL(attribute, subType);
		
		return null;
	}

	@Override
	public void setSemanticManager(SemanticManager sm) {
		// Replaces the manager used for all later node ids and applicability lookups. Nodes
		// already built keep the codes they were given.
		this.sm = sm;
	}

}
