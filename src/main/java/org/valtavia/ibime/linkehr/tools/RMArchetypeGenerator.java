package org.valtavia.ibime.linkehr.tools;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeConstraint;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.CSingleAttribute;
import org.lorranex.am.constraintmodel.Cardinality;
import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CDateTime;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.CReal;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.am.constraintmodel.primitive.CTime;
import org.lorranex.am.description.ResourceDescription;
import org.lorranex.am.description.ResourceDescriptionItem;
import org.lorranex.am.ontology.ArchetypeOntology;
import org.lorranex.am.ontology.DefinitionItem;
import org.lorranex.am.ontology.OntologyDefinitions;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDate;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDateTime;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvTime;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.basic.Interval;
import org.valtavia.ibime.linkehr.io.IO;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.AttributeDocumentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.ClassDocumentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.Documentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.DocumentationItem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates archetypes (ADL and XML) from the business concepts defined in a set of XML Schemas.
 */
public class RMArchetypeGenerator extends XMLSchemaAnalyzer{
	
	//Variables members
	private CComplexObject rootObject=null;
	/**
	 * Node ID of each class built for the current concept, mapped to its path. It is cleared at
	 * the start of getModelComponents and filled by elementClass, so it lists only the classes of
	 * one archetype.
	 */
	private HashMap mapp = new HashMap();
	/**
	 * Keys are "<class RM type>.<attribute name>" and values are "DvDate", "DvTime" or
	 * "DvDateTime", matched ignoring case. generateObjectPrimitive consults it only when a leaf's
	 * base type matches none of the schema types it knows.
	 */
	private Hashtable<String,String> specialAttributes=new Hashtable<String,String>();
	/**
	 * Concept names to generate, set by the public generate methods; generate skips null entries.
	 */
	private String[] concepts;
	/**
	 * Mode switch read throughout the walk: when true, schema elements act as the classes; when
	 * false, named complex types do. Each public ranking or generation method sets it before
	 * working.
	 */
	private boolean elementsAsTypes;
	/**
	 * Output directory, created by the constructor if absent; each concept yields <concept>.adl
	 * and <concept>.xml here.
	 */
	private String target;
	/**
	 * Organization and model name form the first two dash-separated parts of every archetype ID
	 * and are passed to Documentation.
	 */
	private String organization;
	private String modelname;
	/**
	 * Keyed by class name plus serialized occurrences. Once elementClass has built a class, it
	 * stores here an internal reference to that class's path. A later element with the same name
	 * and occurrences gets that reference instead of a second copy. generate replaces the map with
	 * an empty one for each concept.
	 */
	private HashMap<String,ArchetypeInternalRef> buffer = new HashMap<String,ArchetypeInternalRef>();
	/**
	 * Path string of each class built by elementClass, mapped to the object. elementAttribute uses
	 * it to read the occurrences of the class behind an internal reference.
	 */
	private HashMap<String,CObject> pathToObject = new HashMap<String,CObject>();
	/**
	 * Gets an empty set for each class name the first time elementClass builds that class.
	 */
	private Hashtable<String,Set<String>> table = new Hashtable<String,Set<String>>();
	/**
	 * Set by primitiveType when the last node processed was a list, and read by createPrimitive
	 * or elementClass right after.
	 */
	private boolean ismulti;
	/**
	 * Created by generateDocumentation at the start of each generate run. elementClass and subtype
	 * then add class entries, parent classes, abstract flags and attribute entries as classes are
	 * built.
	 */
	private Documentation documentation;
	
	/**
	 * Checks that organization and model name are non-empty and that the target directory exists
	 * or can be created. The schema paths go to the superclass, whose parsedDocuments map the
	 * later walks read.
	 */
	public RMArchetypeGenerator(String organization, String modelName, String[] PathToXmlSchemas, String targetPath) throws Exception{
		super(PathToXmlSchemas);
		
		if (organization==null || organization.length()==0){
			throw new Exception ("No organization has been defined");
		}
		
		this.organization=organization;
		
		if (modelName==null || modelName.length()==0){
			throw new Exception ("No model name has been defined");
		}
		
		this.modelname=modelName;
		
		File path;
		
		path = new File(targetPath);
		
		// An existing directory is accepted as is. Otherwise mkdirs creates it with any missing
		// parents, and a false result stops construction with an IOException.
		if (!path.exists() && !(path.mkdirs()))
			throw new IOException("Target directory cannot be created");
		
		this.target = targetPath;	
		ismulti = false;
	}
	
	/**
	 * Must run after elementsAsTypes is set, since the mode is passed into the new Documentation.
	 * Both generate methods call it in that order, which also drops any documentation from an
	 * earlier run.
	 */
	private void generateDocumentation() {
		this.documentation=new Documentation(organization,modelname,1,"EN-US",elementsAsTypes);
		
	}
	
	/**
	 * Null until a generate method has run.
	 */
	public Documentation getDocumentation() {
		return documentation;
	}
	
	
	/**
	 * A null argument keeps the current table, which starts empty. Set it before generating so the
	 * date/time fallback in generateObjectPrimitive can see it.
	 */
	public void setSpecialAttributes(Hashtable attr) {
		if (attr!=null)
		specialAttributes=attr;
	}
	
	/**
	 * Builds the archetype of a business concept and serializes it in ADL and XML.
	 */
	private HashMap getModelComponents (Node node) throws IllegalArgumentException {
		// Nothing is put into this map, so callers receive an empty one; the archetype reaches
		// them only through the written files.
		HashMap model =new HashMap();
		// Fixed at "all", so both concept checks below pass and every concept is written.
		String modelName=new String("all");
		Archetype archetype=null;
		List odefs=new ArrayList();
		ArchetypeOntology aonto=null;
		String mapFile=null;
		List definitions=new ArrayList();
		List languages=new ArrayList();
		List descriptions=new ArrayList();
		Map originals=new HashMap();
		ArrayList<ArchetypeConstraint> rootPath=new ArrayList<ArchetypeConstraint>();
		PrintStream out = System.out;
		String archetypeId="";
		String xmlfileName=null;
		String adlfileName=null;
		// The definitions loop below reads mapp, so it must hold only this concept's classes.
		mapp.clear();
		// Cleaning vectors
		definitions.clear();
		descriptions.clear();
		odefs.clear();
		languages.clear();
		
		String businessConcept = node.getAttributes().getNamedItem("name").getNodeValue();
		
		try {
				// For example, organization "org", model "lab" and concept "Order" give
				// "org-lab-Order.Order.v1".
				archetypeId = organization+"-"+this.modelname+"-"+businessConcept+"."+businessConcept+".v1";
				
				String dir = target;
				
				File test = new File(dir);
				// Recreates the target directory if it vanished after construction.
				if (!test.exists()) test.mkdirs();
		
				// The concept name is the file name: concept "Order" writes Order.adl and
				// Order.xml in the target directory.
				adlfileName= target+"/"+businessConcept+".adl";
				xmlfileName= target+"/"+businessConcept+".xml";
				mapFile= target+"/"+businessConcept+".map";
		
		} catch (Exception e) {
		   e.printStackTrace();
		}
		
		// With an empty path, elementClass gives the root 0..* occurrences and finds no ancestor
		// to refer to. Every class and attribute below is built inside this call, which fills
		// mapp, pathToObject, buffer and documentation.
		rootObject=(CComplexObject)elementClass(rootPath,true,node);
		
		Iterator it1 = mapp.keySet().iterator();

		// Creacion de una serie de definiciones en blanco (no se añaden a la ontologia)
		while (it1.hasNext()) {
			// Node IDs end in the two letters "at" that elementClass appends, so cutting the last
			// two characters recovers the class name: "Orderat" gives "general type Order".
			String nodeId = (String) it1.next();
			DefinitionItem defi = new DefinitionItem
			(nodeId,"general type "+nodeId.substring(0,nodeId.length()-2) ,"general type "+ nodeId.substring(0,nodeId.length()-2) +" suitable for mapping to data sources");
		}
		
		// The ontology holds a single EN definitions list, and the archetype language is en.
		odefs.add(new OntologyDefinitions("EN",definitions));
		languages.add("en");
		aonto=new ArchetypeOntology
		("en",languages,null,odefs,null,null,null);

		CodePhrase phrase=new CodePhrase("ISO_639-1","EN-US");
	    descriptions.add
		(new ResourceDescriptionItem
		(phrase,"general archetype for mapping to data sources",null
		,"mapping","as a domain concept","Copyright(c)2006-2008 Example Lab",null,null,null));
	    
	    originals.put("original_author","Example Lab");
	    
		String updateLev=new String("DRAFT");
	    ResourceDescription descrip=new ResourceDescription(originals, null,updateLev,descriptions,"",null,null);
	    
	    if (businessConcept.equals(modelName) || modelName.equalsIgnoreCase("all"))  {
	    	// The root's node ID serves as the archetype's concept code; the description, ontology
	    	// and root definition are attached here.
	    	archetype=new Archetype("",archetypeId,null,rootObject.getNodeID(),new CodePhrase("ISO_639-1","EN-US"),null,descrip,null,false,rootObject,aonto,null,null);
	    }


		if (businessConcept.equals(modelName) || modelName.equalsIgnoreCase("all"))  {
			try {
				    // Both files are written from the same archetype. A failure in either is
				    // wrapped below, which ends generate's loop, so later concepts are not
				    // written.
				    archetype.getDefinition().refreshPath();
				    IO.serialize(IO.Format.ADL, archetype, adlfileName);
					IO.serialize(IO.Format.XML, archetype, xmlfileName);
			} catch (Exception e) {
				// IllegalStateException is unchecked, so it passes through generate to the caller
				// of the public method with the concept name in its message.
				throw new IllegalStateException("The archetype of "+businessConcept+" cannot be written", e);
			} // End catch
			
			
		}
		    
		// Restores the stream captured at the start, in case anything called in between replaced
		// System.out.
		System.setOut(out);
		return model;
		
	}
    
    /**
	 * Ranks the types defined in the XML Schemas by their complexity.
	 */
	
	public List<Rank> rankTypesElementsAsTypes () throws IllegalArgumentException {
		// Sets element mode before ranking; the mode stays set until another public method changes
		// it.
		this.elementsAsTypes=true;
		return rankTypes();
	}
	
	
	public List<Rank> rankTypesNoElementsAsTypes () throws IllegalArgumentException {
		// Same ranking, with named complex types as the units.
		this.elementsAsTypes=false;
		return rankTypes();
	}
	
	
	
