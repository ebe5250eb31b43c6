package org.valtavia.ibime.linkehr.tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.lorranex.rm.openehr.support.basic.Interval;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base class for the classes that analyze XML Schemas and generate
 * other XML Shemas and the corresponding templates.
 * The sequential order of processing is the next one:
 * 1. It creates a DOM document for each XML Schema source.
 * 2. It keeps the correspondence between the XML Schemas and its
 * target name spaces (HashMap documents).
 * 3. It analyzes the name spaces extensions in order to remove
 * the prefixes. It keeps the extensons in the HashMap of XMLSchema objects
 * extensions.
 * 4. It keeps any correspondence between a XML Schema document
 * and the documents it includes for the whole hierarchy of include elements
 * in the HashMap includes.
 * @see org.valtavia.ibime.linkehr.tools.RMArchetypeGenerator
 */
public abstract class  XMLSchemaAnalyzer {

	/**
	 * The array of the XML Schemas to process
	 */
	protected Vector<String> sources;

	/**
	 * The parsed XML Schemas documents. The key are the name spaces
	 * and the values are the lists of document that define each name space.
	 * Usually there is only one document per name space but when the name
	 * space define several versions there are several.
	 */
	protected HashMap<String, List<XSDEntity>> documents;

	/**
	 * The parsed XML Schemas documents. The key is the file name and
	 * the value is the corresponding XML Document object.
	 * It includes all the XML Documents parsed, even those that are
	 * included in any other document.
	 */
	protected HashMap<String, Document> parsedDocuments = new HashMap<String, Document>();

	/**
	 * Keeps the name spaces extension for each XML Schema.
	 * The key is the file name.
	 */
	protected HashMap<String, HashMap<String, String>> extensions;

	/**
	 * Keeps the name space of the XML for each XML Schema.
	 * The key is the file name.
	 */
	protected HashMap<String, String> nameSpaceXML;

	/**
	 * Keeps for each key the file names that are included, directly or
	 * through other included files, by the file defined by the key.
	 * The including XML Schemas are kept only if they contain
	 * include elements. The values are a Vectors of Strings with the file names.
	 */
	protected HashMap<String, Vector<String>> includes;

	/**
	 * Defines the name space used for the schemas in XML Schemas
	 * typically this is http://www.w3.org/2001/XMLSchema
	 */
	public static String schemaNameSpace = "http://www.w3.org/2001/XMLSchema";

