/*
 * Converts reference-model documentation between an XML file and the Documentation object tree,
 * and can also build a blank Documentation from archetype definitions. parseXMLDocumentation reads
 * the root attributes, then each class with its per-language help, its attributes and their help,
 * into ClassDocumentation and AttributeDocumentation objects. printXMLDocumentation walks the same
 * tree back out as indented XML text through printXMLDocumentationItem, indent and
 * preprocessString, and its overload with a path also writes that text to a file. Markers the
 * printer leaves out, such as isAbstract or isVisible when false, read back as false in the
 * parser.
 */
package org.valtavia.ibime.linkehr.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CObject;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.AttributeDocumentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.ClassDocumentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.Documentation;
import org.valtavia.ibime.linkehr.tools.rmdocumentation.DocumentationItem;

/**
 * This class is able to parse and print an RM Documentation.
 * 
 */
public class RMDocumentation {
	/**
	 * Every attribute value in the generated XML is wrapped in this double quote.
	 */
	private static String quote = "\"";
	/**
	 * Every printed line ends with CRLF, whatever the platform.
	 */
	private static String newline = "\r\n";
	
	/**
	 * Parses the RM Documentation.
	 * 
	 * @param documentation
	 *            The path of the XML file holding the documentation.
	 * @return The parsed documentation.
	 * @throws Exception
	 *             If the parsing fails.
	 */
	@SuppressWarnings("unchecked")
	public static Documentation parseXMLDocumentation(String documentation)
			throws Exception {

		List<Element> nodeList = null;

		ArrayList<DocumentationItem> itemList = null;
		DocumentationItem item = null;

		try {

			// The whole file is loaded into a dom4j tree; a missing or malformed file makes read
			// throw, and the exception reaches the caller unchanged.
			Document document = new SAXReader().read(new File(documentation));
			// The file must have RMDocumentation as its root element, since the attribute reads
			// below are made on this node.
			Element documentationNode = (Element) document
					.selectSingleNode("/RMDocumentation");

            String organization = documentationNode.attributeValue("organization");
            String model = documentationNode.attributeValue("model");
            // version is required: a missing or non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            int version = Integer.parseInt(documentationNode.attributeValue("version"));
            String defaultLanguage = documentationNode.attributeValue("defaultLanguage");
            // A missing elementsAsTypes gives false, because Boolean.parseBoolean returns false
            // for null and for any text other than true, ignoring case.
            boolean elementsAsTypes = Boolean.parseBoolean(documentationNode.attributeValue("elementsAsTypes"));
            String modelClass = documentationNode.attributeValue("modelClass");
            String xsltPath = documentationNode.attributeValue("xsltPath");
            
            Documentation result = new Documentation(organization, model, version, defaultLanguage, 
            		elementsAsTypes, modelClass, xsltPath);

			// Each class element becomes one ClassDocumentation registered under its name
			// attribute, in document order.
			nodeList = document.selectNodes("/RMDocumentation/class");
			for (int i = 0; i < nodeList.size(); i++) {
				Element classElement = nodeList.get(i);

				boolean isAbstract = false;
				String parentClass = "";
				String navigationAtt = "";
				String formClass = "";
				String iconPath = "";
				ArrayList<String> avaliableTypes = new ArrayList<String>();
				
				String className = classElement.attributeValue("name");
				// attributeValue returns null for an absent attribute, so a class without parent
				// ends up with null here rather than the empty string set above.
				parentClass = classElement.attributeValue("parent");
				String isAbstractStr = classElement.attributeValue("isAbstract");
				// isAbstract stays false when the attribute is missing or empty.
				if (isAbstractStr != null && isAbstractStr.length() > 0) {
					isAbstract = Boolean.parseBoolean(isAbstractStr);
				}
				navigationAtt = classElement.attributeValue("navigationAttribute");
				formClass = classElement.attributeValue("formClass");
				iconPath = classElement.attributeValue("iconPath");
				String types = classElement.attributeValue("allowedTypes");
				// allowedTypes is a comma-separated list split without trimming, so "A, B" yields
				// "A" and " B"; the list stays empty when the attribute is absent.
				if (types != null) {
					String[] typesArray = types.split(",");
					for (String type : typesArray) {
						avaliableTypes.add(type);
					}
				}
				
				// A fresh list per class keeps each ClassDocumentation's items apart from those of
				// other classes and of its own attributes.
				itemList = new ArrayList<DocumentationItem>();

				List<Element> languageList = classElement
						.selectNodes("language");
				// Each language child yields one DocumentationItem; a missing longhelp or
				// shorthelp element leaves that text as the empty string, which the printer later
				// omits.
				for (int j = 0; j < languageList.size(); j++) {
					Element languageElement = languageList.get(j);
					item = null;
					String longhelp = "";
					String shorthelp = "";
					String languageId = languageElement.attributeValue("id");

					if (languageElement.selectSingleNode("longhelp") != null) {
						longhelp = languageElement.selectSingleNode("longhelp")
								.getText();
					}
					if (languageElement.selectSingleNode("shorthelp") != null) {
						shorthelp = languageElement
								.selectSingleNode("shorthelp").getText();
					}

					item = new DocumentationItem(languageId, longhelp, shorthelp);
					itemList.add(item);
				}
				ClassDocumentation classDocu = new ClassDocumentation(itemList);
				classDocu.setParentClass(parentClass);
				classDocu.setIsAbstract(isAbstract);
				// These setters run only for attributes that are present, so an absent one leaves
				// whatever default ClassDocumentation holds.
				if (navigationAtt != null) {
					classDocu.setNavigationAtt(navigationAtt);
				}
				if (formClass != null) {
					classDocu.setFormClass(formClass);
				}
				if (iconPath != null) {
					classDocu.setIconPath(iconPath);
				}
				classDocu.setAvaliableTypes(avaliableTypes);
				
				// Parse attributes
				List<Element> attributesList = classElement
						.selectNodes("attributes/attribute");
				// Attributes come from the attributes/attribute children and are attached to the
				// class under their name attribute.
				for (int j = 0; j < attributesList.size(); j++) {
					Element attributeElement = attributesList.get(j);
					itemList = new ArrayList<DocumentationItem>();
					String terminology = "";
					String attributeName = attributeElement
							.attributeValue("name");
					// terminology defaults to the empty string, which the printer treats as
					// absent.
					if (attributeElement.attributeValue("terminology") != null) {
						terminology = attributeElement
								.attributeValue("terminology");
					}
					String isVisible = attributeElement.attributeValue("isVisible");
					boolean visibleOnForm = false;
					ArrayList<String> childList = new ArrayList<String>();
					String childs = attributeElement.attributeValue("attributeChilds");
					// attributeChilds is split on commas like allowedTypes, without trimming.
					if (childs != null) {
						String[] childArray = childs.split(",");
						for (String child : childArray) {
							childList.add(child);
						}
					}
					// isVisible is false unless the attribute holds the text true in any letter
					// case.
					if (isVisible != null && isVisible.length() > 0) {
						visibleOnForm = Boolean.parseBoolean(isVisible);
					}
					
					List<Element> langList = attributeElement
							.selectNodes("language");
					// Per-language help for the attribute is read exactly as for the class, into
					// the list created for this attribute.
					for (int k = 0; k < langList.size(); k++) {
						Element languageElement = langList.get(k);
						item = null;
						String longhelp = "";
						String shorthelp = "";
						String languageId = languageElement.attributeValue("id");

						if (languageElement.selectSingleNode("longhelp") != null) {
							longhelp = languageElement.selectSingleNode(
									"longhelp").getText();
						}
						if (languageElement.selectSingleNode("shorthelp") != null) {
							shorthelp = languageElement.selectSingleNode(
									"shorthelp").getText();
						}

						item = new DocumentationItem(languageId, longhelp, shorthelp);
						itemList.add(item);
					}
					
					AttributeDocumentation attrDocu = new AttributeDocumentation(
							itemList);
					attrDocu.setTerminology(terminology);
					attrDocu.setVisible(visibleOnForm);
					attrDocu.setChilds(childList);
					classDocu.addAttributeDocumentation(attributeName, attrDocu);
				}
				result.addClassDocumentation(className, classDocu);
			}

			return result;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Gets a documentation and prints it on a file with the specified path.
	 * @param documentation The documentation to print.
	 * @param path The path of the file.
	 * @return The string representation of the documentation.
	 */
	public static String printXMLDocumentation(Documentation documentation, String path) {
		// The text is built first and returned even if writing the file fails.
		String result = printXMLDocumentation(documentation);
		// A slash is appended unless the path already ends with / or \, so "out" and "out/" both
		// become "out/".
		if (!(path.endsWith("/") || path.endsWith("\\"))) {
			path = path + "/";
		}
		// The file is named organization-model-documentation.xml inside that directory, e.g.
		// organization "org1" and model "rm" give "out/org1-rm-documentation.xml"; the text is
		// encoded as UTF-8.
		try (FileOutputStream out = new FileOutputStream(path + documentation.getOrganization() + "-" + documentation.getModel() + "-documentation.xml");
				Writer writer = new OutputStreamWriter(out, "UTF8")) {
			writer.write(result);
		} catch (IOException e) {
			// An IOException is only printed to standard error; the caller still receives the
			// text.
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Gets a documentation and returns its string representation. 
	 * @param documentation The documentation to print.
	 * @return The string representation of the documentation.
	 */
	public static String printXMLDocumentation(Documentation documentation) {
		// The document is built by string concatenation: root attributes, then one class element
		// per class at indent 1, its language blocks and attributes wrapper at 2, each attribute
		// at 3 and its language blocks at 4.
		String result = "";

		// All seven root attributes are always written; a getter returning null appears as the
		// text null.
		result = "<RMDocumentation model=" + quote + documentation.getModel() + quote + " organization=" + quote + documentation.getOrganization() + quote
				+ " version=" + quote + documentation.getVersion() + quote + " defaultLanguage=" + quote + documentation.getDefaultLanguage() + quote
				+ " modelClass=" + quote + documentation.getModelClass() + quote + " xsltPath=" + quote + documentation.getXsltPath() + quote
				+ " elementsAsTypes=" + quote + documentation.getElementsAsTypes() + quote + ">" + newline;
		
		// Iterate for each class
		for (String classname : documentation.getClasses()) {
			ClassDocumentation classDocu = documentation.getClassDocumentation(classname);

			result += indent(1) + "<class name=" + quote + classname + quote;
			// Optional class attributes are written only when they hold a value, so null and empty
			// strings give the same output.
			if (classDocu.getParentClass() != null
					&& classDocu.getParentClass().length() > 0) {
				result += " parent=" + quote + classDocu.getParentClass() + quote;
			}
			if (classDocu.getAvaliableTypes() != null && classDocu.getAvaliableTypes().size() > 0) {
				String types = "";
				for (String type : classDocu.getAvaliableTypes()) {
					types = types + type + ",";
				}
				// The loop leaves a trailing comma, cut off here; the size check above ensures
				// there is one, e.g. [A, B] gives "A,B," then "A,B".
				types = types.substring(0, types.length() - 1);
				result += " allowedTypes=" + quote + types + quote;
			}
			if (classDocu.getNavigationAtt() != null
					&& classDocu.getNavigationAtt().length() > 0) {
				result += " navigationAttribute=" + quote + classDocu.getNavigationAtt() + quote;
			}
			if (classDocu.getFormClass() != null
					&& classDocu.getFormClass().length() > 0) {
				result += " formClass=" + quote + classDocu.getFormClass() + quote;
			}
			if (classDocu.getIconPath() != null
					&& classDocu.getIconPath().length() > 0) {
				result += " iconPath=" + quote + classDocu.getIconPath() + quote;
			}
			// isAbstract is written only when true; the parser reads its absence as false.
			if (classDocu.getIsAbstract()) {
				result += " isAbstract=" + quote + classDocu.getIsAbstract() + quote;
			}
			result += ">" + newline;
			
			// Iterate for each language
			for (DocumentationItem item : classDocu.getDocumentation()) {
				result += printXMLDocumentationItem(item, 2);
			}
			// The attributes wrapper is emitted even for a class with no attributes, as an empty
			// pair of tags.
			result += indent(2) + "<attributes>" + newline;

			// Iterate for each attribute
			for (String attname : classDocu.getAttributes()) {
				AttributeDocumentation attDocu = classDocu
						.getAttributeDocumentation(attname);
				result += indent(3) + "<attribute name=" + quote + attname + quote;
				// An empty terminology is left out, matching the parser's empty default.
				if (!attDocu.getTerminology().equalsIgnoreCase("")) {
					result += " terminology=" + quote + attDocu.getTerminology() + quote;
				}
				if (attDocu.getChilds() != null && attDocu.getChilds().size() > 0) {
					String childs = "";
					for (String child : attDocu.getChilds()) {
						childs = childs + child + ",";
					}
					childs = childs.substring(0, childs.length() - 1);
					result += " attributeChilds=" + quote + childs + quote;
				}
				// isVisible, like isAbstract, appears only when true.
				if (attDocu.isVisible()) {
					result += " isVisible=" + quote + attDocu.isVisible() + quote;
				}
				result += ">" + newline;

				// Iterate for each language
				for (DocumentationItem item : attDocu.getDocumentation()) {
					result += printXMLDocumentationItem(item, 4);
				}
				result += indent(3) + "</attribute>" + newline;
			}
			result += indent(2) + "</attributes>" + newline;
			result += indent(1) + "</class>" + newline;
		}
		result += "</RMDocumentation>";
		return result;
	}
	
	/**
	 * Writes one language block at the given depth with its help texts one level deeper; shorthelp
	 * comes before longhelp, an empty text is omitted, and both pass through preprocessString so
	 * markup inside help text stays character data.
	 */
	private static String printXMLDocumentationItem(DocumentationItem item, int depth) {
		String result = "";
		result += indent(depth) + "<language id=" + quote + item.getLanguage() + quote + ">" + newline;
		if (!item.getShortDocumentation().equalsIgnoreCase("")) {
			result += indent(depth+1) + "<shorthelp>" + preprocessString(item.getShortDocumentation()) + "</shorthelp>" + newline;
		}
		if (!item.getLongDocumentation().equalsIgnoreCase("")) {
			result += indent(depth+1) + "<longhelp>" + preprocessString(item.getLongDocumentation()) + "</longhelp>" + newline;
		}	
		result += indent(depth) + "</language>" + newline;
		return result;
	}
	
	/**
	 * Generates an empty documentation for a set of archetypes.
	 * 
	 * @param model
	 *            The model of the documentation.
	 * @param organization
	 *            The organization of the documentation.
	 * @param version
	 *            The version of the documentation.
	 * @param language
	 *            The language to generate the documentation.
	 * @param archetypes
	 *            The archetypes to generate the documentation.
	 * @return The documentation.
	 */
	public static Documentation generateEmptyDocumentation(String model,
            String organization, int version, String language,
            List<Archetype> archetypes, boolean elementsAsTypes) {
		String shortHelp = "";
        String longHelp = "";
        
        ArrayList<DocumentationItem> items = null;
        // One DocumentationItem with empty help in the given language is created once, and the
        // same instance goes into every class and attribute list built below.
        DocumentationItem item = new DocumentationItem(language, longHelp, shortHelp);
        
        List<CAttribute> cattributes = null;
        List<String> attList = null;
        // attributes maps each RM type name to its attribute names and doubles as the visited set,
        // so each type is expanded once across all archetypes.
        Hashtable<String, List<String>> attributes = new Hashtable<String, List<String>>();
        // The queue gives a breadth-first walk and is drained before the next archetype's root is
        // offered.
        Queue<CObject> queue = new LinkedBlockingQueue<CObject>();
        Hashtable<String, String> parents = new Hashtable<String, String>();
        
        for (Archetype archetype : archetypes) {
        	queue.offer(archetype.getDefinition());
	        while (!queue.isEmpty()) {
	            // Only CComplexObject children are offered after the root, so this cast holds as
	            // long as each definition is itself a CComplexObject.
	            CComplexObject node = (CComplexObject) queue.poll();
	            // A type can be queued twice before its first copy is expanded; this check skips
	            // the later copies.
	            if (!attributes.containsKey(node.getRmTypeName())) {
	                attList = new ArrayList<String>();
	                cattributes = node.getAttributes();
	                
	                if(node.getParent() != null) {
	                    // The node's parent is the attribute holding it and that attribute's
	                    // parent is the enclosing object, whose type is recorded as this type's
	                    // parent; only the first occurrence of a type records it, and the root
	                    // records none.
	                    parents.put(node.getRmTypeName(), ((CComplexObject) node.getParent().getParent()).getRmTypeName());
	                }
	                for (CAttribute attribute : cattributes) {
	                    attList.add(attribute.getRmAttributeName());
	                    for (CObject child : attribute.getChildren()) {
	                        // Children whose type is already expanded are not queued, and
	                        // non-complex constraints are never queued.
	                        if(child instanceof CComplexObject && !attributes.containsKey(((CComplexObject)child).getRmTypeName())) {
	                        	queue.offer(child);
	                        }
	                    }
	                }
	                // The attribute list comes from the first place the type is met; attributes
	                // constrained only at later occurrences of the same type are not added.
	                attributes.put(node.getRmTypeName(), attList);
	            }
	        }
        }
        
        Documentation result = new Documentation(organization, model, version, language, elementsAsTypes);
        // Hashtable key order is unspecified, so classes are added in no particular order.
        for (String className : attributes.keySet()) {
            items = new ArrayList<DocumentationItem>();
            items.add(item);
            ClassDocumentation classDocu = new ClassDocumentation(items);
            // Root types have no entry in parents, so their parent class is null.
            classDocu.setParentClass(parents.get(className));
            for(String attName : attributes.get(className)) {
                items = new ArrayList<DocumentationItem>();
                items.add(item);
                classDocu.addAttributeDocumentation(attName, new AttributeDocumentation(items));
            }
            result.addClassDocumentation(className, classDocu);
        }   
        
        return result;
    }
	
	/**
	 * Returns three spaces per level, e.g. depth 2 gives six spaces and depth 0 the empty string.
	 */
	private static String indent(int depth) {
		String indent = "   ";
		String result = "";
		for (int i = 0; i < depth; i++) {
			result += indent;
		}
		return result;
	}
	
	/**
	 * Escapes the five XML special characters, the ampersand first so entities added afterwards
	 * are not escaped again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". None of these characters is
	 * special to replaceAll's pattern or replacement syntax.
	 */
	private static String preprocessString(String str) {
		str = str.replaceAll("&", "&amp;");
		str = str.replaceAll("<", "&lt;");
		str = str.replaceAll(">", "&gt;");
		str = str.replaceAll("\"", "&quot;");
		str = str.replaceAll("'", "&#39;");
		return str;
	}
}