	/**
	 * Ranks each top-level element of every parsed schema. Its type node is found (inline,
	 * primitive or named complex type), scored by rankTypesRec and stored under "name@file", and
	 * the entries are then sorted from highest to lowest score. The same map also serves
	 * rankTypesRec as a cache of finished scores.
	 */
	private List<Rank> rankTypes  () throws IllegalArgumentException {
		
		Set nameFiles = parsedDocuments.keySet();
		Iterator it = nameFiles.iterator();
		String nameFile=null;
		List<String> candidates=new ArrayList<String>();
		List<Integer> rml=new ArrayList<Integer>();
		List<Rank> ranks=new ArrayList<Rank>();
		Integer rank = 0;
		HashSet elementsDefined = new HashSet();
		String path="";
		String nspacePrefix = "";
		
		Node nodePt=null;
		List nodeListPt=null;      
		Document documentBuffer = null;
		Node schemaNode =null;
		Node auxNode = null;
		HashMap<String,Integer> doDofBuffer = new HashMap<String,Integer>();
		
		while(it.hasNext()) {
			
			nameFile = (String)it.next();
				System.out.println("nombre del fichero: "+nameFile);
				documentBuffer = parsedDocuments.get(nameFile);
				
				// Every lookup in this document uses the prefix of its root element, so a schema
				// that binds the schema namespace to another prefix is matched by that prefix.
				nspacePrefix = getNS(documentBuffer.getDocumentElement())+":";
								
				schemaNode = getNode(nspacePrefix+"schema",documentBuffer);
				
				if (schemaNode ==null)
					throw new IllegalArgumentException("Error in XML schema: a root schema element was expected");
			
				// Only direct children of the schema element are ranked; nested elements count
				// toward their enclosing type.
				nodeListPt = getSonNodes(nspacePrefix+"element",schemaNode);
				
					for(int j=0; j < nodeListPt.size(); j++) {
						auxNode = (Node)nodeListPt.get(j);
							
						if (getAttributeValue(auxNode,"name")==null) 
							throw new IllegalArgumentException("Error in source XML Schema, an unnamed element has been found");
						
						// A top-level element that already has a score, for instance as a
						// dependency of an earlier one, is not scored again.
						if  (doDofBuffer.containsKey(getAttributeValue(auxNode,"name")+"@"+nameFile))
							continue;
						
						// Without a type attribute, the element must carry an inline complexType
						// or simpleType; an element with neither is skipped.
						if (getAttributeValue(auxNode,"type")==null) {				
							
							nodePt = getSonNode(nspacePrefix+"complexType",auxNode);
							
							if (nodePt==null)
								nodePt = getSonNode(nspacePrefix+"simpleType",auxNode);
							if (nodePt == null) continue;
						
						} else {
									
							// A primitive-typed element is scored itself, which rankTypesRec
							// counts as 1.
							if (isPrimitiveType(getAttributeValue(auxNode,"type"))) {
								nodePt=auxNode;
							} else {
								
								nodePt=getNodeNS(nspacePrefix+"complexType","name",getAttributeValue(auxNode,"type"),documentBuffer);
							}
							// Only named complexTypes are searched above, so a type attribute
							// naming a simpleType also ends in this error.
							if (nodePt ==null) {
								throw new IllegalArgumentException("The type "+getAttributeValue(auxNode,"type")+" in file "+nameFile+" does not exits");
							}
							
						}
						
						
						// A fresh visited set for each top-level element keeps the cycle guard
						// from carrying over between elements, while doDofBuffer is shared so
						// scores are reused.
						rank=rankTypesRec(nodePt,doDofBuffer,new HashSet(),false);
						
						doDofBuffer.put(getAttributeValue(auxNode,"name")+"@"+nameFile,rank);
						
						// In type mode, rankTypesRec also stores the named type under its own
						// name. When that name differs from the element's, the type entry is
						// dropped so the element appears once. Ranks of other named complex types
						// met deeper in the walk stay in the map and are listed too.
						if (!((getAttributeValue(nodePt,"name")) ==null) && !((getAttributeValue(nodePt,"name")).equals(getAttributeValue(auxNode,"name"))))
							doDofBuffer.remove(getAttributeValue(nodePt,"name")+"@"+nameFile);
						
					}
			}
		
		//Sort the  DofsTree
		
		boolean inserted = false;
		Set tempSet;
	
		// Insertion sort into two parallel lists, highest rank first: each entry goes before the
		// first existing rank that is strictly lower.
		tempSet = doDofBuffer.keySet();
		int temp=0;
		Iterator it1 = tempSet.iterator();
		
		while(it1.hasNext()) {
			path = (String)it1.next();
			rank = doDofBuffer.get(path);
			inserted = false;
			temp = 0;
			// Example: with ranks [5,3], a new 4 stops at index 1, giving [5,4,3]; a new 5 passes
			// the existing 5 and lands after it, so ties keep the map's iteration order.
			while (temp < candidates.size() && inserted==false){
				
				if (rank.intValue() > rml.get(temp).intValue()) 
					inserted = true;
				else
					temp++;
			} // while
			
			candidates.add(temp,path);
			rml.add(temp,rank);
			inserted = false;
		}
		
		
		for (temp=0; temp<candidates.size(); temp++) {
			// The "@file" suffix is cut off, so one name defined in two files yields two Rank
			// entries with the same entity.
			ranks.add(new Rank(candidates.get(temp).split("@")[0],rml.get(temp).intValue()));
			System.out.println("Tipo: "+candidates.get(temp)+" complejidad: "+rml.get(temp));
		}
		
		
		return ranks;
	
	}	
	
	/**
	 * Scores a named complex type as the highest score among the nodes getSubTypes returns for its
	 * name. Scores already in dependencies are reused, abstract nodes are not scored, and the
	 * result is 0 when nothing yields a score.
	 */
	private Integer resolveAbstractTypes(Node node,HashMap<String,Integer> dependencies, HashSet<String> visited,boolean forFather) {
		
		Integer w = new Integer(0);
		HashSet<String> newlyVisited=new HashSet<String>();
		
	
		Iterator it = getSubTypes(getAttributeValue(node,"name"),node.getOwnerDocument().getDocumentElement(),null).iterator();
		w=new Integer(0);
		while(it.hasNext()) {
			Node n = (Node)it.next();
			Integer m=null;
			
			if (visited.contains(getAttributeValue(n,"name")+"@"+getFileName(n)))
				m=new Integer(0);
			
			if (getAttributeValue(n,"name")!=null)
			{
				m=dependencies.get(getAttributeValue(n,"name")+"@"+getFileName(n));
			}
			// Each candidate starts from a copy of the caller's visited set, so nodes visited
			// while scoring one candidate do not block its siblings.
			newlyVisited.clear();
			newlyVisited.addAll(visited);
			// Abstract subtypes are not ranked
			if (m ==null && (  getAttributeValue(n,"abstract") ==null || !getAttributeValue(n,"abstract").equals("true"))  )
			{
				
				m=rankTypesRec(n,dependencies,newlyVisited,forFather);
				
			}
			
			
			// Keeps the maximum: candidate scores 3 and 7 give 7.
			if (m!=null && m.intValue() > w.intValue())
			{
				
				w=new Integer(m.intValue());
			}
			
		}
		
		return w;
		
	}
	
	/**
	 * Recursive complexity score of a schema node. An element with a primitive or named simple
	 * type, an attribute or simpleContent counts 1. complexType, sequence, all and group sum their
	 * children, choice takes its largest child, and complexContent adds the base type's score to
	 * any extension content. visited holds "name@file" keys on the current branch and turns
	 * revisits into 0, so recursive schemas terminate; dependencies caches finished scores.
	 * forFather flips each time the walk passes from an element to its type or base type.
	 */
	private Integer rankTypesRec (Node node,HashMap<String,Integer> dependencies,HashSet<String> visited,boolean forFather) throws IllegalArgumentException {
		
		String nspacePrefix = this.getNS(node);
		
		HashSet<String> newlyVisited=new HashSet<String>();
		
		Integer w =new Integer(0);
		
		Integer v;
		
			newlyVisited.addAll(visited);
			
			String name = getAttributeValue(node,"name");
			
			// Dependence processing has been completed
			if (name!=null){
				
				// The cycle guard applies to the nodes that act as classes in the current mode:
				// named complex types in type mode, and in element mode the elements reached with
				// forFather true.
				if ((!elementsAsTypes && node.getNodeName().equals(nspacePrefix+":complexType")) || (elementsAsTypes && forFather && node.getNodeName().equals(nspacePrefix+":element") )){
					if (visited.contains(name+"@"+getFileName(node)))
						return new Integer(0);
				}
				// A cached score ends the walk for this node.
				v=dependencies.get(name+"@"+getFileName(node));
				
				
				if (v!=null)
					return v;
			}

			if (node.getNodeName().equals(nspacePrefix+":element")) {
				
				// An element already on this branch scores 0.
				if (newlyVisited.contains(name+"@"+getFileName(node))) {
					
					return new Integer(0);
				}
				
				String type=getAttributeValue(node,"type");
				// In element mode, a class-level element is marked visited before its type is
				// scored, so a type that contains that element again scores 0 there.
				if (elementsAsTypes && forFather && name != null)
					newlyVisited.add(name+"@"+getFileName(node));
				// Example: an element of a primitive type adds 1 to its enclosing sequence.
				if (type!=null && isPrimitiveType(type))
					return new Integer(1);           // The element has a primitive type
				
				if (type!=null) {
					
					// A named type is tried first as a complexType and then as a simpleType, which
					// counts 1 like a primitive.
					Node nodePt = getNodeNS(nspacePrefix+":complexType","name",type,node.getOwnerDocument().getDocumentElement());
					
					if (nodePt ==null )	{
						nodePt = getNodeNS(nspacePrefix+":simpleType","name",type,node.getOwnerDocument().getDocumentElement());
						if (nodePt !=null)
							return new Integer(1); 
					} //if
					
					
					if (nodePt ==null)
						throw new IllegalArgumentException("Error in XML Schema; the type: "+type+" does not exist");
					
							
					// The element scores as its type, or as the highest of that type's subtypes,
					// with forFather flipped for the next level.
					w=resolveAbstractTypes(nodePt,dependencies,newlyVisited,!forFather);
					if (elementsAsTypes && forFather && name != null)
						dependencies.put(name+"@"+getFileName(node),w);
					return w;
				} else if (getAttributeValue(node,"ref")!=null) { // Case of a element reference
					
					// A reference is scored as the referenced top-level element, unless that name
					// is already on the branch.
					Node nodeRef = getNodeNS(nspacePrefix+":element","name",getAttributeValue(node,"ref"),node.getOwnerDocument().getDocumentElement());
					
					if(nodeRef==null)
						throw new IllegalArgumentException("Error in XML Schema; the element: "+getAttributeValue(node,"ref")+" does not exist");
							
						String names = name;
						
						if (names!=null && names.contains(":"))
							names=names.substring(names.indexOf(":")+1);
						
						if (newlyVisited.contains(names+"@"+getFileName(node)))
								return new Integer(0);
						else {
							
							return rankTypesRec(nodeRef,dependencies,newlyVisited,forFather);
						}
					
				} else { // Anonymous type
					
					// Inline types: a complexType is scored with forFather flipped, a simpleType
					// counts 1, and an element with no type at all counts 0.
					Node subNode = getSonNode(nspacePrefix+":complexType",node);
					
					if (subNode!=null){							
							return rankTypesRec(subNode,dependencies,newlyVisited,!forFather);
					}
					else if ( getSonNode(nspacePrefix+":simpleType",node) !=null)
						return new Integer(1);
					else
						return new Integer(0);
					
				}
				
			}
			else if (node.getNodeName().equals(nspacePrefix+":complexType")) {
				
				w=new Integer(0);				
				// A complex type sums its schema children. In type mode a named type already on
				// the branch scores 0, and any named type is marked before its children are
				// walked.
				NodeList nodelist = node.getChildNodes();
				
				if (name!=null && !elementsAsTypes && newlyVisited.contains(name+"@"+getFileName(node))) 
					return new Integer(0);
				else if (name!=null)
					newlyVisited.add(name+"@"+getFileName(node));
				
				for(int j=0; j < nodelist.getLength(); j++) {
					Node n = nodelist.item(j);
					
					
					if (n.getNodeName()!=null && n.getNodeName().startsWith(nspacePrefix+":")) {
						Integer m=rankTypesRec(n,dependencies,newlyVisited,forFather);
						w=new Integer(w.intValue()+m.intValue());
					}
						
				}
				
				
				// Non-abstract named types are cached in type mode; rankTypes depends on this when
				// it removes type entries.
				if (!elementsAsTypes && name!=null && (  getAttributeValue(node,"abstract") ==null || !getAttributeValue(node,"abstract").equals("true"))  ){
					dependencies.put(name+"@"+getFileName(node),w);
				    
				}
				
				return w;
			} else if (node.getNodeName().equals(nspacePrefix+":all") || node.getNodeName().equals(nspacePrefix+":sequence")) {
				
				// Sequence and all sum their children. Example: a string element, an int element
				// and a choice scoring 2 give 1+1+2=4.
				Node compt = node;
				w=new Integer(0);				
				NodeList nodelist = compt.getChildNodes();
				
				for(int j=0; j < nodelist.getLength(); j++) {
					Node n = nodelist.item(j);
					
					if (n.getNodeName()!=null && n.getNodeName().startsWith(nspacePrefix+":")) {
						Integer m=rankTypesRec(n,dependencies,visited,forFather);
						w=new Integer(w.intValue()+m.intValue());
					}
						
				}
				
				return w;
			} else if (node.getNodeName().equals(nspacePrefix+":choice")) {
				
				Node n ;
											
				// A choice scores as its most complex alternative, since only one is present:
				// alternatives scoring 2 and 5 give 5.
				NodeList nodelist = node.getChildNodes();
				
				
				w=new Integer(0);				
				
				for(int j=0; j < nodelist.getLength(); j++) {
					n = nodelist.item(j);
					
					if (n.getNodeName()!=null && n.getNodeName().startsWith(nspacePrefix+":")) {
						
						Integer m=rankTypesRec(n,dependencies,visited,forFather);
						
						if (m.intValue() > w.intValue())
							w=new Integer(m.intValue());
					}
						
				}
				
				
				return w;
				
				
			} else if (node.getNodeName().equals(nspacePrefix+":group") ) {
								
				w=new Integer(0);	
				// A group reference is scored by summing the children of the named group
				// definition; a missing ref or an unknown group stops ranking with an error.
				String groupRef = getAttributeValue(node,"ref");
				
				if (groupRef == null)
					throw new IllegalArgumentException("Error in XML Schema: a group reference without a group name has been found");
				
				Node groupNode = getNodeNS(nspacePrefix+":group","name",groupRef,node.getOwnerDocument().getDocumentElement());
				
				if (groupNode == null) 
					throw new IllegalArgumentException("Error in XML Schema the group: "+groupRef+" does not exist");
				
				
				Integer m =new Integer (0);
					
					
					NodeList nodelist = groupNode.getChildNodes();
				
					for(int j=0; j < nodelist.getLength(); j++) {
						Node n = nodelist.item(j);
						
						if (n.getNodeName()!=null && n.getNodeName().startsWith(nspacePrefix+":")) {
							 m=rankTypesRec(n,dependencies,visited,forFather);
						     w=new Integer(w.intValue()+m.intValue());
						}
							
					}
						
					return w;
				
			}  else if (node.getNodeName().equals(nspacePrefix+":attribute")   || (node.getNodeName().equals(nspacePrefix+":simpleContent") ))
				return new Integer(1);
			else if (node.getNodeName().equals(nspacePrefix+":complexContent")   ) {
				
				// complexContent must hold a restriction or an extension whose base names an
				// existing complexType; otherwise ranking stops with an error.
				Node n = getSonNode(nspacePrefix+":restriction",node);
				
				if (n == null)
					n=getSonNode(nspacePrefix+":extension",node);
				
				if (n==null)
					throw new IllegalArgumentException("Error in XML Schema a complexContent element must contain either a restriction or extension element");
				
				
				String basedType = getAttributeValue(n,"base");
				
				if (basedType ==null && n.getNodeName().equals(nspacePrefix+":restriction"))
					throw new IllegalArgumentException("Error in XML Schema: a restriction element without a base type has been found");
			
				else if (basedType ==null && n.getNodeName().equals(nspacePrefix+":extension"))
					throw new IllegalArgumentException("Error in XML Schema: a extension element without a base type has been found");

				
				
				Node nodePt = getNodeNS(nspacePrefix+":complexType","name",basedType,node.getOwnerDocument().getDocumentElement());
				
				if (nodePt ==null)
					throw new IllegalArgumentException("Error in XML Schema the complex type: "+basedType+" does not exist");
				
				
				// The base type's score comes first. A restriction adds nothing more, while an
				// extension adds its own children, so a base scoring 4 extended by a sequence of
				// two string elements scores 6.
				Integer m=rankTypesRec(nodePt,dependencies,visited,!forFather);
				w=new Integer(0);	
				//extension or restriction
				if (n.getNodeName().equals(nspacePrefix+":extension")) {
					
					NodeList nodelist = n.getChildNodes();
					
					for(int j=0; j < nodelist.getLength(); j++) {
						Node m1 = nodelist.item(j);
						
						if (m1.getNodeName()!=null && m1.getNodeName().startsWith(nspacePrefix+":")) {
							Integer m2=rankTypesRec(m1,dependencies,visited,!forFather);
							w=new Integer(w.intValue()+m2.intValue());
						}
							
					}
						
				}
				
				return new Integer(m.intValue()+w.intValue());
				
			} else {
					// Annotations, text and other nodes add nothing.
					return w; // not concerned element
				}
		
	}
	

	
	/**
     * Generates an archetype for every business concept.
     * 
     * @throws Exception if no business concept has been defined
     * @throws IllegalArgumentException if the Schema Definition is not well formed
     */
	public void generateNoElementsAsTypes(String  concepts[]) throws Exception {
		// Type mode: named complex types become classes. A null or empty concept list is rejected
		// before documentation is reset or anything is generated.
		this.elementsAsTypes=false;
		
		if (concepts == null || concepts.length==0){
			throw new Exception ("No business concept has been defined");
		}
		
		this.concepts=concepts;
		
		generateDocumentation();
		generate ();
		
		
	}
	
	
	public void generateElementsAsTypes(String  concepts[]) throws Exception {
		// Element mode: elements become classes; otherwise the same as generateNoElementsAsTypes.
		this.elementsAsTypes=true;
		
		if (concepts == null || concepts.length==0){
			throw new Exception ("No business concept has been defined");
		}
		
		this.concepts=concepts;
		
		generateDocumentation();
		generate ();
		
		
	}
	
	
	