	/**
	 * The constructor of the class. The sources are the file names
	 * of the XML Schemas to process.
	 */
	public XMLSchemaAnalyzer(String[] sources) throws Exception {
		// A null or empty array is rejected, but single null entries are allowed. They skip the
		// existence check and are ignored during parsing.
		if (sources == null || sources.length == 0) {
			throw new Exception("No schema source has been defined");
		}

		for (int i = 0; i < sources.length; i++) {
			if (sources[i] != null && !new File(sources[i]).exists()) {
				throw new IOException("Source XML Schema: " + sources[i]
						+ " file does not exist");
			}
		}

		// The order of the sources fixes the order of the documents in each name space list, and
		// so which document a lookup finds first.
		this.sources = new Vector<String>();
		for (String source : sources) {
			this.sources.add(source);
		}

		try {
			// Parsing happens here, so subclasses find documents, extensions, nameSpaceXML and
			// includes already filled.
			initialize();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Gets the name of the file for the Node
	 * which the file name is stored in the object XMLSchema
	 * in the mapping documents
	 * @param Node node
	 * @return String the file name (null for no file name)
	 */
	protected String getFileName(Node node) {
		Node doc = null;
		List<XSDEntity> list = null;

		// A Document has no owner document, so it is matched by itself; callers may pass either a
		// node or its Document.
		doc = node.getOwnerDocument();
		if (doc == null) {
			doc = node;
		}

		for (List<XSDEntity> documentList : documents.values()) {
			for (int i = 0; i < documentList.size(); i++) {
				// Documents are matched by object identity. A node from a Document not built here
				// yields null, and so does getNS for it.
				if (documentList.get(i).getDocument() == doc) {
					return documentList.get(i).getFileName();
				}
			}
		}

		return null;
	}

	/**
	 * If the Node is an element this method returns the identification
	 * of the Node that is the combination of the name attribute of
	 * the element and the file where this element is defined.
	 * @param Node node
	 * @return String the element identification (null for no element)
	 */
	protected String getElementId(Node node) {
		// Only element declarations with a name attribute get an id, for example "ITEM@@/s/a.xsd";
		// elements carrying only a ref attribute give null. The prefix must be the one the node's
		// own file binds to the schema name space.
		if (node.getNodeName().equals(getNS(node) + ":element")) {
			if (node.getAttributes().getNamedItem("name") != null) {
				return (node.getAttributes().getNamedItem("name").getNodeValue()
						+ "@@" + getFileName(node));
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	protected String getFileName(String source) throws IllegalArgumentException {
		File sourceFile = new File(source);
		try {
			// Canonical paths make different relative paths to one file map to a single key. An
			// IOException becomes an IllegalArgumentException.
			return (new File(source).getCanonicalPath());
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

    /**
     * Reads the XML Schemas sources and generates the mappings documents-
     * name spaces and name spaces - file names.
     * @throws Exception
     */
	private void initialize() throws Exception {
        int numTry = 0;
        int numCreated = 0;
        int FILE_NAME = 0;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        Document doc = null;
        Node node = null;
        Node node2 = null;
        String nodeValue = null;
        String value = null;
        Node rootNode = null;
        List list = null;
        File f = null;
        File fcan = null;
        Vector<String> aux = null;
        String targetNameSpace = null;

		try {
			// Creating a DOM parser for the XML files
			factory = DocumentBuilderFactory.newInstance();
			// External entities are not resolved while parsing
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			builder = factory.newDocumentBuilder();

			// LinkedHashMap keeps the name spaces in source order, so getFileName and getDocument
			// scan them in that order.
			documents = new LinkedHashMap<String, List<XSDEntity>>();
			extensions = new HashMap<String, HashMap<String, String>>();
			includes = new HashMap<String, Vector<String>>();
			nameSpaceXML = new HashMap<String, String>();
			// Getting all the information searched of the Schemas
			for (int sourceIndex = 0; sourceIndex < sources.size(); sourceIndex++) {
				if (sources.get(sourceIndex) == null) {
					continue;
				}
				doc = builder.parse(new File(sources.get(sourceIndex)));
				rootNode = doc.getDocumentElement();

				//Storing the schemas and its definitions
				if (rootNode.getAttributes().getNamedItem("targetNamespace") != null) {
					targetNameSpace = rootNode.getAttributes().
							getNamedItem("targetNamespace").getNodeValue();
				} else {
					// A schema without targetNamespace is keyed by its canonical path, so each
					// such file gets its own entry.
					targetNameSpace = this.getFileName(sources.get(sourceIndex));
				}

				// Several files can share a target name space. They are appended in source order
				// and getNodeNS searches them in that order.
				if (!documents.containsKey(targetNameSpace)) {
					documents.put(targetNameSpace, new ArrayList<XSDEntity>());
				}
				documents.get(targetNameSpace).add(new XSDEntity(targetNameSpace, doc, this.getFileName(sources.get(sourceIndex))));

				//Storing all parsed document, including those included.
				parsedDocuments.put(this.getFileName(sources.get(sourceIndex)), doc);

				NamedNodeMap att = rootNode.getAttributes();

				// Initializing the extensions for the schema.
				extensions.put(this.getFileName(sources.get(sourceIndex)), new HashMap<String, String>());

				// Looking all the definitions for the extensions
				for (int i = 0; i < att.getLength(); i++) {
					node2 = att.item(i);

					// For "xmlns:ehr" the map gets name space URI -> "ehr". The length test skips
					// the default "xmlns" declaration. Because the map is keyed by URI, only one
					// prefix is kept when two prefixes bind the same URI.
					if (node2.getNodeName().startsWith("xmlns") &&
							node2.getNodeName().length() > 5 &&
							!node2.getNodeValue().equals(RMArchetypeGenerator.schemaNameSpace)) {
						extensions.get(this.getFileName(sources.get(sourceIndex))).put(node2.getNodeValue(),
								node2.getNodeName().substring(6, node2.getNodeName().length()));
        			} else if (node2.getNodeName().length() > 5 &&
							node2.getNodeValue().equals(RMArchetypeGenerator.schemaNameSpace)) {
						// Keeping the name space equivalent of the schema namespace
						// usually xs, xsd or xsl
						nameSpaceXML.put(this.getFileName(sources.get(sourceIndex)), node2.getNodeName().
								substring("xmlns".length() + 1, node2.getNodeName().length()));
					}
				}
			}

			// Defining all the include dependencies
			for (String nodeKey : parsedDocuments.keySet()) {
				if (includes.containsKey(this.getFileName(nodeKey))) {
					continue;
				}

				String ns = getNS(parsedDocuments.get(this.getFileName(nodeKey)).getDocumentElement());

				// This file has no entry in includes yet, so getNodes finds only its own include
				// elements here. Include elements reached through other files are added later by
				// the transitive closure.
				list = this.getNodes(ns + ":include",
						parsedDocuments.get(this.getFileName(nodeKey)).getDocumentElement());
				aux = new Vector<String>();

				// Files without any include element get no key in includes, so later lookups for
				// them return null.
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						nodeValue = this.getAttributeValue((Node) list.get(i),
								"schemaLocation");

						if (nodeValue == null) {
                            throw new IllegalArgumentException("An include element " +
									"in schema: " + this.getFileName(nodeKey) + " does not have a value for the attribute " +
									"schemaLocation");
                        }

						File sourceFile = new File(this.getFileName(nodeKey));

						// The schemaLocation is resolved against the directory of the including
						// file and then made canonical, matching how source keys are stored. For
						// example, "../common/base.xsd" included from "/s/ehr/a.xsd" gives
						// "/s/common/base.xsd".
						String includedFileName = new File(sourceFile.getParentFile().getCanonicalPath() + File.separator +
								nodeValue).getCanonicalPath();
						// getDocument only knows the files given as sources, so every included
						// schema must also be listed among the sources or the exception below is
						// thrown.
						Document includedDocument = this.getDocument(includedFileName);

						if (includedDocument == null) {
							throw new IllegalArgumentException("The file: " + includedFileName +
									" included in: " + this.getFileName(nodeKey) + " " +
									"does not exits");
						}

						if (!aux.contains(this.getFileName(nodeKey))) {
							aux.add(includedFileName);
						}
					}

					includes.put(this.getFileName(nodeKey), aux);
				}
			}

			// Including in each document the definitions of documents
			// included in the own document.
			includes = this.transitiveClousure(includes);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the transitive clousure of the relation given by the HashMap
	 * @param HashMap<String, Vector<String>> relation: The input relation
	 * @return relation  HashMap<String, Vector<String>> The transitive clousure
	 * of the input relation
	 */
	private HashMap<String, Vector<String>> transitiveClousure(HashMap<String,
			Vector<String>> relation) {
		// Every key is mapped to all the files reachable from it. For example, a->[b] and b->[c]
		// give a->[b, c] and b->[c]. Files that are only included never become keys.
		HashMap<String, Vector<String>> clousure =
				new HashMap<String, Vector<String>>();
		Iterator<String> it = relation.keySet().iterator();
		String key = null;

		while (it.hasNext()) {
			key = it.next();
			if (!clousure.containsKey(key)) {
				clousure.put(key, this.reachable(key, relation));
			}
		}

		return clousure;
	}

	/**
	 * Returns the vector of objects rechable from the object obj
	 * regarding the relation given by rel.
	 * @param String obj: The object from which the reachings are calculated
	 */
	private Vector<String> reachable(String obj, HashMap<String,
			Vector<String>> relation) {
		HashSet<String> nodesVisited = null;
		Vector<String> list = null;

		nodesVisited = new HashSet<String>();

		list = this.reachable_rec(obj, relation, nodesVisited);

		// With a cycle such as a->b->a, a would appear among its own reachable files; removing it
		// keeps a file out of its own include list.
		list.remove(obj);

		return list;
	}

	/**
	 * Recursive method that returns the elements reachable from obj regarding
	 * the relation
	 * @param obj: object o which the reachable elements are calculated
	 * @param relation: The relation
	 * @param nodesVisited: Helper parameter, empty for the first call.
	 * Its value is modified for the recursive calls
	 * @return Vector<Object>: COntaining the elements reachable from obj
	 */
	private Vector<String> reachable_rec(String obj, HashMap<String,
			Vector<String>> relation,
			HashSet<String> nodesVisited) {
		Vector<String> elements = new Vector<String>();
		Vector<String> aux = new Vector<String>();

		// The object is marked before descending, so include cycles stop the recursion.
		nodesVisited.add(obj);

		if (relation.get(obj) != null) {
			for (String related : relation.get(obj)) {
				if (!elements.contains(related)) {
					elements.add(related);
				}

				if (!nodesVisited.contains(related)) {
					aux = this.reachable_rec(related, relation, nodesVisited);
				}

				for (String elem : aux) {
					if (!elements.contains(elem)) {
						elements.add(elem);
					}
				}
			}
		}

		return elements;
	}

	/**
	 * Returns the schema namespace reference, xs, xsd, xsl...
	 * This is defined by the static variable schemaNameSpace, that arives
	 * at the nameSpaceXML file, in order to be able to process different
	 * schema name spaces eases the extensibility of the tool to other XML
	 * dialects different from XML Schemas. The low level access to XML
	 * files is generic for any XML based language using the
	 * available in the package org.w3c.dom.*.
	 * @param Node node: The Node that is in the file. The file name will
	 * be the NameSpace used for all nodes defined in such a Document
	 * @return String: the name space prefix, null if it is not known.
	 */
	protected String getNS(Node node) {
		// Each file may bind the schema name space to its own prefix, so names like "xs:element"
		// must be built per file. The result is null when the node's document is unknown or
		// declares no such prefix.
		return this.nameSpaceXML.get(this.getFileName(node));
	}

	/**
	 * Returns the first node with name 'nodeName' starting the search
	 * from the parent 'parent' including the included definitions.
	 * @param String nodeName: The name of the node to search.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The first node whose name matches the input one
	 * starting from the parent node.
	 */
	protected Node getNode(String nodeName, Node parent) {
		Node son = null;
		String name = null;
		Node node = null;
		Vector<String> includeList = null;

		// Looking for the node in the current document
		node = this.getSubNode(nodeName, parent);

		if (node != null) {
			return node;
		}

		// Looking for the node in the included definitions; one level is enough because includes
		// is already transitive.
		includeList = this.includes.get(this.getFileName(parent));

		if (includeList != null) {
			for (int i = 0; i < includeList.size(); i++) {
				node = this.getSubNode(nodeName, this.getDocument(includeList.elementAt(i)).
						getDocumentElement());

				if (node != null) {
					return node;
				}
			}
		}

		return null;
	}

	/**
	 * Returns a List of nodes with name 'nodeName' starting the search
	 * from the parent 'parent' but not including included definitions.
	 * @param String nodeName: The name of the node to search.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The list of nodes whose name matches the input one
	 * starting from the parent node.
	 */
	protected List<Node> getSubNodes(String nodeName, Node parent) {
		String name = null;
		List<Node> list = null;

		list = new ArrayList<Node>();

		int i = 0;

		// The parent itself belongs to the result, and matches come in document order.
		if (parent.getNodeName().equals(nodeName)) {
			list.add(parent);
		}

		NodeList nodeList = parent.getChildNodes();

		while (i < nodeList.getLength()) {
			list.addAll(getSubNodes(nodeName, nodeList.item(i++)));
		}

		return list;
	}

	/**
	 * Returns a List of nodes with name 'nodeName' starting the search
	 * from the parent 'parent' including included definitions.
	 * @param String nodeName: The name of the node to search.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The list of nodes whose name matches the input one
	 * starting from the parent node.
	 */
	protected List<Node> getNodes(String nodeName, Node parent) {
		String name = null;
		List<Node> list = new ArrayList<Node>();
		Vector<String> fileNames = null;

		// Looking for the nodes starting from parent
		list.addAll(this.getSubNodes(nodeName, parent));

		// Looking for the list of documents included
		fileNames = this.includes.get(this.getFileName(parent));

		// Looking all the included files to add all the extensions
		if (fileNames != null) {
			for (int i = 0; i < fileNames.size(); i++) {
				// The same prefixed name is used in the included files, so only files using the
				// same schema prefix can match. One level is enough because includes is already
				// transitive.
				list.addAll(this.getSubNodes(nodeName, this.getDocument(fileNames.elementAt(i)).
						getDocumentElement()));
			}
		}

		return list;
	}

	/**
	 * Returns the set of List of nodes, that contain the attribute
	 * 'attryName' whose value is 'value' starting the search from
	 * the parent 'parent' but not including
	 * imported definitions.
	 * @param String nodeName: The name of the node to search.
	 * @param String attryName: The name of the attributte to look for.
	 * @param String value: The value of the attrute attryName.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The List of nodes that contains the attribute with name
	 * attryName and whose value is value.
	 */
	private List<Node> getSubNodes(String nodeName, String attryName,
			String value, Node parent) {
		String key = null;
		List<Node> list = new ArrayList<Node>();
		Node node = null;
		Node node2 = null;
		String value2 = null;
		String name = null;

		// Any null argument yields an empty list rather than an exception.
		if (attryName == null || value == null || parent == null ||
				nodeName == null) {
            return list;
        }

		// Looking for the node in the current node
		if (!parent.getNodeName().equals(nodeName) ||
				parent.getAttributes().getNamedItem(attryName) == null ||
				!parent.getAttributes().getNamedItem(attryName).getNodeValue().
				equals(value)) {
        } else {
			list.add(parent);
		}

		int i = 0;
		NodeList nodeList = parent.getChildNodes();

		while (i < nodeList.getLength()) {
			list.addAll(getSubNodes(nodeName, attryName, value, nodeList.item(i++)));
		}

		return list;
	}

	/**
	 *  Returns the set of List of nodes, that contain the attribute
	 * 'attryName' whose value is 'value' starting the search from
	 * the parent 'parent' including
	 * imported definitions.
	 * @param String nodeName: The name of the node to search.
	 * @param String attryName: The name of the attributte to look for.
	 * @param String value: The value of the attrute attryName.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The List of nodes that contains the attribute with name
	 * attryName and whose value is value.
	 */
	protected List<Node> getNodes(String nodeName, String attryName, String value,
			Node parent) {
		List<Node> list = new ArrayList<Node>();
		Node node2 = null;
		String value2 = null;
		Vector<String> fileNames = null;

		// Looking for the nodes in the current node
		list.addAll(this.getSubNodes(nodeName, attryName, value, parent));

		// One level is enough because includes is already transitive.
		fileNames = this.includes.get(this.getFileName(parent));

		// Looking for the nodes in the included files
		if (fileNames != null) {
			for (int i = 0; i < fileNames.size(); i++) {
				list.addAll(this.getSubNodes(nodeName, attryName, value,
						this.getDocument(fileNames.elementAt(i)).getDocumentElement()));
			}
		}

		return list;
	}


	/**
	 * Returns the subnode of a node, starting from the parent
	 * that is with name nodeName
	 * If there are several ones with the same name the first one is returned
	 * @param Node parent: The parent node
	 * @param String nodeName: The node name
	 */
	protected Node getSonNode(String nodeName, Node parent) {
		NodeList list = null;
		Node son = null;

		list = parent.getChildNodes();

		// Only direct children are examined, not deeper descendants.
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeName().equals(nodeName)) {
				return list.item(i);
			}
		}

		return null;
	}

	/**
	 * Returns the set of son's node of a node, starting from the parent
	 * that are with name nodeName
	 * @param Node parent: The parent node
	 * @param String nodeName: The node name
	 */
	protected List<Node> getSonNodes(String nodeName, Node parent) {
		NodeList list = null;
		List<Node> sonNodes = null;
		Node son = null;

		sonNodes = new ArrayList<Node>();

		list = parent.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeName().equals(nodeName)) {
				sonNodes.add(list.item(i));
			}
		}

		return sonNodes;
	}

	/**
	 * Returns the first node, that contains the attribute 'attryName'
	 * whose value is 'value' starting the search from the parent
	 * 'parent'
	 * @param String nodeName: The name of the node to search.
	 * @param String attryName: The name of the attributte to look for.
	 * @param String value: The value of the attrute attryName.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The first node with key/value match the input one
	 * starting from the parent node going to the leaves
	 */
	private Node getSubNode(String nodeName, String attryName, String value,
			Node parent) {

		Node node = null;
		String name = null;

		// Any null argument gives null.
		if (attryName == null || value == null || parent == null || nodeName == null) {
            return null;
        }

		// Looking for the node in the current node
		if (parent.getNodeName().equals(nodeName) &&
				parent.getAttributes().getNamedItem(attryName) != null &&
				parent.getAttributes().getNamedItem(attryName).getNodeValue().
				equals(value)) {
			return parent;
		} else {
			int i = 0;
			NodeList nodeList = parent.getChildNodes();

			while (i < nodeList.getLength()) {
				node = getSubNode(nodeName, attryName, value, nodeList.item(i++));
				if (node != null) {
					return node;
				}
			}

			node = null;
		}

		return null;
	}

	/**
	 * Returns the first node, that is of type (with the name) nodeName
	 * starting the search from the parent
	 * 'parent' but not including the documents included using import
	 * directives.
	 * @param String nodeName: The name of the node to search.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The first node with key/value match the input one
	 * starting from the parent node.
	 */
    protected Node getSubNode(String nodeName, Node parent) {
        String key = null;
        Node node = null;
        String value = null;
        String name = null;

        int i = 0;

        // The parent itself counts as a match.
        if (parent.getNodeName().equals(nodeName)) {
            return parent;
        } else {
            NodeList nodeList = parent.getChildNodes();

            while (i < nodeList.getLength()) {
                node = getSubNode(nodeName, nodeList.item(i++));
                if (node != null) {
                    return node;
                }
            }

            node = null;
        }

        return null;
    }

	/**
	 * Returns the first node, that is of type (with the name) nodeName
	 * starting the search from the parent
	 * 'parent' including the documents included using import
	 * directives.
	 * @param String nodeName: The name of the node to search.
	 * @param String attryName: The name of the attributte to look for.
	 * @param String value: The value of the attrute attryName.
	 * @param Node parent: The parent node to start the search.
	 * @return Node: The first node with key/value match the input one
	 * starting from the parent node.
	 */
	protected Node getNode(String nodeName, String attryName, String value,
			Node parent) {
		HashSet<String> nodesVisited = new HashSet<String>();

		// The starting file is marked as visited, so an include cycle leading back to it does not
		// search it again.
		nodesVisited.add(this.getFileName(parent));

		return this.getNodeRec(nodeName, attryName, value, parent, nodesVisited);
	}

	/**
	 * Returns the first node, that is of type (with the name) nodeName
	 * starting the search from the parent
	 * 'parent' including the documents included using import
	 * directives.
	 * @param String nodeName: The name of the node to search.
	 * @param String attryName: The name of the attributte to look for.
	 * @param String value: The value of the attrute attryName.
	 * @param Node parent: The parent node to start the search.
	 * @param HashSet<String> nodesVisited: Control for the visited nodes
	 * @return Node: The first node with key/value match the input one
	 * starting from the parent node.
	 */

	private Node getNodeRec(String nodeName, String attryName, String value,
			Node node, HashSet<String> nodesVisited) {
		Node n = null;
		Vector<String> fileNames = null;
		Vector<String> visit = new Vector<String>();
		Document doc = null;

		// Looking for the node in the current document
		n = this.getSubNode(nodeName, attryName, value, node);

		if (n != null) {
			return n;
		}

		// Looking for the node in the included definitions
		// without repeating the visit of documents yet visited.
		if (includes.get(this.getFileName(node)) != null) {
			visit.addAll(includes.get(this.getFileName(node)));
		}

		// Files already visited on any branch are skipped, so each file is searched at most once
		// per call.
		visit.removeAll(nodesVisited);

		for (int i = 0; i < visit.size(); i++) {
			// The file is marked before the recursive call so that cycles among included files
			// stop.
			nodesVisited.add(visit.elementAt(i));

			String ns = getNS(getDocument(visit.elementAt(i)).getDocumentElement());
			// An included file may bind the schema name space to another prefix. For example,
			// "xs:complexType" becomes "xsd:complexType" for a file that uses "xsd".
			if (nodeName.indexOf(":") != -1) {
				ns = ns + ":" + nodeName.substring(nodeName.indexOf(":") + 1);
			}

			n = this.getNodeRec(ns, attryName, value,
					this.getDocument(visit.elementAt(i)).getDocumentElement(),
					nodesVisited);

			if (n != null) {
				return n;
			}
		}

		return null;
	}

	/**
	 * This method returns the Node reference by the value of the attribute
	 * attryName starting at the parent node.
	 * @param String elementName: The prefixed name of the element.
	 * @param String attryName: The name of the attributte to look for.
	 * @param String attryValue: The value of the attrute attryName,
	 * if the value has the pattern NS:ReferenceName -> <NS, ReferenceName> is the
	 * full qualified name at the target name space of the parent
	 * @param Node parent: The node from which the reference
	 * values are calculated.
	 */
	protected Node getNodeNS(String elementName, String attryName, String attryValue,
			Node parent) throws IllegalArgumentException{
		Node node = null;
		Node auxNode = null;
		Document doc = null;
		List<XSDEntity> list = null;
		int indexOf = -1;
		int elementIndexOf = -1;

		if (attryName == null || attryValue == null || parent == null || elementName == null) {
            return null;
        }

		// Getting the index for the :, if index is -1 there is no namespace.
		indexOf = attryValue.indexOf(':');

		// An unprefixed value is searched from parent and its includes, without any name space
		// resolution.
		if (indexOf == -1) {
			return this.getNode(elementName, attryName, attryValue, parent);
		} else {
			if (parent instanceof Document) {
				doc = (Document) parent;
			} else {
				doc = parent.getOwnerDocument();
			}

			// The prefix is resolved only through the xmlns declarations on the root of the
			// parent's document. An undeclared prefix gives null, which is not a key of documents
			// and leads to the exception below. A value such as "xs:string" also fails unless some
			// source targets the schema name space.
			String nameSpace = this.getNameSpace(attryValue.substring(0, indexOf),
					doc);

			list = this.documents.get(nameSpace);
			if (list == null) {
				throw new IllegalArgumentException(
						"Error in XML Xchema, the name space: " + nameSpace +
						" is not defined in any file" + " " +
						elementName + " " + attryName + "=" + attryValue);
			}

			for (int i = 0; i < list.size(); i++) {
				// Getting the namespace prefix of the XML Schema.
				elementIndexOf = elementName.indexOf(':');
				if (elementIndexOf != -1) {
					// The substring keeps the colon, so "xs:complexType" becomes "xsd:complexType"
					// for a document using "xsd".
					elementName = this.getNS(list.get(i).getDocument().
							getDocumentElement()) + elementName.substring(elementIndexOf);
				}

				// Only the local name is matched, so "ehr:ITEM" searches for name="ITEM".
				node = this.getNode(elementName, attryName,
						attryValue.substring(indexOf + 1, attryValue.length()),
						list.get(i).getDocument().getDocumentElement());

				if (node != null) {
					return node;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the name space name associated with key prefix in the
	 * given document.
	 * @param String prefix: The prefix of the name space to look for
	 * @param Document doc: The document where the prefix is searched.
	 * @return String: The name space in the document doc pointed by the
	 * prefix.
	 */
	private String getNameSpace(String prefix, Document doc) {
		if (doc == null || prefix == null) {
            return null;
        }

		NamedNodeMap att = doc.getDocumentElement().getAttributes();

		int i = 0;
		Node node = null;

		for (i = 0; i < att.getLength(); i++) {
			node = att.item(i);
			if (node.getNodeName().equals("xmlns:" + prefix)) {
				return node.getNodeValue();
			}
		}

		return null;
	}

	/**
	 * This method returns the HashSet of type references that are related to
	 * the type definition given by type and whose definition iw defined by
	 * the document pointed by node.
	 * @param String type: The reference to the type for which the sub type
	 * relations are looked for. The type is prefix based. The root namespace
	 * of the sub types returned is defined by the root namespace
	 * of node.
	 * @param Node parent: A pointer to a node from which the methods starts.
	 */
	protected HashSet<Node> getSubTypes(String type, Node parent,
			ElementPath leaf) throws IllegalArgumentException {
		HashSet<Node> result = new HashSet<Node>();
		Node output = null;


		try {
			// Getting the type definition node in the started document.
			output = this.getNodeNS(getNS(parent) + ":complexType", "name", type,
					parent);
			if (output == null) {
				output = this.getNodeNS(getNS(parent) + ":simpleType", "name", type,
										parent);
			}

			if (output == null) {
				throw new IllegalArgumentException("It has not been possible " +
						"to find the definition of type: " + type);
			}

			// Analyzing the abstract attribute for the type
			if (this.getAttributeValue(output, "abstract") != null &&
					this.getAttributeValue(output, "abstract").equals("true")) {
				result.addAll(this.getSubTypesRec(type, parent, leaf));
			} else {
				result.add(output);
			}

			return result;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * The result is null when the root has no targetNamespace. The node must not be a Document,
	 * because a Document has no owner document.
	 */
	private String getTargetNameSpace(Node node) {
		Node attry = node.getOwnerDocument().getDocumentElement().getAttributes().
				   getNamedItem("targetNamespace");

		if (attry != null) {
			return attry.getNodeValue();
		} else {
			return null;
		}

	}

	private Node getUpperComplexType(Node node) {
		if (node == null) {
            return null;
        }

		Node n = node;
		while (n != null) {
			// Looking for the enclosing complex type definition or the global
			// type definition
			if (n.getNodeName().equals(getNS(node) + ":complexType")) {
				return n;
			}
			n = n.getParentNode();
		}

		return null;
	}


	/**
	 * This method returns the HashSet of nodes that are base types definitions.
	 * @param String type: The reference to the type for which the sub type
	 * relations are looked for. The type is prefix based. The root namespace
	 * of the sub types returned is defined by the root namespace
	 * of node.
	 * @param Node parent: A pointer to a parent node from which the search starts.
	 * @param ElementPath leaf: The leaf of the path
	 */
	protected HashSet<Node> getSubTypesRec(String type, Node parent,
			ElementPath leaf) throws IllegalArgumentException {
		HashSet<Node> result = new HashSet<Node>();
		Node complex = null;

		String nodeValue = "";
		Node node = null;
		Vector<Node> extensionBases = null;
		Node output = null;
		Node base = null;
		String pref = null;
		
		String localName = null;
		// The prefix is dropped because each file is searched with the prefix it binds to the
		// type's name space.
		if (type.indexOf(":") == -1) {
			localName = type;
		} else {
			localName = type.substring(type.indexOf(":") + 1, type.length());
		}

		List<Node> candidates = null;
		Node candidate = null;

		try {
			// Getting the type definition node, it can only be of type
			// complexType or simpleType
			output = this.getNodeNS(getNS(parent) + ":complexType", "name", type,
									parent);
			if (output == null) {
				output = this.getNodeNS(getNS(parent) + ":simpleType", "name", type,
										parent);
			}

			// Process the extensions and restrictions in every schema file
			for (String nameSpace : this.extensions.keySet()) {
				// Inside the type's own file the base is expected without a prefix. Elsewhere it
				// carries the prefix that file binds, for example base="x:ITEM" in a file
				// declaring xmlns:x for the type's name space.
				if (nameSpace.equals(this.getFileName(output))) {
					pref = "";
				} else {
					pref = getExtension(this.getTargetNameSpace(output),
							this.getDocument(nameSpace).getDocumentElement()) + ":";
				}

				// Looking for all the types that extend extensions type
				candidates = this.getNodes(nameSpaceXML.get(nameSpace) + ":extension",
										   "base", pref + localName,
										   this.getDocument(nameSpace));
				
				// Adding the list of restrictions type extensions
				candidates.addAll(this.getNodes(nameSpaceXML.get(nameSpace) + ":restriction",
										   "base", pref + localName,
										   this.getDocument(nameSpace)));

				// Looking all the extensions that affect the type type
				for (Node node1 : candidates) {
					candidate = node1;

					// Looking for the enclosing complex type definition
					candidate = this.getUpperComplexType(candidate);

					// Derivations whose enclosing complexType is anonymous, or that lie outside
					// any complexType, have no name and are skipped.
					if (this.getAttributeValue(candidate, "name") == null) {
						continue;
					}
					// Only non abstract types are added, their sub types are always looked for
					if (this.getAttributeValue(candidate, "abstract") == null ||
							!this.getAttributeValue(candidate, "abstract").equals("true")) {
						result.add(candidate);
					}
					// The recursion passes the unprefixed name with the subtype's own document, so
					// that file is treated as the defining one.
					result.addAll(this.getSubTypesRec(this.
							getAttributeValue(candidate, "name"),
							candidate.getOwnerDocument().getDocumentElement(), null));
				}
			}

			return result;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * Returns the prefix associated with the target name space of the archetype
	 * in the document.
	 * @param String namespace: The name space
	 * @param Node doc: The node of the document where the name space extension is looked for
	 */
	protected String getExtension(String namespace, Node doc) {
		// The result is the prefix the document binds to namespace, or null if the document is
		// unknown or does not declare it.
		String documentName  = this.getFileName(doc);
		if (this.extensions.get(documentName) != null) {
			return this.extensions.get(documentName).get(namespace);
		} else {
			return null;
		}
	}

	/**
	 * Returns the document with file name document.
	 * @param Sting document: The name of the document
	 * @return Document: The document corresponding with the file document.
	 */
	protected Document getDocument(String document) {
		int temp = 0;

		// Only source files are registered, and the name must equal the canonical path exactly.
		for (List<XSDEntity> documentList : documents.values()) {
			for (int i = 0; i < documentList.size(); i++) {
				if (documentList.get(i).getFileName().equals(document)) {
					return documentList.get(i).getDocument();
				}
			}
		}

		return null;
	}

	/**
	 * Returns the value of the attribute attryName for node.
	 * @param Node node: The node from which the attribute value is
	 * looked for
	 * @param String attryName: The name of the attribute to look for.
	 */
	protected String getAttributeValue(Node node, String attryName) {
		String value = null;
		Node attry = null;

		// A null node gives null, so results of failed lookups can be passed directly.
		if (node != null) {
			attry = node.getAttributes().getNamedItem(attryName);

			if (attry != null) {
				value = attry.getNodeValue();
			}
		}

		return value;
	}

	/**
	 * This method resolves the type hierarquy for the base types
	 * defines for the the types in the document parameter.
	 * @param String type: The type to resolve.
	 * @param Document document: The document where the type is looked for.
	 * @return The base type for type.
	 */
	protected String resolveBaseType(String type, Document document) {
		Node output = null;
		Node basicType = null;
		String base = null;

		String ns = getNS(document.getDocumentElement());

		// Built-in types are checked first because their prefix maps to the schema name space,
		// which getNodeNS cannot find among documents. A null type skips this test and ends in
		// null through getNodeNS.
		if (type != null && isPrimitiveType(type)) {
			return type;
		}

		output = this.getNodeNS(ns + ":simpleType", "name", type, document);

		if (output != null) {
			// The restriction base chain is followed, resolving each base in the restriction's own
			// document. For example, T1 restricting T2 restricting xs:string gives "xs:string". A
			// simpleType without a restriction returns its own name.
			basicType = this.getSubNode(getNS(output) + ":restriction", output);

			if (basicType != null) {
				return this.resolveBaseType(this.getAttributeValue(basicType, "base"),
											basicType.getOwnerDocument());
			} else {
				return type;
			}
		} else {
			// Names that are not a named simpleType, such as a complexType, give null.
			return null;
		}

	}

	/**
	 * Returns the Interval<Integer> that represents the interval between
	 * minOccurs and maxOccurs that are the values of the nodes minOccurs and
	 * maxOccurs
	 * @param Node minOccurs: The Node minOccurs, the value of this node must
	 * be a number
	 * @param Node maxOccurs: The Node maxOccurs, the value of this node must
	 * be a number (but it can be unbounded)
	 */
	protected Interval<Integer> occurrences(Node minOccurs, Node maxOccurs)
			throws IllegalArgumentException {
		Integer min = null;
		Integer max = null;

		// Getting the min value
		if (minOccurs == null) {
			// Missing attributes default to 1, and "unbounded" gives a null upper bound. For
			// example, minOccurs="0" maxOccurs="unbounded" gives [0, unbounded] and no attributes
			// give [1, 1]. A lone minOccurs="2" meets the default max 1 and throws.
			min = 1;
		} else {
			try {
				min = new Integer(minOccurs.getNodeValue());
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("A minOccurs attributes has a " +
						"wrong value");
			}
		}

		// Zero is accepted; only negative values are rejected.
		if (min < 0) {
			throw new IllegalArgumentException("A minOccurs attribute is less than " +
											   "1");
		}

		// Getting the upper bound
		if (maxOccurs == null) {

			max = 1;
		} else {
			if (maxOccurs.getNodeValue().equals("unbounded")) {
				max = null;
			} else {
				try {
					max = new Integer(maxOccurs.getNodeValue());
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException(
							"The maxOccurs attribute has a wrong value");
				}
			}
		}

		if (max != null && min > max) {
			throw new IllegalArgumentException( "The value of a minOccurs " +
					"attribute is greater than the value of " +
					"maxOccurs attribute");
		}

		// Both bounds are inclusive.
		return new Interval<Integer>(min, max, true, true);
	}

	/**
	 * Booleano indicando si se trata de un tipo simple o no.
	 *
	 * @param SimpleType String: Tipo sin prefijo.
	 */
	static boolean isPrimitiveType(String simpleType) {
		// Types are matched by the suffix after the colon, whatever the prefix, so an unprefixed
		// name such as "string" is not primitive. The type must not be null.
		return (isMappedToInteger(simpleType) ||
				isMappedToReal(simpleType) ||
				isMappedToString(simpleType) ||
				isMappedToDate(simpleType) ||
				simpleType.endsWith(":boolean") ||
				isAnyType(simpleType));
	}

	/**
	 * Obtiene si el tipo se mapea a String.
	 * http://www.w3.org/TR/xmlschema-0/#SimpleDataTypes
	 * @param type Tipo de elemento.
	 * @return Si el tipo se mapea a String.
	 */
	static boolean isMappedToString(String type) {

		return (type.endsWith(":string") || type.endsWith(":normalizedString") ||
				type.endsWith(":token") ||
				type.endsWith(":base64Binary") || type.endsWith(":anyURI") ||
				type.endsWith(":NMTOKEN") || type.endsWith(":NMTOKENS") ||
				type.endsWith(":ID") || type.endsWith(":IDREF") ||
				type.endsWith(":IDREFS") || type.endsWith(":hexBinary"));
	}

	/**
	 * Obtiene si el tipo se mapea a entero.
	 * http://www.w3.org/TR/xmlschema-0/#SimpleDataTypes
	 * @param type Tipo de elemento.
	 * @return Si el tipo se mapea a entero.
	 */
	static boolean isMappedToInteger(String type) {
		return (type.endsWith(":integer") || type.endsWith(":positiveInteger") ||
				type.endsWith(":negativeInteger") ||
				type.endsWith(":nonNegativeInteger") ||
				type.endsWith(":nonPositiveInteger") || type.endsWith(":long") ||
				type.endsWith(":unsignedLong") || type.endsWith(":int") ||
				type.endsWith(":unsignedInt") || type.endsWith(":unsignedLong") ||
				type.endsWith(":short") || type.endsWith(":unsignedShort") ||
				type.endsWith(":byte") || type.endsWith(":unsignedByte"));
	}

	/**
	 * Obtiene si el tipo se mapea a real (dobule).
	 * http://www.w3.org/TR/xmlschema-0/#SimpleDataTypes
	 * @param type Tipo de elemento.
	 * @return Si el tipo se mapea a real.
	 */
	static boolean isMappedToReal(String type) {

		return (type.endsWith(":float") || type.endsWith(":double") ||
				type.endsWith(":decimal"));
	}

	/**
	 * Obtiene si el tipo se mapea a Date.
	 * http://www.w3.org/TR/xmlschema-0/#SimpleDataTypes
	 * @param type Tipo de elemento.
	 * @return Si el tipo se mapea a Date.
	 */
	static boolean isMappedToDate(String type) {

		// matches requires the whole string to fit. For example, "xs:dateTime" gives true and
		// "xs:duration" gives false.
		return (type.matches(".*:(date|time|dateTime|gYear|gYearMonth|gMonth|" +
							 "gMonthDay|gDay)"));
	}

    static boolean isAnyType(String type) {
        return type.endsWith(":anyType");
    }
}
