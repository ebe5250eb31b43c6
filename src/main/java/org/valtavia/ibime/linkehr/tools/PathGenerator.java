/*
 * Turns parsed XML Schema documents into trees of ElementPath nodes. getPaths starts from each
 * root schema's top-level elements, getElementNode builds a node per element, and processType,
 * processConstruct, processSubType and processSimpleSubType turn type bodies into Sequence and
 * Choice constructs holding elements and AttributePath nodes. Named types go into previousTypes,
 * shared by the whole run: a placeholder is stored before a type's body is built and replaced by
 * the result, and a later or recursive use of that type points to the cached construct instead of
 * being expanded again. resolveReferences then expands references into clones, cutting where a
 * type repeats on the same branch.
 */
package org.valtavia.ibime.linkehr.tools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.openehr.support.basic.Interval;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PathGenerator extends XMLSchemaAnalyzer{

	
	/**
	 * A HashMap to save types in order to cut loops
	 */
	private HashMap<String,TypeProxy> previousTypes;
	
	public PathGenerator(String[] schemas) throws Exception {
		super(schemas);
		// The type cache lives as long as the generator, so a second getPaths call meets types
		// already built and points to them.
		previousTypes = new HashMap<String, TypeProxy>();
	}
	
	/**
	 * Returns a Vector with the posible paths starting from XMLSchemas root
	 * @return
	 * @throws Exception
	 */
	public Vector<ElementPath> getPaths() throws Exception {
		// Trees are built first, then each root is resolved with an empty map of open types.
		Vector<ElementPath> pepes = getPaths(sources);
		for (ElementPath e :pepes)
			resolveReferences(e,new HashMap<String, Construct>());
		return pepes;
	}
	/**
	 * Rsolve paths loops
	 * @param entity
	 * @param references
	 */
	private void resolveReferences(PathEntity entity,HashMap<String, Construct> references) {
		Construct construct = null;
		ElementPath element = null;
		// references maps each type already opened on the current branch to its construct; meeting
		// one again becomes a reference, which ends the expansion of a recursive type.
		if (entity instanceof ElementPath){
			element =(ElementPath)entity;
			// Es un tipo referenciado no develto aun?
			if (references.containsKey(element.getType()))
				// Abre la referencia
				element.setReference(references.get(element.getType()));
			else {
				// No hay una referencia previa Variables auxiliares
				Construct aux1;
				HashMap<String, Construct> aux;
				aux = new HashMap<String, Construct>();
				// A reference is expanded with a fresh clone of the cached construct, so each
				// place gets its own copy with its own parents.
				if (element.isReference()){
					// Guarda la informacion del tipo previamente devuelto
					element.setConstruct(previousTypes.get(element.getType()).getConstruct().clone());
					// Open types from the branch are carried over only when the type name contains
					// "@@"; otherwise the map restarts with just this type.
					if (element.getType().contains("@@"))
						aux.putAll(references);
					aux.put(element.getType(), element.getConstruct());
					// Procede como si fuera un tipo desconocido
					aux1 = element.getConstruct();
					resolveReferences(aux1, aux);
				}
				else
					if (element.getConstruct()!=null && !element.getType().equals(PathEntity.anonymous)){
						aux.putAll(references);
						aux.put(element.getType(),element.getConstruct());
						resolveReferences(element.getConstruct(),aux);
					}
			}
		}
		else {
			// Constructs pass the same map to every child, since they open no type themselves.
			if (entity instanceof Construct) {
				construct = (Construct)entity;
				for (PathEntity e:construct.getChildren())
					resolveReferences(e,references);
			}
		}
	}
	
	/**
	 * Returns a complex content construct
	 * @param node
	 * @param previousTypes
	 * @return
	 * @throws Exception
	 */
	private Construct processSubType( Node node, HashMap<String,TypeProxy> previousTypes) throws Exception{
		Construct aux1;
		Node base;
		Node ret = null;
		String dir,baseName =null;
		String prefix = getNS(node);
		Construct sentence = new Sequence();
		base = getSubNode(prefix+":extension",node);
		// Extension is tried before restriction; a complexContent with neither throws, naming the
		// enclosing type.
		if (base==null){
			base = getSubNode(prefix+":restriction",node);
			if (base==null){
				dir = node.getParentNode().getAttributes().getNamedItem("name").getNodeValue();
				if (dir!=null)
					throw new IllegalArgumentException("The complexContent declaration for "+dir+" is not valid");
				else
					throw new IllegalArgumentException("A complexContent declaration is not valid");
			}			
			else {
				baseName = base.getAttributes().getNamedItem("base").getNodeValue();
				// For a restriction the base type must exist, but only the restriction's own
				// children are processed, so inherited content is not copied in.
				ret = getNodeNS(prefix+":complexType","name", baseName,node.getOwnerDocument().getDocumentElement());
				if (ret==null)
					throw new IllegalArgumentException("The base type "+baseName+" does not exist "+getFileName(base));
				aux1 = processType(base);
			}
		}
		else {
			if (base.getAttributes().getNamedItem("base")==null)	
				throw new IllegalArgumentException("The complexContent declaration for "+baseName+" is not valid, a base type to be extended is expected");
			else
				baseName = base.getAttributes().getNamedItem("base").getNodeValue();

			try {
				ret = getNodeNS(prefix+":complexType","name", baseName,node.getOwnerDocument().getDocumentElement());
			} catch (Exception e) {
				throw new IllegalArgumentException(e.toString());
			}
			if (ret==null)
				throw new IllegalArgumentException("The base type "+baseName+" does not exist "+getFileName(base));
			// For an extension the base type's content comes first and the extension's own content
			// is merged into it.
			aux1 = processType(ret);
			aux1 = aux1.merge(processType(base));
	
		}

		return aux1;
	}
	
	/**
	 * Returns a simple content conctruct
	 * @param node
	 * @return
	 * @throws Exception
	 */
	private Construct processSimpleSubType(Node node) throws Exception{
		Construct sentence = new Sequence();
		Node base,aux;
		String baseName =null,type=null;
		String prefix = getNS(node);
		// Only attributes declared directly inside the extension or restriction are collected;
		// other children are skipped.
		base = getSubNode(prefix+":extension",node);
		if (base==null)
			base = getSubNode(prefix+":restriction",node);
		if (base!=null){
			if (base.getAttributes().getNamedItem("base")==null)
				throw new IllegalArgumentException("The simpleContent declaration for "+baseName+" is not valid, a base type to be extended is expected");
			else{
				int i=0;
				NodeList lista = base.getChildNodes();
				while (i<lista.getLength()){
					aux = lista.item(i++);
					if (aux.getNodeName().equals(prefix+":attribute")){
						String use = getAttributeValue(aux,"use");
						type = null;
						if (aux.getAttributes().getNamedItem("name")==null)
							throw new IllegalArgumentException("Error: an attribute declaration has no name");
						else
							if (aux.getAttributes().getNamedItem("type")!=null)
								type = getAttributeValue(aux,"type");
						// Attributes with use="prohibited" are left out of the paths.
						if(use==null||!use.equals("prohibited"))
							sentence.addChild(new AttributePath(aux.getAttributes().getNamedItem("name").getNodeValue(),type));
					}
				}
			}
		}
		else
			throw new IllegalArgumentException("Error in XML-Schema a simpleContent construct is not well-defined");
		return sentence;
	}

	/**
	 * Construct an element construction and all his sons using the passed node as root
	 * @param node
	 * @return
	 * @throws Exception 
	 */
	private Construct processConstruct(Node node) throws Exception{
		Construct construct = null;
		Construct aux =  new Sequence();
		String prefix = getNS(node);
		// choice gives a Choice, sequence and all give a Sequence, and any other node yields null.
		if (node.getNodeName().equals(prefix+":choice"))
			aux = new Choice();
		else 
			if(node.getNodeName().equals(prefix+":sequence")||node.getNodeName().equals(prefix+":all"))
				aux = new Sequence();
			else
				return null;

		// The construct's own minOccurs and maxOccurs set its bounds.
		Interval i =occurrences(node.getAttributes().getNamedItem("minOccurs"),
				node.getAttributes().getNamedItem("maxOccurs"));
		aux.setMin((Integer)i.getLower());
		aux.setMax((Integer)i.getUpper());
		// Children are taken in document order: elements become ElementPath nodes, nested choice
		// or sequence recurse, a group is looked up by its ref and processed as a type body, and
		// any other child goes through processType.
		for (int j=0;node.getChildNodes().getLength()>j;j++)
			if (node.getChildNodes().item(j).getNodeName().equals(prefix+":element"))
				aux.addChild(getElementNode(node.getChildNodes().item(j)));
			else 
				if (node.getChildNodes().item(j).getNodeName().equals(prefix+":choice")||
						node.getChildNodes().item(j).getNodeName().equals(prefix+":sequence"))
					aux.addChild(processConstruct(node.getChildNodes().item(j)));
				else
					if (node.getChildNodes().item(j).getNodeName().equals(prefix+":group"))
						aux.addChild(processType(getNode(prefix+":group", "name", getAttributeValue(node.getChildNodes().item(j),"ref"), node.getOwnerDocument().getDocumentElement())));
					else
						aux.addChild(processType(node.getChildNodes().item(j)));
		construct = aux;
		return construct;
	}
	
	/**
	 * Genera un construct a partir de los hijos de la definicion de tipo.
	 * @param node
	 * @return
	 * @throws Exception
	 */
	private Construct processType(Node node) throws Exception{
		Construct sentence=null;
		NodeList lista = node.getChildNodes();
		String nombre,type=null;
		String prefix = getNS(node);
		Node ret,aux2=null;
		int i=0;
		// Children are read in document order: a group, sequence, all or choice replaces the
		// current construct, complexContent and simpleContent return at once, and each attribute
		// is appended to the current construct, creating a Sequence if none exists yet.
		while (i<lista.getLength()){
			aux2 = lista.item(i++);
			if (aux2.getNodeName().startsWith(prefix+":")){
				if (aux2.getNodeName().equals(prefix+":group")) {
					if (aux2.getAttributes().getNamedItem("ref")==null)
						throw new IllegalArgumentException("Error in XML-Schema a group reference is not valid. The referenced group does not exist");
					ret=getNode(prefix+":group", "name", aux2.getAttributes().getNamedItem("ref").getNodeValue(), node.getOwnerDocument().getDocumentElement());
					sentence= processType(ret);
				}
				else
					if (aux2.getNodeName().equals(prefix+":complexContent")){
						return processSubType(aux2, previousTypes);
					}
					else
						if (aux2.getNodeName().equals(prefix+":simpleContent")){
							return processSimpleSubType(aux2);
						}
						else 
							if (aux2.getNodeName().equals(prefix+":sequence")||aux2.getNodeName().equals(prefix+":all")){
								sentence = processConstruct(aux2);
							}
							else
								if (aux2.getNodeName().equals(prefix+":choice")){
									sentence = processConstruct(aux2);
								}
								else
									if (aux2.getNodeName().equals(prefix+":attribute")){
										// use is read from the local declaration before a ref is
										// swapped for the global attribute, so the local use
										// decides whether it is kept.
										String use = getAttributeValue(aux2,"use");
										if (aux2.getAttributes().getNamedItem("name")==null)
											if(aux2.getAttributes().getNamedItem("ref")!=null) {
												nombre = aux2.getAttributes().getNamedItem("ref").getNodeValue();
												aux2= getNodeNS(prefix+":attribute", "name", aux2.getAttributes().getNamedItem("ref").getNodeValue(), node.getOwnerDocument().getDocumentElement());
												if (aux2==null)
													throw new IllegalArgumentException("Error: the referenced attribute: "+nombre+" does not exist");
											}
											else
												throw new IllegalArgumentException("Error: an attribute declaration has not name");
										if (sentence==null)
											sentence =  new Sequence();	
										if (aux2.getAttributes().getNamedItem("type")!=null)
											type = getAttributeValue(aux2,"type");
										else
											type = "anySimpleType";
										if(use==null||!use.equals("prohibited"))
											sentence.addChild(new AttributePath(aux2.getAttributes().getNamedItem("name").getNodeValue(),type));
									}
			}
		}
		return sentence;
	}
	
	/**
	 * Proceso un elemento eliminando referencias y cortando bucles
	 * @param node
	 * @return
	 * @throws Exception
	 */
	private ElementPath getElementNode(Node node) throws Exception{
		HashMap<String,TypeProxy> prevtypes = new HashMap<String,TypeProxy>();
		prevtypes.putAll(previousTypes);
		String name=null;
		String type = null;
		String prefix = getNS(node);
		ElementPath auxE=null;
		Node ret=node;
		// Anything other than an element declaration yields null.
		if (!node.getNodeName().equals(prefix+":element"))
			return auxE;
		Interval i =occurrences(node.getAttributes().getNamedItem("minOccurs"),
				node.getAttributes().getNamedItem("maxOccurs"));
		// An element with maxOccurs 0 can never appear, so it yields null and no path.
		if (i.getUpper()!=null&&((Integer)i.getUpper()).intValue()==0)
			return auxE;
		// A ref takes the global element's declaration; the node is labelled with the ref value
		// and typed with that declaration's id.
		if (node.getAttributes().getNamedItem("ref")!=null){
			ret=getNodeNS(prefix+":element","name",getAttributeValue(node,"ref"),node.getOwnerDocument().getDocumentElement());
			if (ret==null)
				throw new Exception("The Schema cannot be processed: the referenced  element "+getAttributeValue(node,"ref")+" at file: "+getFileName(node)+" does not exist");
			auxE = new ElementPath(getAttributeValue(node,"ref"),getElementId(ret));
			// A global element already cached, or still being built, is not processed again: the
			// node only points to its cached construct.
			if (previousTypes.containsKey(getElementId(ret)))
				auxE.setReference(previousTypes.get(getElementId(ret)).getConstruct());
			else { 
				// A placeholder is cached before recursing, so a global element that refers back
				// to itself stops at it; the built construct replaces it afterwards.
				previousTypes.put(getElementId(ret),new TypeProxy(getElementId(ret)));
				auxE.setReference(getElementNode(ret).getConstruct());
				previousTypes.put(getElementId(ret),new TypeProxy(getElementId(ret),auxE.getReference()));
			}
		}	
		else {
			name = node.getAttributes().getNamedItem("name").getNodeValue();
			if (name==null)
				throw new Exception("Error while processing XML schema, an element has no name");
			if (node.getAttributes().getNamedItem("type")!=null)
				type = node.getAttributes().getNamedItem("type").getNodeValue();
			else 
				type = getElementId(node);
			if (node.getAttributes().getNamedItem("type") != null) {
				auxE = new ElementPath(name,type);
				// Primitive types get no construct, and a type already cached only points to its
				// cached construct.
				if (!isPrimitiveType(type))
					// El tipo fue previamente referenciado
					if (previousTypes.containsKey(type))
						// Guarda la referencia
						auxE.setReference(previousTypes.get(type).getConstruct());
					else {
						// No definition for the type is an error; exactly one is processed and
						// cloned; several become alternatives of a Choice.
						HashSet<Node> local = getSubTypes(type,node.getOwnerDocument().getDocumentElement(),auxE);
						if (local==null||local.size()==0)
							throw new Exception("Internal error while processing XML Schema: it has not been possible to find a definition for type "+type);
						if (type!=null)
							previousTypes.put(type, new TypeProxy(type));
						if (local.size()==1) {
							// A type with empty content has no construct to clone.
							Construct construct = processType(local.iterator().next());
							if (construct!=null)
								auxE.setConstruct(construct.clone());
						} else {
							Iterator<Node> iter = local.iterator();
								Choice c = new Choice(); 
								while(iter.hasNext()) 
									c.addChild(processType(iter.next()));
								auxE.setConstruct(c);
						}
						if (type!=null)
							previousTypes.put(type,new TypeProxy(type,auxE.getConstruct()));
					}
			} else if (getSubNode(prefix+":complexType", node)!=null){
				// An inline complex type is processed directly and never cached.
				ret = getSubNode(prefix+":complexType", node);
				auxE = new ElementPath(name,type);
				auxE.setConstruct(processType(ret));
			} else if (getSubNode(prefix+":simpleType", node)!=null){
				ret = getSubNode(prefix+":simpleType", node);
				auxE = new ElementPath(name,type);
				// For an inline simple type the type becomes what resolveBaseType returns for the
				// generated id, falling back to anonymous if that is null or empty.
				auxE.setType(this.resolveBaseType(type, node.getOwnerDocument()));
				auxE.setConstruct(processType(ret));
			} else  {
				// An element with no type and no inline definition gets the anyType marker.
				auxE = new ElementPath(name);
				auxE.setType(PathEntity.anyType);
			}
		}
		// Bounds are set last for every branch; setMin turns a null or negative lower bound into
		// 1.
		auxE.setMin((Integer)i.getLower());
		auxE.setMax((Integer)i.getUpper());
		return auxE;
	}

		/**
		 * Returns a Vector with the posible paths starting from root schema.
		 * @param roots
		 * @return
		 * @throws Exception
		 */
		public Vector<ElementPath> getPaths(Vector<String> roots) throws Exception {
			Node node;
			ElementPath ele;
			int ir = 0;
			String prefix;
			Document doc; 
			Vector<ElementPath> aux = new Vector<ElementPath>();
			// Every requested root must be one of the loaded schema files.
			if (!sources.containsAll(roots))
				throw new Exception("Error: extra XML Schema files have been used");
				Iterator<String> it = roots.iterator();
				for (;it.hasNext();){
					doc = parsedDocuments.get(getFileName(it.next()));
					prefix = this.getNS(doc.getDocumentElement());			
					//Busco el hijo que representa al esquema
					node=getNode(prefix+":schema",doc);
					if (node==null)
						throw new IllegalArgumentException("Error in XML schema: a root schema element was expected");
					else {
						//Dentro del esquema cojo solo los umbrales (elemntos sin padre)
						Vector<Node> vec = new Vector<Node>(getSonNodes(prefix+":element",node));
						for (Node m:vec){
							ele = getElementNode(m);
							ir=0;
							// Inserta manteniendo el orden por tipo
							while (ir<aux.size() && ele.getType().compareToIgnoreCase(aux.get(ir).getType())>0)
								ir+=1;
							aux.add(ir,ele);
						}
					}
				}
				return aux;
		}			

	}