	/**
	 * For each named concept, searches the parsed documents for a complexType with that name, then
	 * for an element, and builds the archetype from the first match. A concept found in no
	 * document raises an error after the concepts before it have already been written.
	 */
	private void generate ()throws IllegalArgumentException {
		
		Map documents;
		Iterator it;
		Document document = null;
		String nspacePrefix = "";
		Node elt = null;
		int  i = 0;
		boolean model=false;
		
		for (i=0;i<concepts.length;i++){
			
			if (concepts[i] != null) {
				
				// A new reference buffer for each concept keeps internal references from pointing
				// into another concept's archetype.
				buffer = new HashMap<String,ArchetypeInternalRef>();
				documents = parsedDocuments;
				it = documents.values().iterator();
				model=false;
				
				// The first document, in the map's iteration order, that defines the concept wins;
				// the rest are not searched.
				while(it.hasNext() && model==false) {
					document = (Document)it.next();
					nspacePrefix = this.getNS(document.getDocumentElement())+":";
					
					 // Complex types come first: a concept name that is both a complexType and an
					 // element is built from the complexType.
					 elt = getNode(nspacePrefix+"complexType","name",concepts[i],document);
					 
					 if (elt==null)
						 elt = getNode(nspacePrefix+"element","name",concepts[i],document);						
														
					if (elt!=null) {
						
						getModelComponents(elt);
						
						
						model=true;
						
					}
					
				}
				
				// elt still holds the last lookup result, which is null only when no document
				// defined the concept.
				if(elt ==null)
					throw new IllegalArgumentException("The bussiness concept: "+concepts[i]+" is not defined in the XML-Schema");
				
			}

		}

	}
	

    /**
     * Maps the lower and upper occurrences of an element to the existence of an attribute.
     */
	  private CAttribute.Existence existence  (Integer lower, Integer upper) {
		  
		  // Maps occurrence bounds to an existence. A lower bound of exactly 1 gives REQUIRED, as
		  // in (1,1), (1,5) or (1,null). Bounds (0,0) give NOT_ALLOWED. Other combinations, such
		  // as (0,1), (0,null), (0,5) or (2,5), give OPTIONAL.
		  if ((lower != null && lower.intValue()!=0) || (upper != null && upper.intValue()!=1)) {
			  
			  if ((lower != null && lower.intValue()!=0) || upper.intValue()!=0) {
				  if (lower.intValue()==1)
					  return CAttribute.Existence.REQUIRED;
				  else
					  return CAttribute.Existence.OPTIONAL;
			  } else
				  return CAttribute.Existence.NOT_ALLOWED;
			  	
		  } else
			  return CAttribute.Existence.OPTIONAL;
		  
	  }

/**
 * Builds the constraints for a sequence's children in document order. Elements become classes when
 * isComplexType is true and attributes otherwise, nested sequences and choices recurse, and group
 * references expand through type() on the group definition. Text, annotations and other children
 * are ignored.
 */
private List<ArchetypeConstraint> sequence (ArrayList<ArchetypeConstraint> path, boolean isComplexType,Node node) throws IllegalArgumentException {
	Node subNode;
	List<ArchetypeConstraint> nodes=new ArrayList<ArchetypeConstraint>();
	
	NodeList subNodeListWithText = null;
	
	String nspacePrefix;
	
	subNodeListWithText = node.getChildNodes(); 
	int i = 0;
	nspacePrefix = this.getNS(node);
	
	while (i<subNodeListWithText.getLength()) {
		
		subNode = subNodeListWithText.item(i++);
		
		if (subNode.getNodeName().equals(nspacePrefix+":"+"group")) {
			
			Node groupNode;
			
			// A group reference without ref, or one naming no group, stops the walk with an error.
			if (subNode.getAttributes().getNamedItem("ref") == null)
				throw new IllegalArgumentException("Error in XML-Schema a group utilisation has no reference to a group definition");
								
			groupNode = getNode(nspacePrefix+":"+"group","name",subNode.getAttributes().getNamedItem("ref").getNodeValue(),node.getOwnerDocument().getDocumentElement());
			
			if (groupNode==null)
				throw new IllegalArgumentException("The group "+subNode.getAttributes().getNamedItem("ref").getNodeValue()+" does not exist");
			
			
			nodes.addAll(type(path,isComplexType,getNode(nspacePrefix+":"+"group","name",subNode.getAttributes().getNamedItem("ref").getNodeValue(),node.getOwnerDocument().getDocumentElement())));
			
			
		} else if (subNode.getNodeName().equals(nspacePrefix+":"+"sequence")) {
			nodes.addAll(sequence(path,isComplexType,subNode));
		} else if (subNode.getNodeName().equals(nspacePrefix+":"+"choice")) {
			nodes.addAll(choice(path,isComplexType,subNode));
		} else if (subNode.getNodeName().equals(nspacePrefix+":"+"element")) {
				if (isComplexType)
					nodes.add(elementClass(path,isComplexType,subNode));
				else {
					nodes.addAll(elementAttribute(path,false,subNode));
				} 
				
		} 
			
	}
	
	return nodes;
	
}

private List<ArchetypeConstraint> all (ArrayList<ArchetypeConstraint> path, boolean isComplexType,Node node) throws IllegalArgumentException {
	Node subNode;
	NodeList subNodeListWithText = null;
	List<ArchetypeConstraint> nodes=new ArrayList<ArchetypeConstraint>();
	String nspacePrefix;
	
	subNodeListWithText = node.getChildNodes(); 
	int i = 0;
	nspacePrefix = this.getNS(node);
	
	while (i<subNodeListWithText.getLength()) {
		
		subNode = subNodeListWithText.item(i++);
		
		// Whitespace and other non-element DOM nodes are skipped.
		if (subNode.getNodeType() != Node.ELEMENT_NODE)
			continue;
		// An all group may hold only elements, so any other schema construct here stops the walk.
		if (!subNode.getNodeName().equals(nspacePrefix+":"+"element")) 
			throw new IllegalArgumentException("Syntax error after an \"all\" schema extructure. A element definition was expected");
			
				if (isComplexType)
					nodes.add(elementClass(path,isComplexType,subNode));
				else {
					nodes.addAll(elementAttribute(path,isComplexType,subNode));
					
				}
		}
	
	return nodes;
	
}


/**
 * Same traversal as sequence, followed by the rule that only one alternative may occur.
 */
private List<ArchetypeConstraint> choice (ArrayList<ArchetypeConstraint> path, boolean isComplexType,Node node) throws IllegalArgumentException {
	
	Node subNode;
	NodeList subNodeListWithText = null;

	List<ArchetypeConstraint> nodes=new ArrayList<ArchetypeConstraint>();
	String nspacePrefix;
	
	subNodeListWithText = node.getChildNodes(); 
	int i = 0;
	nspacePrefix = this.getNS(node);
	while (i<subNodeListWithText.getLength()) {
		
		subNode = subNodeListWithText.item(i++);
		if (subNode.getNodeName().equals(nspacePrefix+":"+"group")) {
			
			Node groupNode;
			
			if (subNode.getAttributes().getNamedItem("ref") == null)
				throw new IllegalArgumentException("Error in XML-Schema a group utilisation has no reference to a group definition");
			
			
			groupNode = getNode(nspacePrefix+":"+"group","name",subNode.getAttributes().getNamedItem("ref").getNodeValue(),node.getOwnerDocument().getDocumentElement());
			
			if (groupNode==null)
				throw new IllegalArgumentException("The group "+subNode.getAttributes().getNamedItem("ref").getNodeValue()+" does not exist");
			
			nodes.addAll(type(path,isComplexType,getNode(nspacePrefix+":"+"group","name",subNode.getAttributes().getNamedItem("ref").getNodeValue(),node.getOwnerDocument().getDocumentElement())));
			
			
		} else if (subNode.getNodeName().equals(nspacePrefix+":"+"sequence")) {
			
			
			nodes.addAll(sequence(path,isComplexType,subNode));
			
		} else if (subNode.getNodeName().equals(nspacePrefix+":"+"choice")) {
			nodes.addAll(choice(path,isComplexType,subNode));
		} else if (subNode.getNodeName().equals(nspacePrefix+":"+"element")) {
			
				if (isComplexType)
					nodes.add(elementClass(path,isComplexType,subNode));
				else 
					nodes.addAll(elementAttribute(path,isComplexType,subNode));
				
			
		}
	}
		
	// When classes are built and the choice allows at most one occurrence (maxOccurs absent or
	// "1"), each alternative gets 0..1, since any one alternative may be the one left out. An
	// unbounded choice keeps the alternatives' own occurrences.
	if ((isComplexType)) {
		if (!(node.getAttributes()==null)) {
			if (node.getAttributes().getNamedItem("maxOccurs")==null || node.getAttributes().getNamedItem("maxOccurs").getNodeValue().equals("1")) {
    			for (ArchetypeConstraint son:nodes){
    				((CObject)son).setOccurrences(new Interval<Integer>(new Integer(0),new Integer(1),true,true));
    			}
			}
		}
	}
				
	// A choice that yields no constraint is treated as a schema error.
	if (nodes == null || nodes.isEmpty()) {
		throw new IllegalArgumentException("Syntax error in XML Schema after a choice");
	}
		
	return nodes;
}


	
/**
 * Handles complexContent. An extension yields the base type's content followed by the extension's
 * own, and records the base as a documented class. A restriction yields only the restriction's
 * content. In both cases the derived class gets the base as its parent class in the documentation.
 */
private List<ArchetypeConstraint> subtype (ArrayList<ArchetypeConstraint> path,boolean isComplexType,Node node) throws IllegalArgumentException {

	Node baseTypeDef=null;
	Node subNode = null;
	String nspacePrefix;
	String typeName1=null;
	String typeName2=null;
	String base=null;
	List nodes = null;
	List nodes2 = null;
	String parent=null;
	boolean abstr=false;
	nspacePrefix = this.getNS(node);
	//Verificar si contiene una extension o una restriccion
	
	subNode = getSubNode(nspacePrefix+":"+"extension",node);		
		
	
	if (subNode == null) {// This must be a restriction

		subNode = getSubNode(nspacePrefix+":"+"restriction",node);
		
		
		// Neither an extension nor a restriction was found: the error names the type that owns the
		// complexContent.
		if (subNode == null) {
			String name = node.getParentNode().getAttributes().getNamedItem("name").getNodeValue(); 
			if (name !=null)
				throw new IllegalArgumentException("The complexContent declaration for "+name+" is not valid");
			else
				throw new IllegalArgumentException("A complexContent declaration is not valid");
		}
		
		// The base must exist, but only the restriction's own content is built, so constraints of
		// the base that the restriction does not repeat are absent.
		baseTypeDef = getNodeNS(nspacePrefix+":"+"complexType","name",subNode.getAttributes().getNamedItem("base").getNodeValue(),node.getOwnerDocument().getDocumentElement());
		
		if (baseTypeDef==null)
			throw new IllegalArgumentException("The base type "+typeName1+" does not exist "+getFileName(subNode));
		
		nodes=type(path,isComplexType,subNode);
		
	
	} else { // This must be a extension
			
			
			if (subNode.getAttributes().getNamedItem("base")==null)
				throw new IllegalArgumentException("The complexContent declaration for "+typeName2+" is not valid, a base type to be extended is expected");
			base=subNode.getAttributes().getNamedItem("base").getNodeValue();
		
			
			// Searching for the inherited parent
			try {
				baseTypeDef = getNodeNS(nspacePrefix+":"+"complexType","name",base,node.getOwnerDocument().getDocumentElement());
			} catch (Exception e) {
				throw new IllegalArgumentException(e.toString());
			}
			
			if (baseTypeDef==null)
				throw new IllegalArgumentException("The base type "+base+" does not exist "+getFileName(subNode));
			
			// Inherited content is built first with the same path, so inherited attributes come
			// before the extension's in the result.
			nodes=type(path,isComplexType,baseTypeDef);			
			
			parent = baseTypeDef.getAttributes().getNamedItem("name").getNodeValue();
		
			// The base class is registered the first time it is met; its abstract flag comes from
			// its abstract attribute, and is false when that attribute is absent.
			if (!documentation.getClasses().contains(parent))
			documentation.addClassDocumentation(parent,new ClassDocumentation(new ArrayList<DocumentationItem>()));
			
			if (!(baseTypeDef.getAttributes().getNamedItem("abstract")==null))
			abstr=Boolean.parseBoolean(baseTypeDef.getAttributes().getNamedItem("abstract").getNodeValue());
			documentation.getClassDocumentation(parent).setIsAbstract(abstr);
			
			// Every inherited attribute is recorded on the base class's documentation.
			Iterator it  = nodes.iterator();
			
			while(it.hasNext()){
			
				Object datum = it.next();	
				if (datum instanceof CAttribute) {
				CAttribute attribute=((CAttribute)datum);
					
					documentation.getClassDocumentation(parent).addAttributeDocumentation(attribute.getRmAttributeName(),new AttributeDocumentation(new ArrayList<DocumentationItem>()));
					
				}		
			}
			
			
			// Kept apart in nodes2 so that only the extension's own attributes are documented on
			// the derived class below.
			nodes2=type(path,isComplexType,subNode);
			nodes.addAll(nodes2);
		
	}
	
	
	String candidateDerivedType=null;
	boolean finish=false;
	Node subNode2=null;
	
	// The derived type's name comes from the nearest enclosing element's name when elements are
	// types. Otherwise it comes from the nearest enclosing complexType's name, or from its
	// element's name for an anonymous type, as elementClass names that class.
	if (elementsAsTypes){
		subNode2 = subNode;
		while (!finish) {
				subNode2=subNode2.getParentNode();
				if (subNode2!=null) {
					if (subNode2.getNodeName().equals(nspacePrefix+":"+"element")) {
						candidateDerivedType=subNode2.getAttributes().getNamedItem("name").getNodeValue();
						finish=true;
					} 
				} else
					finish=true;
		}
	} else {
		subNode2 = subNode;
		while (!finish) {
				subNode2=subNode2.getParentNode();
				if (subNode2!=null) {
					if (subNode2.getNodeName().equals(nspacePrefix+":"+"complexType")) {
						candidateDerivedType=getAttributeValue(subNode2,"name");
						if (candidateDerivedType==null)
							candidateDerivedType=getAttributeValue(subNode2.getParentNode(),"name");
						finish=true;
					} 
				} else
					finish=true;
		}
	}
	
	
	// When no enclosing name was found, nothing is documented for the derived class.
	if (candidateDerivedType!=null) {

		if (!documentation.getClasses().contains(candidateDerivedType))
			documentation.addClassDocumentation(candidateDerivedType,new ClassDocumentation(new ArrayList<DocumentationItem>()));
		
		// The abstract flag is read from the node that supplied the name, which is the enclosing
		// element or complexType.
		abstr=false;
		if (!(subNode2.getAttributes().getNamedItem("abstract")==null))
			abstr=Boolean.parseBoolean(subNode2.getAttributes().getNamedItem("abstract").getNodeValue());
			
		documentation.getClassDocumentation(candidateDerivedType).setIsAbstract(abstr);
		
		
		// The parent class is the base type's name, set for both extension and restriction.
		documentation.getClassDocumentation(candidateDerivedType).setParentClass(baseTypeDef.getAttributes().getNamedItem("name").getNodeValue());
		
		// Only the attributes declared by the extension itself
		if (!(nodes2==null)) {
			Iterator it  = nodes2.iterator();
			
			while(it.hasNext()){
			
				Object datum = it.next();	
				if (datum instanceof CAttribute) {
				CAttribute attribute=((CAttribute)datum);
					
					if (documentation.getClassDocumentation(candidateDerivedType).getAttributeDocumentation(attribute.getRmAttributeName())==null)
						documentation.getClassDocumentation(candidateDerivedType).addAttributeDocumentation(attribute.getRmAttributeName(),new AttributeDocumentation(new ArrayList<DocumentationItem>()));
					
				}		
			}
		}
		
	
	} 	
	
	return nodes;
}

/**
 * Handles simpleContent: the extension's base must be a primitive type, and the extension's
 * content, its attributes, is built as attributes. Any other shape is a schema error.
 */
private List<ArchetypeConstraint> subtypeSimple (ArrayList<ArchetypeConstraint> path,boolean isComplexType,Node node) throws IllegalArgumentException {

	Node subNode = null;
	String nspacePrefix;
	String typeName2=null;
	
	nspacePrefix = this.getNS(node);
	
	subNode = getNode(nspacePrefix+":"+"extension",node);	
	
	if (subNode == null) {
		 String name = node.getParentNode().getAttributes().getNamedItem("name").getNodeValue(); 
		 if (name !=null)
			throw new IllegalArgumentException("The simpleContent declaration for "+name+" is not valid");
		 else
			throw new IllegalArgumentException("A simpleContent declaration is not valid");
	} 
	
	
	String baseType=subNode.getAttributes().getNamedItem("base").getNodeValue();
	
	if ( baseType == null)
		if (typeName2!=null)
			throw new IllegalArgumentException("The simpleContent declaration for "+typeName2+" is not valid. A base classes has not been declared");
		else
			throw new IllegalArgumentException("A simpleContent declaration is not valid. A base classes has not been declared");
	else if (!isPrimitiveType(baseType))
		
		if (typeName2!=null)
			throw new IllegalArgumentException("The simpleContent declaration for "+typeName2+" is not valid. The base class is not simple");
		else
			throw new IllegalArgumentException("A simpleContent declaration is not valid. The base class is not simple");
	
	// isComplexType is forced to false so the extension's attributes become attributes, not
	// classes.
	return type(path,false,subNode);
	
}
    
   /**
    * "required" gives 1..1, and "optional" or no use gives 0..1. Any other value, such as
    * "prohibited", gives 0..0, which existence later maps to NOT_ALLOWED.
    */
   private Interval<Integer> useToInterval (String use) {
	  
	   if (!(use ==null) && !use.equals("optional")) {
		   if (use.equals("required"))
			   return new Interval<Integer>(new Integer(1),new Integer(1),true,true);
		   else
			   return new Interval<Integer>(new Integer(0),new Integer(0),true,true);  
	   } else
		  return new Interval<Integer>(new Integer(0),new Integer(1),true,true);
			  
   }
   
  
   /**
    * Builds a detached element that stands for a schema attribute, so elementAttribute can handle
    * attributes and elements alike. name, type and fixed are copied, and use becomes
    * minOccurs/maxOccurs through useToInterval.
    */
   private Element CreateElement (Document document, String name,String type, String use,String fixed) throws IllegalArgumentException {
	   
	    Element element=null;
		String nspacePrefix = this.getNS(document.getDocumentElement());
	   
		if (name==null || name.length()==0)
			throw new IllegalArgumentException("An internal error has been found: attribute with no name");
		
	   if (document == null)
		   throw new IllegalArgumentException("An internal error has been found: the document is null");
		
		element =document.createElement(nspacePrefix+":"+"element");
		
		element.setAttribute("name",name);
		
		if (type!= null) 
			element.setAttribute("type",type);
		if (fixed!=null)
			element.setAttribute("fixed",fixed);
	   // Example: use="required" writes minOccurs="1" and maxOccurs="1".
	   Interval interval = useToInterval(use);
	   
	   element.setAttribute("minOccurs",((Integer)interval.getLower()).toString());
	   element.setAttribute("maxOccurs",((Integer)interval.getUpper()).toString());
		
	   return element;
   }
	
   
/**
 * Dispatches over the schema children of a complexType, group, extension or restriction node.
 * Groups, complexContent, simpleContent, sequence, choice and all are delegated, and attributes
 * become attribute constraints. The result joins the constraints of all children in document
 * order; isComplexType tells the delegates whether to build classes or attributes.
 */
private List<ArchetypeConstraint> type (ArrayList<ArchetypeConstraint> path, boolean isComplexType,Node  node) throws IllegalArgumentException{

		List<ArchetypeConstraint> nodes= new ArrayList<ArchetypeConstraint>();
		NodeList subNodeListWithText = null;
		Node subNode = null;
		int i = 0;
		String nspacePrefix;
		Element el=null;
		
		
		subNodeListWithText = node.getChildNodes(); 
		
		nspacePrefix = this.getNS(node);
		
		
		while (i<subNodeListWithText.getLength()) {
			
			subNode = subNodeListWithText.item(i++) ;
			
				
			// Only nodes with the schema prefix count; text, comments and elements with other
			// prefixes are skipped.
			if (subNode.getNodeName().startsWith(nspacePrefix+":")) {
				
				if (subNode.getNodeName().equals(nspacePrefix+":"+"group")) {
					
					Node groupNode;
					
					if (subNode.getAttributes().getNamedItem("ref") == null)
						throw new IllegalArgumentException("Error in XML-Schema a group utilisation has no reference to a group definition");
					
					groupNode = getNode(nspacePrefix+":"+"group","name",subNode.getAttributes().getNamedItem("ref").getNodeValue(),node.getOwnerDocument().getDocumentElement());
					
					if (groupNode==null)
						throw new IllegalArgumentException("The group "+subNode.getAttributes().getNamedItem("ref").getNodeValue()+" does not exist");
					
					nodes.addAll(type(path,isComplexType,getNode(nspacePrefix+":"+"group","name",subNode.getAttributes().getNamedItem("ref").getNodeValue(),node.getOwnerDocument().getDocumentElement())));
					
				
				} else if (subNode.getNodeName().equals(nspacePrefix+":"+"complexContent")) 
					nodes.addAll(subtype(path,isComplexType,subNode));
				else if (subNode.getNodeName().equals(nspacePrefix+":"+"simpleContent")) 
					nodes.addAll(subtypeSimple(path,isComplexType,subNode));
				else if (subNode.getNodeName().equals(nspacePrefix+":"+"sequence")) {
					nodes.addAll(sequence(path,isComplexType,subNode));
				} else if (subNode.getNodeName().equals(nspacePrefix+":"+"choice")) {
					nodes.addAll(choice(path,isComplexType,subNode));
				} else if (subNode.getNodeName().equals(nspacePrefix+":"+"all")) {
						nodes.addAll(all(path,isComplexType,subNode));
				}
				else if (subNode.getNodeName().equals(nspacePrefix+":"+"attribute")) {
					// Schema attributes are valid only where attributes are being built; meeting
					// one while classes are expected is an error.
					if (isComplexType)
						throw new IllegalArgumentException("An attribute has been found while a class was expected");
					else {
						
						// The attribute is processed as a temporary element
						if ((subNode.getAttributes().getNamedItem("name")) !=null) { 
												
							String type = null;
							
							// An attribute without a type is treated as anySimpleType, which
							// generateObjectPrimitive turns into a string constraint.
							if ( ( subNode.getAttributes().getNamedItem("type"))  == null)
								type=(nspacePrefix+":"+"anySimpleType");
							else
								type=getAttributeValue(subNode,"type");
								
							el = CreateElement (subNode.getOwnerDocument(),getAttributeValue(subNode,"name")
									,type,getAttributeValue(subNode,"use"),getAttributeValue(subNode,"fixed"));
							
							// The temporary element is appended so it sits in the schema tree
							// while elementAttribute reads it. Removing it right afterwards
							// restores the live child list to its length before the loop moves on,
							// and leaves the DOM as it was for later walks.
							node.appendChild(el);
							
							
							nodes.addAll(elementAttribute(path,isComplexType,el));
																				
							node.removeChild(el);
							
						} else
							throw new IllegalArgumentException("An attribute of class: "+getPath(path)+" has no name");
					} 
				}// nodeName = attribute
			}
		}
		
	return nodes;
}
      	
	/**
	 * Wraps the constraint from primitiveType in a primitive object. Elements take occurrences
	 * from minOccurs/maxOccurs, attributes take them from use, and a list type widens them to
	 * 0..*. Returns null when primitiveType finds no primitive, which elementAttribute reads as a
	 * complex type.
	 */
	private CPrimitiveObject createPrimitive (Node n,List<ArchetypeConstraint> path) {
		
		String nspacePrefix  = this.getNS(n);
		CPrimitive leaf;
		CPrimitiveObject result=null;
		leaf=primitiveType(n,path);
	
		
		if (!(leaf==null)) {
			result= new CPrimitiveObject("at",leaf);
			if (n.getNodeName().equals(nspacePrefix+":"+"element")) 
				result.setOccurrences(occurrences(n.getAttributes().getNamedItem("minOccurs"),n.getAttributes().getNamedItem("maxOccurs")));
			else {
				
				result.setOccurrences(useToInterval(getAttributeValue(n,"use")));
				
			}
		}
		
		
		// ismulti was set by the primitiveType call above, so it describes this node.
		if (this.ismulti) result.setOccurrences(new Interval<Integer>(Integer.valueOf(0),null,true,true));
			
		return result;
	}
	
	
	/**
	 * True for an element whose value is primitive: a primitive type attribute, an inline
	 * simpleType, or an inline complexType whose simpleContent extends a primitive base. A named
	 * non-primitive type gives false here, even when it names a simpleType.
	 */
	private boolean isSimpleType (Element el) {
		
		Node simpleType=null;	
		Node subNode;
		Node complexType =null;
		String type=null;
		String nspacePrefix  = this.getNS(el);
		
		type = getAttributeValue(el,"type");
		
		if (type!=null) { // Type definition solved in a second phase
			if (isPrimitiveType(type))
				return true;
			else 
				return false;
		} else if ((simpleType= getSonNode(nspacePrefix+":"+"simpleType",el)) !=null)
			return true;
		else if ((complexType= getSonNode(nspacePrefix+":"+"complexType",el)) !=null) {
			// check if this type is a primitive extension
			subNode = getSonNode(nspacePrefix+":"+"simpleContent",complexType);
			if (subNode!=null) {
				subNode = getSonNode(nspacePrefix+":"+"extension",subNode);
				if (getAttributeValue(subNode,"base") !=null)
					return isPrimitiveType(getAttributeValue(subNode,"base"));  
			}
		}
		
		return false;
		
	}
	
	
    

/**
 * Builds the attribute constraint for an element, or for a temporary attribute element, inside a
 * class. The element's occurrences decide between a single and a multiple attribute and set its
 * existence. A primitive or named type yields one primitive child or one class per candidate type;
 * inline simpleContent yields a primitive or a small wrapper class; an inline complexType yields
 * classes from its choice or sequence. The returned list holds at most one attribute.
 */
private List<CAttribute> elementAttribute (ArrayList<ArchetypeConstraint> path, boolean isComplexType,Node node) throws IllegalArgumentException {
    	
    	List sonlist = null;
    	CAttribute newAtt = null;
    	List brothers = new ArrayList();
    	Interval interval=null;
    	List sonNodeList = new ArrayList();
    	Node subNodeSeq = null;
    	List list = null;
    	Integer tMax=null;
    	CAttribute.Existence existence=null;
    	
    	// A copy of the path, so attributes added for the children's paths do not reach the
    	// caller's list.
    	ArrayList<ArchetypeConstraint> meet=new ArrayList<ArchetypeConstraint>(path);
		String nsp  = this.getNS(node);
		
		int i =0;
		
		try {
			
			// Occurrences come from the referring element, before any ref is followed; errors from
			// the helper are rethrown with the element's name.
			interval = occurrences(node.getAttributes().getNamedItem("minOccurs"),node.getAttributes().getNamedItem("maxOccurs")); 
			
			if (interval.getUpper() !=null)
				tMax=(Integer)interval.getUpper();
			
			existence=existence((Integer)interval.getLower(),tMax);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException ("Error in the definition of element \""+node.getAttributes().getNamedItem("name").getNodeValue()+"\" "+e.getMessage());
		}
			
		if (  node.getAttributes().getNamedItem("ref") != null ) {
								
			String className = node.getAttributes().getNamedItem("ref").getNodeValue(); 
			
			Node element = getNodeNS(nsp+":"+"element","name",className,node.getOwnerDocument().getDocumentElement());
			
			if (element==null)
				throw new IllegalArgumentException("Processing the reference model, the referenced element "+className+" does not exist");
			
			
			// From here on, the name and the type are read from the referenced element.
			node=element;
			
			
		} 
		
		if ( ((node.getAttributes().getNamedItem("name"))  == null ) ) {
			throw new IllegalArgumentException("The name is missing in the definition of a reference model attribute");
			
		} 
		
		Node subNode= getSonNode(nsp+":"+"complexType",node);
		String type = getAttributeValue(node,"type");
		
		// An anonymous complex type gets a name of its own
		if (subNode!=null && type==null && !elementsAsTypes && !isSimpleType((Element)node)) {
			// Example in type mode: an element "address" with an inline complex type gets
			// type="TypeOfaddress", and its complexType gets the same name. The change is written
			// into the DOM, so this walk and later ones treat the type as named and take the typed
			// branch below.
			type="TypeOf"+node.getAttributes().getNamedItem("name").getNodeValue();
			((Element)node).setAttribute("type",type);
			((Element)subNode).setAttribute("name",type);
		}
		
		// An inline simple type is read by createPrimitive as a named one is.
		if (node.getAttributes().getNamedItem("type")!=null || getSonNode(nsp+":"+"simpleType",node)!=null) {
			 
			 // An unbounded upper bound or one above 1 gives a multiple attribute with that
			 // cardinality; otherwise the attribute is single. Attribute names take a lower-case
			 // first letter, so "BirthDate" becomes "birthDate".
			 if (interval.getUpper()==null || ((Integer)interval.getUpper()).intValue()>1) 
			 	newAtt=new CMultipleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,new Cardinality(false,true,interval),null);
			 	
			 else
				newAtt=new CSingleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,null);
			 CPrimitiveObject singleton = createPrimitive(node,path);
			
			// No primitive was found, so the type is complex. Each node getSubTypes returns for it
			// becomes a class under this attribute, built with the attribute at the end of the
			// path so the class paths pass through it.
			if (singleton == null) {
				//type can be subclassified
				Set options=null;
				try {
				
					options=getSubTypes(type,node.getOwnerDocument().getDocumentElement(),null);
					meet.add(newAtt);
						
					list = new ArrayList();
					Iterator it = options.iterator();
				
					while (it.hasNext()) {
						
					list.add(elementClass(meet,true,(Node)(it.next())));
					
					newAtt.setChildren(list);
					
					}
				} catch (IllegalArgumentException e) {
					throw e;
				}
				
				// No candidates means the named type is undefined.
				if ( options==null || options.size()==0)
					throw new IllegalArgumentException("The type "+type+"of attribute "+node.getAttributes().getNamedItem("name").getNodeValue()+" does not exists");
				
			} else {
				list = new ArrayList();
				list.add(singleton);
				newAtt.setChildren(list);
			}
			
		
			brothers.add(newAtt);
			return brothers;
			
		}

		// Reached by elements with no type attribute and no inline simpleType, such as inline
		// complex types in element mode or ones with primitive simple content. An element without
		// any complexType contributes no attribute.
		Node compt=getNode(nsp+":"+"complexType",node);
		
		if (compt==null) return brothers;
		
		Node def=getSonNode(nsp+":"+"simpleContent",compt);
		
		if (def!=null) {
			
			Node extend=getSonNode(nsp+":"+"extension",def);
			
			if (extend ==null)
				throw new IllegalArgumentException("The attribute: "+node.getAttributes().getNamedItem("name").getNodeValue()+" is not defined properly, an extension element was expected");
			
			if (interval.getUpper()==null ||((Integer)interval.getUpper()).intValue()>1) 
			 	newAtt=new CMultipleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,new Cardinality(false,true,interval),null);
			 	
			 else
				newAtt=new CSingleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,null);
			
			
			List sons  = getSonNodes(nsp+":"+"attribute",extend);
			
			// Without XML attributes, the base type is set on the element just long enough for
			// createPrimitive to read it, giving the attribute one primitive child.
			if (sons.size() ==  0) {
				
				type=extend.getAttributes().getNamedItem("base").getNodeValue();
				((Element)node).setAttribute("type",type);
				CPrimitiveObject prim = createPrimitive(node,path);
				((Element)node).removeAttribute("type");
				newAtt.addChild(prim);
				
			}else  {
				// With XML attributes, a wrapper class built with the name "Typeof" plus the
				// element name holds the value under an attribute named like the element, plus one
				// attribute for each XML attribute. Example: "amount" extending decimal with a
				// required "currency" gives Typeofamount with amount and a REQUIRED currency.
				CComplexObject coSon = new CComplexObject(this.getPath(path),"Typeof"+node.getAttributes().getNamedItem("name").getNodeValue(),interval,"Typeof"+node.getAttributes().getNamedItem("name").getNodeValue() ,new ArrayList(),null);
				CAttribute rel = new CSingleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,null);
				
				type=extend.getAttributes().getNamedItem("base").getNodeValue();
				((Element)node).setAttribute("type",type);
				CPrimitiveObject prim = createPrimitive(node,path);
				((Element)node).removeAttribute("type");	
				
				rel.addChild(prim);
				
				coSon.addAttribute(rel);
				
				
				for (i=0;i<sons.size();i++)	{
					
					Node attWithText = (Node)sons.get(i);
				
					// An XML attribute named like the element, ignoring case, is skipped so it
					// does not clash with the value attribute.
					if (!getAttributeValue(attWithText,"name").equalsIgnoreCase(node.getAttributes().getNamedItem("name").getNodeValue())) {
						// Existence follows use: required gives REQUIRED, optional or absent gives
						// OPTIONAL, and anything else gives NOT_ALLOWED.
						Interval occurrences=useToInterval(getAttributeValue(attWithText,"use"));
						CAttribute ratt=new CSingleAttribute("at",firstCharLower(getAttributeValue(attWithText,"name"))
						,existence(new Integer(((Integer)occurrences.getLower()).intValue()),new Integer(((Integer)occurrences.getUpper()).intValue())),null);
						prim=createPrimitive(attWithText,path);
						ratt.addChild(prim);
						coSon.addAttribute(ratt);
					}
				}
				
				newAtt.addChild(coSon);
				
			}
			
			brothers.add(newAtt);
			
			return brothers;
			
		}
		
		// This attribute may be a choice of type definitions
		Node choice = getSonNode(nsp+":"+"choice",compt);
	
		if (choice != null)  {
			
			// From here on, the choice's own occurrences replace the element's; a maxOccurs above
			// 1 or a minOccurs other than 0 is rejected.
			interval = occurrences(choice.getAttributes().getNamedItem("minOccurs"),choice.getAttributes().getNamedItem("maxOccurs")); 
			if ((interval.getUpper() !=null) && ((Integer)interval.getUpper()).intValue()>1) 
				throw new IllegalArgumentException("The maxOccurs of a choice element must be unbounded or less or equal to 1");
			else if ((interval.getLower() !=null) && ((Integer)interval.getLower()).intValue() !=0) 
				throw new IllegalArgumentException("The minOccurs of a choice element must be 0");
			
			Integer count = 0;
			if (interval.getUpper()!=null)
				count=(Integer)interval.getUpper();
			
			if (interval.getUpper()==null || ((Integer)interval.getUpper()).intValue()>1) 
			 	newAtt=new CMultipleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,new Cardinality(false,true,interval),null);
			 	
			else 
				newAtt=new CSingleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,null);
			
			meet.add(newAtt);
			// The alternatives are built as classes from the whole complexType, and the choice
			// pass sets each one to 0..1 when the choice allows a single occurrence.
			sonlist = type(meet,true,compt);
			
			i=0;
			sonNodeList.clear();
			
			if (newAtt instanceof CSingleAttribute) {
			
				// A single attribute accepts an alternative only when exp.has accepts the
				// alternative's lower or upper occurrence, where exp is the interval
				// getIntervalExistence returns. Example: with 0..1, an alternative of 0..1 passes
				// and one of 2..5 fails.
				Interval exp=newAtt.getIntervalExistence();
			
				// Mutually exclussive subtrees
				while (i<sonlist.size()) {
					CObject son = (CObject)sonlist.get(i++);
					if (exp.has(son.getOccurrences().getLower()) || exp.has(son.getOccurrences().getUpper())) {
					
						sonNodeList.add(son);
					}else {
						throw new IllegalArgumentException("The minOccurs or maxOccurs facet of element "+node.getAttributes().getNamedItem("name").getNodeValue()+" or its descents are bad defined");
					}// else	
				} // while	
				newAtt.setChildren(sonNodeList);
			} else {
	
				// A multiple attribute takes every alternative.
				while (i<sonlist.size()) {
					CObject son = (CObject)sonlist.get(i++);
					sonNodeList.add(son);
				} // while	
				newAtt.setChildren(sonNodeList);
		
			}
			
		} // choice !=null
		
		subNodeSeq = getSonNode(nsp+":"+"sequence",compt);
		// Runs for a sequence, and also when there is no choice, for example with an all group or
		// a group reference. When both a choice and a sequence exist, this attribute replaces the
		// one built for the choice.
		if (subNodeSeq!=null || choice==null) {
		
			// For a sequence, the attribute starts as multiple with a placeholder existence. It is
			// then resized from the sum of its children's occurrences. Content without a choice
			// (an all group, a group reference) is summed the same way.
			newAtt = new CMultipleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence(new Integer(0),new Integer(0)),null,null);
			meet.add(newAtt);
			sonlist = type(meet,true,compt);
			// The children's occurrences are summed. An internal reference contributes the
			// occurrences of the class it points to, found through pathToObject, and any unbounded
			// upper bound makes the total unbounded. Example: 1..1, 0..2 and 0..1 give 1..4;
			// adding 0..* gives 1..*.
			Integer orderedMin=new Integer(0);
		    Integer orderedMax=new Integer(0);
		    Interval ival=null;
			for (i=0;i<sonlist.size();i++) {
				if (sonlist.get(i) instanceof ArchetypeInternalRef) {
					CObject ton=pathToObject.get(((ArchetypeInternalRef)sonlist.get(i)).getTargetPath());
					if (ton==null)
						throw new IllegalArgumentException("The referenced node: "+((ArchetypeInternalRef)sonlist.get(i)).getTargetPath()+" does not exists");
					else
						ival=ton.getOccurrences();
				} else if (sonlist.get(i) instanceof CObject) {
					ival=((CObject)sonlist.get(i)).getOccurrences();
				}	
				orderedMin=orderedMin.intValue()+((Integer)ival.getLower()).intValue();
				if (ival.getUpper()==null)
					orderedMax=null;
				else if (orderedMax!=null)
					orderedMax=orderedMax.intValue()+((Integer)ival.getUpper()).intValue();
				
			} // for
			// A bounded total under an element that allows at most one occurrence becomes a single
			// attribute with the element's existence; interval here is the choice's when a choice
			// was read above. Otherwise the multiple attribute takes existence and cardinality
			// from the totals, so 1..4 gives REQUIRED with cardinality 1..4.
			if (orderedMax!=null && interval.getUpper()!=null && ((Integer)interval.getUpper()).intValue()<=1) {
				new CSingleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence(orderedMin,orderedMax),null);
				newAtt = new CSingleAttribute("at",firstCharLower(node.getAttributes().getNamedItem("name").getNodeValue()), existence,null);
			} else {
				((CMultipleAttribute)newAtt).setExistence(existence(orderedMin,orderedMax));
				((CMultipleAttribute)newAtt).setCardinality(new Cardinality(false,true,new Interval<Integer>(orderedMin,orderedMax)));
			}// else
		} // sequence != null
				
		// The children come from the last list built, for the choice or the sequence; each is a
		// CObject, internal references included.
		i=0;		
		sonNodeList.clear();		
		while (i<sonlist.size()) {
			CObject son = (CObject)sonlist.get(i++);
			sonNodeList.add(son);
		} // while
				
		newAtt.setChildren(sonNodeList);
		
		brothers.add(newAtt);
			
		return brothers;
	
}

/**
 * Builds a path string from every constraint after the first, the root: classes add "[nodeID]" and
 * attributes add "/name". Example: [root, items, Itemat, price] gives "/items[Itemat]/price"; a
 * path of fewer than two entries gives "/".
 */
private String getPath (List<ArchetypeConstraint> path) throws IllegalArgumentException {

	String id = "";
	 ArchetypeConstraint aux = null;
	
	if (path.size() < 2)
		return "/";
	
	for (int i=1;i<path.size();i++) {
		aux=path.get(i);
		if (aux instanceof CComplexObject)
			id+="["+((CComplexObject)aux).getNodeID()+"]";
		else if (aux instanceof CAttribute)
			id+="/"+((CAttribute)aux).getRmAttributeName();
		else throw new IllegalArgumentException ("An unexcepted error was found while processing XML-Schema");
		
	}
	
	return id;
}


/**
 * Text form of an interval used in buffer keys, e.g.
 * "[lower=0,lowerInclusive=true,upper=1,upperInclusive=true]"; a null interval yields null, which
 * concatenates as "null".
 */
private String occurrencesSerializer (Interval<Integer> occ) {
		
		
		if (occ == null) return null;
				
		return "[lower="+occ.getLower()+","+"lowerInclusive="+occ.isLowerInclusive()+","+
			   "upper="+occ.getUpper()+","+"upperInclusive="+occ.isUpperInclusive()+"]";
		
	}

/**
 * Builds the class for an element. It works out the element's occurrences and type node. It
 * returns an internal reference when an ancestor in the path has the same type, or the buffered
 * reference when the same class was already built. Otherwise it builds a primitive object for a
 * simple type, or a complex object whose attributes come from type(). New classes are recorded in
 * mapp, pathToObject, buffer and documentation.
 */
private CObject elementClass (ArrayList<ArchetypeConstraint> path,boolean isComplexType, Node node) throws IllegalArgumentException {
		
		CComplexObject subco=null; // class of the same type already in the path
		String nsp=null;
		List node_list=new ArrayList();
		Interval Occurrences=null;
		String pid=null;
		String refPath=null;
		int i=1;
		Node n = null;
		// A private copy of the path; the new class is appended to it so its attributes' paths
		// include it.
		ArrayList<ArchetypeConstraint> meet=new ArrayList<ArchetypeConstraint>(path);
		
		nsp = this.getNS(node);
		
		// Preventing infinite recursion.
		
		if (path.size()>200) {
			// A path of more than 200 constraints is taken as runaway recursion: the path is
			// printed and the walk stops with an error naming its last entry.
			String msgError=" The XML schema is too complex";
			ArchetypeConstraint problematic = path.get(path.size()-1);
			
			for (int it=0;it<path.size();it++) {
				
				if ((path.get(it)instanceof CObject))
				  System.out.println(((CObject)path.get(it)).getRmTypeName());
				else if ((path.get(it)instanceof CAttribute))
									  System.out.println(((CAttribute)path.get(it)).getRmAttributeName());
			}
			
			if (problematic instanceof CObject)
				msgError+=(" or a recursive definition has been found around "+((CObject)problematic).getRmTypeName());
			else if (problematic instanceof CAttribute)
				msgError+=(" or a recursive definition has been found around "+((CAttribute)problematic).getRmAttributeName());
			
			if (msgError!=null)
				msgError+=". Check that XML Schema is well defined.";
			
			throw new IllegalArgumentException (msgError);
		} 
		
		// When elements are used as types, a non element node defines the class through its content
		
		if (this.elementsAsTypes && !node.getNodeName().equals(nsp+":"+"element")) {
			// In element mode, a non-element node such as a complexType concept must describe
			// exactly one class through its content.
			List cc = type(path,isComplexType,node);
			if (cc.size()!=1)
				throw new IllegalArgumentException ("The class: "+getAttributeValue(node,"name")+" is not well defined");
			return (CObject)cc.get(0);
		}
		
		
		
		if (  node.getAttributes().getNamedItem("ref") == null   && node.getAttributes().getNamedItem("name") == null) {
			throw new IllegalArgumentException("Error in XML-Schema, a name or reference has not been supplied for an element");
			
		}
		
		// Without minOccurs and maxOccurs, a nested class takes its occurrences from the enclosing
		// attribute: 0..1 under a single attribute and 0..* under a multiple one. The root, with
		// an empty path, gets 0..*; every other case uses the element's facets.
		if (path.size()>1 && 
			node.getAttributes().getNamedItem("minOccurs")==null && node.getAttributes().getNamedItem("maxOccurs")==null ) {
				//Check if the represented class is multivalued
			
				if (((CAttribute)path.get(path.size()-1)) instanceof CSingleAttribute)
					Occurrences=new Interval<Integer>(new Integer(0),new Integer(1),true,true);
				else
					Occurrences=new Interval<Integer>(new Integer(0),null,true,true);
		} else if (path.size()==0)
			Occurrences=new Interval<Integer>(new Integer(0),null,true,true);
		else				
			Occurrences = occurrences(node.getAttributes().getNamedItem("minOccurs"),node.getAttributes().getNamedItem("maxOccurs")); 
		
		// pid is the name used for type matching: the ref name, the type name, or for inline types
		// the element name unless the inline type carries a name of its own.
		if ( node.getAttributes().getNamedItem("ref") != null ) {
			
			pid = node.getAttributes().getNamedItem("ref").getNodeValue();
			
			n = getNode(nsp+":"+"element","name",pid,node.getOwnerDocument().getDocumentElement());
			if (n==null)
				throw new IllegalArgumentException("Processing the class \""+getPath(path)+"\" the element "+pid+" does not exist");
			
								
		} else if(node.getAttributes().getNamedItem("type") != null) {
				pid = node.getAttributes().getNamedItem("type").getNodeValue();
				
				try {
					n = getNodeNS(nsp+":"+"complexType","name",pid,node.getOwnerDocument().getDocumentElement());
					if (n==null)
						n = getNodeNS(nsp+":"+"simpleType","name",pid,node.getOwnerDocument().getDocumentElement());
				} 
				catch (IllegalArgumentException e) {
					throw e;
				}
					
				
				if (n==null)
					throw new IllegalArgumentException("Processing the class \""+(node.getAttributes().getNamedItem("name")).getNodeName()+"\" the complex type "+pid+" does not exist");
				
		} else {	
			
			// Searching for embedded types
			
			pid = node.getAttributes().getNamedItem("name").getNodeValue();
			
			
			// An inline type may have been named by elementAttribute (TypeOf...), and that name is
			// then used.
			n = getSubNode(nsp+":"+"complexType",node);
			
			if (n==null)
				n = getSubNode(nsp+":"+"simpleType",node);
			
			
			
			if (n==null)
				throw new IllegalArgumentException("Error in XML-Schema: a complexType definition is expected for the type \""+node.getAttributes().getNamedItem("name").getNodeValue()+"\"");
				
			if (n.getAttributes().getNamedItem("name") != null)
				pid =  n.getAttributes().getNamedItem("name").getNodeValue();
		
		}// end else !ref
		
		if (pid!=null) {
			// Dots become underscores, as in the names given to built classes.
			pid = pid.replace('.','_');
			
			// Looks for a class of the same type in the path and builds the path to it
			Iterator it = path.iterator();
			// Walks the path to the first class whose RM type equals pid, collecting the path to
			// it. The first class met, the root, adds no [nodeID] segment, as in getPath. Example:
			// a path of [root, attribute contacts, class Contactat] in which Contactat matches
			// gives "/contacts[Contactat]"; a match on the root leaves "", which becomes "/".
			refPath="";
			while (it.hasNext() && subco==null) {
				Object constraint = it.next();
				if ((constraint instanceof CComplexObject)) {
					if (((CObject)constraint).getRmTypeName().equals(pid))
						subco=(CComplexObject)constraint;
					if (i==0)
						refPath+="["+((CObject)constraint).getNodeID()+"]";
					else
						i=0;
				} else if (constraint instanceof CAttribute)
					refPath+="/"+((CAttribute)constraint).getRmAttributeName();
				else throw new IllegalArgumentException ("An unexcepted error was found while processing XML-Schema");
			}
			
			if (refPath.length()==0)
				refPath="/";
				
		}
		
		if (subco!=null) {
			
			// A recursive type becomes a reference to its ancestor, carrying this element's
			// occurrences, which ends the expansion.
			ArchetypeInternalRef aInROb=new ArchetypeInternalRef("path",pid,refPath);
			aInROb.setOccurrences(Occurrences);
			return aInROb;
			
		}
		
		
		String name=null;
		
		if (node.getAttributes().getNamedItem("name") !=null)
			name = node.getAttributes().getNamedItem("name").getNodeValue();
		else
			name = node.getAttributes().getNamedItem("ref").getNodeValue();
		
		CObject  model=null;
		    	
		// Simple type: a primitive object whose node ID is the name without underscores, followed
		// by "at".
		if (n.getNodeName().equals(nsp+":"+"simpleType")) {
			
			CPrimitive leaf;
			leaf= primitiveType(n,path);
			
			model=  new CPrimitiveObject("at",leaf,name.replace("_","")+"at");
			model.setRmTypeName(name);
			model.setOccurrences(Occurrences);
			// A list type allows any number of values, as in createPrimitive.
			if (this.ismulti) model.setOccurrences(new Interval<Integer>(Integer.valueOf(0),null,true,true));
		} else {
			
			String idx=name.replace('.','_');
			
			// A class with the same name and occurrences built earlier in this concept comes back
			// as the reference stored in buffer instead of being rebuilt.
			model=buffer.get(idx+occurrencesSerializer(Occurrences));
			
			
			if (model==null) {
				model =  new CComplexObject("at",idx);
				Set defined=table.get(idx);
				if (defined == null) 
					table.put(idx,new HashSet<String>());
				
				model.setOccurrences(Occurrences);
				model.setNodeID(idx.replace("_","")+"at");
				
				// The class joins the path before its children are built, so getPath gives its own
				// path ending in its node ID, and the children's paths pass through it.
				meet.add(model);
				
				model.setPath(getPath(meet));
				
				// mapp feeds the definitions loop in getModelComponents, and pathToObject feeds
				// the occurrence sums in elementAttribute.
				mapp.put(model.getNodeID(),getPath(meet));
				
				pathToObject.put(getPath(meet),model);
				List subNodeListWithText=null;
				
				
				// The children of a class are always built as attributes (isComplexType false). A
				// referenced element contributes its named or inline complexType.
				if (!n.getNodeName().equals(nsp+":"+"element"))
					subNodeListWithText = type(meet,false,n);
				else if (getAttributeValue(n,"type")!=null)
					subNodeListWithText = type(meet,false,getNodeNS(nsp+":"+"complexType","name",getAttributeValue(n,"type"),n.getOwnerDocument().getDocumentElement()));
				else
					subNodeListWithText = type(meet,false,getNode(nsp+":"+"complexType",n));
				
				i=0;
				
				
				while (i<subNodeListWithText.size()) {
					// type() called with isComplexType false yields attributes only.
					CAttribute son = (CAttribute)subNodeListWithText.get(i++);
					node_list.add(son);
				
				}
				((CComplexObject)model).setAttributes(node_list);
				
				// Stored only after the subtree is built, so a repeat inside the subtree can be
				// caught only by the ancestor search; a repeat elsewhere in the concept gets this
				// entry.
				buffer.put(idx+occurrencesSerializer(Occurrences),new ArchetypeInternalRef("path",pid,getPath(meet)));
			}
			
		}
				
	
		if (model instanceof CComplexObject) {
			
			CComplexObject model2= (CComplexObject)model;
			ArrayList<DocumentationItem> dItems = new ArrayList<DocumentationItem>();
			
			// Only the first class built under an RM type name is documented; its attributes get
			// entries that share one item list.
			if (!documentation.getClasses().contains(model2.getRmTypeName())) {
				documentation.addClassDocumentation(model2.getRmTypeName(),new ClassDocumentation(dItems));
				
				Iterator it  = model2.getAttributes().iterator();
				
				while(it.hasNext()){
				
					Object datum = it.next();	
					if (datum instanceof CAttribute) {
					CAttribute attribute=((CAttribute)datum);
						
						
						if (documentation.getClassDocumentation(model2.getRmTypeName()).getAttributeDocumentation(attribute.getRmAttributeName())==null)
							documentation.getClassDocumentation(model2.getRmTypeName()).addAttributeDocumentation(attribute.getRmAttributeName(),new AttributeDocumentation(dItems));
						
					}		
				}
			
			}
		}
		
		return model;
	}

	
	/**
	 * Combines two occurrence intervals. A null operand yields the other one, a missing lower
	 * bound counts as 1 on its side, and each bound is inclusive only if both inputs were.
	 * Example: 1..2 and 0..3 give 1..5.
	 */
	private Interval<Integer> add (Interval<Integer> oc1, Interval<Integer> oc2) {
		
		Interval<Integer>  result=null;
		Integer lower=null;
		Integer upper=null;
		
		
		if (oc1 == null && oc2 == null)
			return null;
		else if (oc1 == null && oc2!=null)
			return oc2;
		else if (oc1 != null && oc2 ==null)
			return oc1;
		else {
			
			if (oc1.getLower() ==null && oc2.getLower() ==null)
				lower = new Integer(2);
			else if (oc1.getLower() ==null)
				lower=new Integer(oc2.getLower()+1);
			else if (oc2.getLower() ==null)
				lower = new Integer(oc1.getLower()+1);
			else 
				lower = (int)oc1.getLower()+(int)oc2.getLower();
			
			if (oc1.getUpper() ==null || oc2.getLower() ==null)
				upper = null;
			else 
				upper = (int)oc1.getUpper()+(int)oc2.getUpper();
	  
			result= new Interval<Integer>(lower,upper,oc1.isLowerInclusive() && oc2.isLowerInclusive() ,oc1.isUpperInclusive() && oc2.isUpperInclusive());
			
		}
		
		return result;
		
	}
	
	/**
	 * Resolves the primitive constraint of an element, an attribute element or a simpleType. A
	 * type attribute names the base directly, a union uses its member types, and a restriction
	 * supplies a base plus pattern and enumeration facets; a list sets ismulti and may supply the
	 * base or the facets. default becomes the assumed value and fixed a single allowed value in
	 * generateObjectPrimitive.
	 */
	private CPrimitive primitiveType (Node nodeS, List<ArchetypeConstraint> path) throws IllegalArgumentException {
		
		CPrimitive model = null;
		String baseTypen = null;
		String pattern=null;
		String assumedValue = null;
		String name=null;
		Node typeNode=null;
		String fixed=null;
		List<String> values=new ArrayList<String>();
		
		
		String nspacePrefix = this.getNS(nodeS);
		// Reset on every call, so ismulti describes only the node most recently resolved.
		ismulti=false;
		
		if (nodeS.getAttributes()!=null && nodeS.getAttributes().getNamedItem("name")!=null)
			name=(nodeS.getAttributes().getNamedItem("name").getNodeValue());
		
		
		if (nodeS.getAttributes()!=null && nodeS.getAttributes().getNamedItem("default")!=null)
			assumedValue=(nodeS.getAttributes().getNamedItem("default").getNodeValue());
		
		if (nodeS.getAttributes()!=null && nodeS.getAttributes().getNamedItem("fixed")!=null)
				fixed=(nodeS.getAttributes().getNamedItem("fixed").getNodeValue());
		
		if (	nodeS.getAttributes().getNamedItem("type")	!= null	)
			baseTypen = nodeS.getAttributes().getNamedItem("type").getNodeValue();

		else if (getSubNode(			nspacePrefix+":"+"union"			,nodeS		)		!=null && getSubNode(nspacePrefix+":"+"union",nodeS).getAttributes().getNamedItem("memberTypes")!=null)  { // unionType
			String[] memberTypes = getSubNode(nspacePrefix+":"+"union",nodeS).getAttributes().getNamedItem("memberTypes").getNodeValue().split(" ");
			
			if (memberTypes!=null&&memberTypes.length>0) {
				// Only the first member type is taken into account
				for (String memberType:memberTypes) {
					CPrimitive cp;
					
					// Primitive members are built directly; other members are looked up as named
					// simpleTypes and resolved recursively.
					if (isPrimitiveType(memberType)) 
						cp = generateObjectPrimitive(nspacePrefix,memberType,name,fixed,path,assumedValue,null,null);
					else {
						typeNode=getNodeNS(nspacePrefix+":simpleType","name",memberType,nodeS.getOwnerDocument().getDocumentElement());
				
						if (typeNode==null)
							throw new IllegalArgumentException("The simple type: "+memberType+" is not defined.");
					
						cp=primitiveType(typeNode,path);
					}
					
					if (model==null)
						model=cp;
					else if (!cp.getClass().getName().equals(model.getClass().getName()))
						throw new IllegalArgumentException("The XMLSchema cannot be transformed the types: "+memberTypes+" are used in a Union construct but they do not have the same base type");
					else
						model=mergePrimitive(model,cp);
					return model;
				}
			}	// if (memberTypes!=null)
		} else {
			
			Node restriction;
			
			restriction=getSubNode(nspacePrefix+":"+"restriction",nodeS);	
			
			if (restriction != null) {
				// The restriction's base is resolved through resolveBaseType, and the facets are
				// read only once a base is known.
				baseTypen = resolveBaseType(getAttributeValue(restriction,"base"),restriction.getOwnerDocument());
			}
			
			if (baseTypen!=null)
				pattern=resolveFacets(restriction,values);
			
		}
		
		Node list = getSubNode(nspacePrefix+":"+"list",nodeS);
		
		String baseTypeList=null;
		
		// A list allows several values, which createPrimitive and elementClass turn into 0..*
		// occurrences.
		if (list!=null) {
			ismulti=true;
			baseTypeList=getAttributeValue(list,"itemType");
			  
			// A list without itemType must yield a pattern from its facets; otherwise it is a
			// schema error.
			if (baseTypeList==null) {
				pattern=resolveFacets(list,values);
				if (pattern==null)
					throw new IllegalArgumentException ("The XML Schema could be processed a list construct is bad defined");
				
			} else {
				
				// A non-primitive item type is resolved as a named simpleType.
				if (!isPrimitiveType(baseTypeList)) {
						model = primitiveType(getNodeNS(nspacePrefix+":simpleType","name",baseTypeList,nodeS.getOwnerDocument()),path);
						// The item type's own call cleared ismulti, but this node is still a list.
						ismulti = true;
						return model;
				
				} else
					baseTypen = baseTypeList;
			}
		}	
	return generateObjectPrimitive(nspacePrefix,baseTypen,name,fixed,path,assumedValue,pattern,values);	
		
	}
	
/**
 * Maps a schema base type to a primitive constraint by family: string-like types, the any types,
 * integers, reals, boolean, date, time, date-time and the partial g* date types. With a non-empty
 * path, a type outside these falls back to specialAttributes. Otherwise null is returned, which
 * callers read as a complex type.
 */
private CPrimitive generateObjectPrimitive (String nspacePrefix,String baseTypeN, String name, String fixed, List<ArchetypeConstraint> path, String assumedValue,String pattern,List<String> values) {
	CPrimitive model = null;
	int i = 0;
	
	
		if (this.isMappedToString(baseTypeN)) {
			
			
			// Facets win over fixed: a pattern or an enumeration list becomes the allowed set,
			// fixed alone becomes the single allowed string, and with neither any string is
			// allowed.
			if (pattern!=null && pattern.length()>0 || (values!=null && values.size()>0)) {
				
				model=new CString(pattern,values);
							
			} else if (fixed !=null) {
					List codes = new ArrayList();
					codes.add(fixed);
					model=new CString(null,codes);					
				 } else {
					 model=new CString(".*",null);
				 }
			
			if (assumedValue!=null)
				((CString)model).setAssumedValue(assumedValue);
			
			
		} else if (baseTypeN.equals(nspacePrefix+":anySimpleType") || baseTypeN.equals(nspacePrefix+":anyType")) {
			
			// anySimpleType and anyType allow any string.
			model = new CString(".*",null);
			if (assumedValue!=null) 
				((CString)model).setAssumedValue(assumedValue);
		} else if (this.isMappedToInteger(baseTypeN)) {
			
			//Cases Integer
			
			Integer value=null;
			
			
			// fixed gives a single allowed integer; a value that does not parse stops the walk
			// with an error.
			if (fixed != null) {
				List ass = new ArrayList();
				 try {
					 value=new Integer(fixed);
				 } catch (NumberFormatException e) {
					 throw new IllegalArgumentException("Error in attribute "+"\""+fixed+"\""+" the fixed value is not valid, an integer was expected");
				 }
				 ass.add(value);
				 model=new CInteger(null,ass);
			} else if (values!=null && values.size()>0)
			{
				// Every enumerated value must parse as an integer.
				List ass = new ArrayList();
				
				for (String v:values) {
					value=null;
					try {
						 value=new Integer(v);
					 } catch (NumberFormatException e) {
						 throw new IllegalArgumentException("Error in attribute "+"\""+fixed+"\""+" an enumerated value is not valid, an integer was expected");
					 }
					 ass.add(value);
				}
				 
				 model=new CInteger(null,ass);
			} else {
				
				if (baseTypeN.equals(nspacePrefix+":integer")) {
					
					// Without fixed or enumerations, each integer type gets its range. The long
					// and int families take their bounds from Constants, and both inclusive flags
					// are false.
					model = new CInteger(new Interval<Integer>(new Integer(Constants.minLong.intValue()), new Integer(Constants.maxLong.intValue()),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":positiveInteger")) {
					
					
					model = new CInteger(new Interval<Integer>(new Integer("1"),new Integer(Constants.maxLong.intValue()),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":negativeInteger")) {
					model = new CInteger(new Interval<Integer>(new Integer(Constants.minLong.intValue()),new Integer("-1"),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":nonNegativeInteger")) {
					model =  new CInteger(new Interval<Integer>(new Integer("0"),new Integer(Constants.maxLong.intValue()),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":nonPositiveInteger")) {
					model =  new CInteger(new Interval<Integer>(new Integer(Constants.minLong.intValue()),new Integer("0"),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":long")) {
					model =  new CInteger(new Interval<Integer>(new Integer(Constants.minLong.intValue()),new Integer(Constants.maxLong.intValue()),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":unsignedLong")) {
					model =  new CInteger(new Interval<Integer>(new Integer("0"),new Integer(Constants.maxLong.intValue()),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":int")) {
					model =  new CInteger(new Interval<Integer>(new Integer(Constants.minInteger.intValue()),new Integer(Constants.maxInteger.intValue()),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":unsignedInt")) {
					model =  new CInteger(new Interval<Integer>(new Integer("0"),new Integer(Constants.maxInteger.intValue()),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":short")) {
					model =  new CInteger(new Interval<Integer>(new Integer("-32768"),new Integer("32767"),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":unsignedShort")) {
					model =  new CInteger(new Interval<Integer>(new Integer("0"),new Integer("65535"),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":byte")) {
					model =  new CInteger(new Interval<Integer>(new Integer("-128"),new Integer("127"),false,false),null);
				
				} else if (baseTypeN.equals(nspacePrefix+":unsignedByte")) {
					model =  new CInteger(new Interval<Integer>(new Integer("0"),new Integer("255"),false,false),null);
				
				}
			}
			
			// default must parse as an integer.
			if (assumedValue != null) {
				((CInteger)model).setAssumedValue(new Integer(assumedValue));
			}
		
		} else if (this.isMappedToReal(baseTypeN)) { // Processing a real type
				
			//Cases Double
			
			Double value=null;
			
			if (fixed != null) {
				List ass = new ArrayList();
				 try {
					 value=new Double(fixed);
				 } catch (NumberFormatException e) {
					 throw new IllegalArgumentException("Error in attribute: the fixed value is not valid, a float was expected");
				 }
				 ass.add(value);
				 model=new CReal(null,ass);
			} else if (values!=null && values.size()>0)
			{
				List ass = new ArrayList();
				
				for (String v:values) {
					value=null;
					try {
						 value=new Double(v);
					 } catch (NumberFormatException e) {
						 throw new IllegalArgumentException("Error in attribute: an enumerated value is not valid, an integer was expected");
					 }
					 ass.add(value);
				}
				 
				 model=new CReal(null,ass);
			} else {
				
				// float uses the float bounds from Constants, while double and decimal use the
				// double bounds.
				if (baseTypeN.equals(nspacePrefix+":float")) 
					model = new CReal(new Interval<Double>(new Double(Constants.minFloat.floatValue()),new Double(Constants.maxFloat.floatValue()),false,false),null);
			
				else if (baseTypeN.equals(nspacePrefix+":double")) 
					model = new CReal(new Interval<Double>(new Double(Constants.minDouble.doubleValue()),new Double(Constants.maxDouble.doubleValue()),false,false),null);
				else if (baseTypeN.equals(nspacePrefix+":decimal")) 
					model = new CReal(new Interval<Double>(new Double(Constants.minDouble.doubleValue()),new Double(Constants.maxDouble.doubleValue()),false,false),null);
			}
			
			if (assumedValue != null) 
				((CReal)model).setAssumedValue(new Double(assumedValue));
			
		} else if (baseTypeN.equals(nspacePrefix+":boolean")) { // Processing a boolean type
			
			
			// Enumerations allow true if any value is "true" or "1", and false if any is "false"
			// or "0"; the values {"1"} allow only true.
			if (values!=null && values.size()>0)
			{
				
				boolean cm1 = false;
				boolean cm2 = false;
				
				 for ( String v:values) {
					 
					 cm1 = cm1 || v.equals("true") || v.equals("1");
					 cm2 = cm2 || v.equals("false")|| v.equals("0");
				 }
				 model= new CBoolean(cm1,cm2);
			} else {
			
				// Without facets, fixed "true" or "1" allows only true, "false" or "0" allows only
				// false, no fixed allows both, and any other value is an error.
				if (fixed==null)
					model= new CBoolean(true,true);
				else if (fixed.equals("true") || fixed.equals("1"))
					model= new CBoolean(true,false);
				else if (fixed.equals("false") || fixed.equals("0"))
					model= new CBoolean(false,true);
				else
					throw new IllegalArgumentException("Error in attribute: "+" the fixed value is not valid, a boolean value was expected");
			}
			
			boolean af1 = false;
			// Only "true" or "1" make the assumed value true; any other default gives false.
			if (assumedValue!=null) {
				af1 = assumedValue.equals("true") || assumedValue.equals("1");
				
				((CBoolean) model).setAssumedValue(af1);
			}
				
		} else if (baseTypeN.equals(nspacePrefix+":date")) {
				
				// Date, time and date-time constraints use fixed patterns; default values become
				// assumed values parsed by the matching Dv types.
				model= new CDate("yyyy-mm-dd",null,null);
			
				if (assumedValue!=null) 
					((CDate) model).setAssumedValue(new DvDate(assumedValue));
							
		} else if (baseTypeN.equals(nspacePrefix+":time")) {
			
				model=new CTime("hh:mm:ss",null,null);
				
				if (assumedValue!=null) 
					((CTime) model).setAssumedValue(new DvTime(assumedValue));
				
		} else if (baseTypeN.equals(nspacePrefix+":dateTime")) {
			
				model =  new CDateTime("yyyy-mm-ddThh:mm:ss",null,null);
				if (assumedValue!=null) 
					((CDateTime) model).setAssumedValue(new DvDateTime(assumedValue));
				
		} else if (baseTypeN.equals(nspacePrefix+":gYear")) {
			
			// Partial dates reuse the date-time constraint, with the parts the type lacks written
			// as XX.
			model = new CDateTime("yyyy-XX-XX",null,null);
			
			if (assumedValue!=null)
				((CDateTime)model).setAssumedValue(new DvDateTime(assumedValue));
						
		} else if (baseTypeN.equals(nspacePrefix+":gYearMonth")) {
			
			model =new CDateTime("yyyy-mm-XX",null,null);
			
			if (assumedValue!=null) 
				((CDateTime)model).setAssumedValue(new DvDateTime(assumedValue));
							
		} else if (baseTypeN.equals(nspacePrefix+":gMonth")) {
			
			model = new CDateTime("XXXX-mm-XX",null,null);
			
			if (assumedValue!=null)
				((CDateTime)model).setAssumedValue(new DvDateTime(assumedValue));
			
		} else if (baseTypeN.equals(nspacePrefix+":gMonthDay")) {
			
			model = new CDateTime("XXXX-mm-dd",null,null);			
			if (assumedValue!=null)
				((CDateTime)model).setAssumedValue(new DvDateTime(assumedValue));
			
		} else if (baseTypeN.equals(nspacePrefix+":gDay")) {
			
			model = new CDateTime("XXXX-XX-dd",null,null);
			if (assumedValue!=null)
				((CDateTime)model).setAssumedValue(new DvDateTime(assumedValue));
			
		} else if (path.size()>0) {
			// Special attributes are looked up as "<class>.<attribute>"
			if ((path.get(path.size()-1)) instanceof CComplexObject )
				i = 1;
			else
				i = 2;
			
			// The class is the last path entry when that entry is a class; otherwise the last
			// entry is the attribute and the class sits just before it. Example: RM type Person
			// and attribute name "birth" give "Person.birth", and the value "DvDate" yields a date
			// constraint.
			String key = ((CComplexObject) path.get(path.size()-i)).getRmTypeName()+"."+name;
			
			// A missing key, or a value other than the three handled, leaves model null.
			if (specialAttributes.containsKey(key)) {
				if (specialAttributes.get(key).equalsIgnoreCase("DvDate")) {
					model=new CDate("yyyy-mm-dd",null,null);
				} else if (specialAttributes.get(key).equalsIgnoreCase("DvTime")) {
					model=new CTime("hh:mm:ss",null,null);
				} else if (specialAttributes.get(key).equalsIgnoreCase("DvDateTime")) {
					model=new CDateTime("yyyy-mm-ddThh:mm:ss",null,null);
				}
			}
		} 
		
	return model;
	
}	
	
/**
 * Merges two primitive constraints of the same class. Only strings are merged: patterns are joined
 * as "(p1) | (p2)" and value lists are concatenated. Example: "[0-9]+" and "[A-Z]+" give "([0-9]+)
 * | ([A-Z]+)". Different classes or non-string constraints give null.
 */
private CPrimitive mergePrimitive (CPrimitive cp1,CPrimitive cp2) {
	
	if (!cp1.getClass().getName().equals(cp2.getClass().getName()))
		return null;
	
	if (cp1 instanceof CString) {
		String pattern=null;
		List<String> list=new ArrayList<String>();
		CString lft=(CString)cp1;
		CString rgt = (CString)cp2;
		if (lft.getPattern()!=null && rgt.getPattern()!=null)
			pattern="("+lft.getPattern()+") | ("+rgt.getPattern()+")";
		else if (lft.getPattern()!=null)
			pattern=lft.getPattern();
		else if (rgt.getPattern()!=null)
			pattern=rgt.getPattern();
		
		if (lft.getList()!=null) list.addAll(lft.getList());
		if (rgt.getList()!=null) list.addAll(rgt.getList());
		return new CString(pattern,list);
	}
	
	return null;
	
}

/**
 * Lower-cases the first character: "PatientName" gives "patientName". An empty string makes
 * substring throw.
 */
private String firstCharLower (String text) {
	
	return (""+text.substring(0,1).toLowerCase()+""+text.substring(1));
	
}
		

/**
 * Collects pattern and enumeration facets under node. Patterns are joined with " | " into the
 * result. Enumeration values go into values while no pattern exists, and are otherwise appended to
 * the pattern. Example: patterns "a+" and "b+" give "a+ | b+"; enumerations X and Y alone give
 * null with values [X, Y]; pattern "a+" with X gives "a+ | X".
 */
private String resolveFacets (Node node,List<String> values) {
	List<Node> list;
	String nspacePrefix=null;
	String enumtext=null;
	String result = null;
	nspacePrefix = this.getNS(node);
	
	
	list=getSubNodes(nspacePrefix+":"+"pattern",node);
		
	
	if (list!=null && list.size()>0) { 
		for(Node pat:list) {
			enumtext=getAttributeValue(pat,"value");
			if (enumtext!=null) {
				if (result==null)
					result=enumtext;
				else
					result+=" | "+enumtext;
			}
				
		}
	}
	
	list=getSubNodes(nspacePrefix+":"+"enumeration",node);
	
	
	if (list!=null && list.size()>0) { 
		for(Node enumeration1:list) {
			enumtext=getAttributeValue(enumeration1,"value");
			if (enumtext!=null) {
				if (result==null || result.length()==0)
					values.add(enumtext);
				else
					result+=" | "+enumtext;
			}
				
		}
	}						
	return result;
	
}

	/**
	 * Pairs a type or element name, without its file suffix, with its complexity score. As a
	 * non-static inner class, each instance is tied to a generator instance.
	 */
	public class Rank {
		
		private String entity;
		private int rank;
		
		public Rank (String entity, int rank) {
			this.entity=entity;
			this.rank =rank;
		}
		
		public String getEntity() {
			return entity ;
		}
		public int getRank() {
			return rank;
		}
	}

	
}
