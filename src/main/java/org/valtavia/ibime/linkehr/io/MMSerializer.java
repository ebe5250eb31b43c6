/*
 * Turns an archetype's constraint definition into XML text made of a <map> root and nested <node>
 * elements. It writes nodes for complex objects, for attributes and for lone primitive children,
 * and puts the archetype's description first under the root node. The public output methods pick a
 * sink (an in-memory string or a caller's byte stream) and wrap it as a CustomWriter. They then
 * run printHeader, printDefinition and the closing tag in that order, and flush and close the
 * sink. printDefinition recurses from object to attribute to child object, while further protected
 * printers write an indented element form with xsi:type attributes for slots, references,
 * assertions, domain types, primitives, intervals and the ontology.
 */
package org.valtavia.ibime.linkehr.io;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.ArchetypeSlot;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CDomainType;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.Cardinality;
import org.lorranex.am.constraintmodel.ConstraintRef;
import org.lorranex.am.constraintmodel.assertion.Assertion;
import org.lorranex.am.constraintmodel.assertion.AssertionVariable;
import org.lorranex.am.constraintmodel.assertion.ExpressionBinaryOperator;
import org.lorranex.am.constraintmodel.assertion.ExpressionItem;
import org.lorranex.am.constraintmodel.assertion.ExpressionLeaf;
import org.lorranex.am.constraintmodel.assertion.ExpressionOperator;
import org.lorranex.am.constraintmodel.assertion.ExpressionUnaryOperator;
import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CDateTime;
import org.lorranex.am.constraintmodel.primitive.CDuration;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.CReal;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.am.constraintmodel.primitive.CTime;
import org.lorranex.am.description.ResourceDescription;
import org.lorranex.am.description.ResourceDescriptionItem;
import org.lorranex.am.ontology.ArchetypeOntology;
import org.lorranex.am.ontology.DefinitionItem;
import org.lorranex.am.ontology.OntologyBinding;
import org.lorranex.am.ontology.OntologyBindingItem;
import org.lorranex.am.ontology.OntologyDefinitions;
import org.lorranex.am.ontology.QueryBindingItem;
import org.lorranex.am.ontology.TermBindingItem;
import org.lorranex.am.openehrprofile.datatypes.quantity.CDvOrdinal;
import org.lorranex.am.openehrprofile.datatypes.quantity.CDvQuantity;
import org.lorranex.am.openehrprofile.datatypes.quantity.CDvQuantityItem;
import org.lorranex.am.openehrprofile.datatypes.quantity.Ordinal;
import org.lorranex.am.openehrprofile.datatypes.text.CCodePhrase;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDate;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDateTime;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDuration;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvTime;
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Holds no per-document state, only three settings that are set when the instance is built. Each
 * output call writes one complete document and closes its sink.
 */
public class MMSerializer implements Serializer {

	public static final Charset UTF8 = Charset.forName("UTF-8");
	public static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	/**
	 * Used both to encode the byte stream in output(Archetype, OutputStream) and as the encoding
	 * named in the XML declaration, so the two agree for stream output.
	 */
	private Charset encoding = UTF8;
	/**
	 * Read by CustomStringWriter.writeln. CustomBufferedWriter calls newLine instead, which takes
	 * the same system property, so both sinks end lines the same way.
	 */
	private String lineSeparator;
	/**
	 * One indentation level: indent(3, w) writes it three times, giving 12 spaces.
	 */
	private String indent = "    ";

	public MMSerializer() {
		super();
		// Captured once, so every line written to the string sink uses the same ending.
		lineSeparator = System.getProperty("line.separator");
	}


	public String output(Archetype archetype) throws IOException {
		// Reading toString after output has closed the writer still works, because closing a
		// StringWriter has no effect on its content.
		CustomStringWriter writer = new CustomStringWriter();
		output(archetype, writer);
		return writer.toString();
	}

	/**
	 * The caller's stream is closed when output finishes. Closing the outer BufferedWriter closes
	 * the OutputStreamWriter, the BufferedOutputStream and the stream beneath them.
	 */
	public void output(Archetype archetype, OutputStream stream) throws IOException {
		// Bytes are buffered, characters are encoded with the configured charset, and text is
		// buffered again by the BufferedWriter layer.
		output(archetype, new CustomBufferedWriter(new OutputStreamWriter(
				new BufferedOutputStream(stream), encoding)));
	}

	public void output(Archetype archetype, CustomWriter writer)
			throws IOException {
		// The header opens <map>, the definition writes the node tree inside it, and </map> closes
		// it. The writer is then flushed and closed, so one writer serves exactly one document.
		printHeader(archetype, writer);
		printDefinition(archetype.getDefinition(), writer);
		writer.writeln("</map>");
		writer.flush();
		writer.close();
	}


	protected void printHeader(Archetype archetype, CustomWriter writer)
			throws IOException {
		// The declared encoding is the configured charset's name, UTF-8 by default. The string
		// variant declares it too, even though it writes no bytes.
		writer.writeln("<?xml version=\""+"1.0"+"\" encoding=\""
				+ encoding.name()+"\" standalone=\"no\"?>");
		// This element is opened here and closed only by output, so printHeader must be followed
		// by the definition and then </map>.
		writer.writeln("<map version=\"0.8.1\">");
	}

	/**
	 * Writes a folded DESCRIPTION node; a null description writes nothing. Fields written through
	 * printEmptyString or printEmptyStringMap always appear, even when null or empty, while the
	 * contributors list, the URI and other_details appear only when they have content.
	 */
	protected void printDescription(ResourceDescription description,
			CustomWriter writer) throws IOException {

		if (description == null)
			return;

	    // Every node in this serializer carries the same fixed CREATED and MODIFIED values, so
	    // these attributes do not vary between runs.
	    writer.writeln("<node CREATED="+"\"1258650551345\""+
	    		" FOLDED="+"\"true\""+
	    		" ID="+"\"DESCRIPTION\""+" MODIFIED="+"\"1258650551345\""+
	    		" TEXT="+"\"DESCRIPTION\""+">");

	    // The index 2 only becomes part of the node ID, which here is original_author2.
	    printEmptyStringMap("original_author", description.getOriginalAuthor(), 2, writer);

	    printNoneEmptyStringList("other_contributors", description.getOtherContributors(), 2, writer);

	    // A null lifecycle state still yields a node, with the text lifecycle_state: null.
	    printEmptyString("lifecycle_state", description.getLifecycleState(), 2, writer);

	    for (ResourceDescriptionItem descriptionItem : description.getDetails()) {
	    	// With several details, each one is wrapped in a node titled by its language code.
	    	// With a single detail, its fields go straight under DESCRIPTION, so the shape of the
	    	// tree changes when a second language is added.
	    	if (description.getDetails().size() > 1) {
		    	writer.writeln("<node CREATED=\"1258650551345\" "+
		    			"ID=\"details\" "+
		    			"MODIFIED=\"1258650551345\" "+
		    			"TEXT=\"" + descriptionItem.getLanguage().getCodeString() +
		    			"\">");
	    	}
	    	printDescriptionItem(descriptionItem, 3, writer);
	    	if (description.getDetails().size() > 1) {
		    	writer.writeln("</node>");
	    	}
	    }

	    // printNoneEmptyString writes an indented plain element, not a node, and writes nothing
	    // when the URI is null or empty.
	    printNoneEmptyString("resource_package_uri", description.getResourcePackageUri(), 2, writer);

	    printNoneEmptyStringMap("other_details", description.getOtherDetails(), 2, writer);

	    writer.writeln("</node>");
	}

	  protected void printDescriptionItem(ResourceDescriptionItem descriptionItem,
			  int index,
			  CustomWriter writer) throws IOException {



		  if (descriptionItem.getPurpose() != null) {
			  printEmptyString("purpose", descriptionItem.getPurpose(), index, writer);
		  }

		  if (descriptionItem.getKeywords() != null) {
			  printNoneEmptyStringList("keywords", descriptionItem.getKeywords(), index, writer);
		  }

		  if (descriptionItem.getUse() != null) {
			  printEmptyString("use", descriptionItem.getUse(), index, writer);
		  }

		  if (descriptionItem.getMisuse() != null) {
			  printEmptyString("misuse", descriptionItem.getMisuse(), index, writer);
		  }

		  if (descriptionItem.getCopyright() != null) {
			  printNoneEmptyString("copyright", descriptionItem.getCopyright(), index, writer);
		  }

		  if (descriptionItem.getOriginalResourceUri() != null) {
			  printNoneEmptyStringMap("original_resource_uri", descriptionItem.getOriginalResourceUri(), index, writer);
		  }

		  if (descriptionItem.getOtherDetails() != null) {
			  printNoneEmptyStringMap("other_details", descriptionItem.getOtherDetails(), index, writer);
		  }
	  }

  /**
   * Writes the code and the terminology as two leaf nodes; a null code phrase writes nothing.
   * index has no effect, because printEmptyString ignores it.
   */
  private void printCodePhrase(CodePhrase codePhrase, int index,
			CustomWriter writer) throws IOException {
		if (codePhrase == null)
			return;
	    printEmptyString("code_string", codePhrase.getCodeString(), index, writer);
	    printEmptyString("terminology_id", codePhrase.getTerminologyID().getValue(), index, writer);
	  }

  /**
   * Writes two key/value item blocks, text first and then description, each value escaped. A null
   * text or description appears as the word null. The item tags sit at index, with keys and values
   * one level deeper.
   */
  private void printDefinitionItem(DefinitionItem defItem, int index,
			CustomWriter writer) throws IOException {

	    if (defItem == null)
			return;

    	indent(index, writer); writer.writeln("<item>");
    	indent(index + 1 , writer);	writer.writeln("<key>text</key>");
    	indent(index + 1 , writer);	writer.writeln("<value>" + replaceSpecialCharacters(defItem.getText()) + "</value>");
    	indent(index, writer); writer.writeln("</item>");

    	indent(index , writer); writer.writeln("<item>");
    	indent(index + 1 , writer);	writer.writeln("<key>description</key>");
    	indent(index + 1 , writer);	writer.writeln("<value>" + replaceSpecialCharacters(defItem.getDescription()) + "</value>");
    	indent(index , writer); writer.writeln("</item>");

  }

	/**
	 * The wrapper node is written even for a null or empty map, giving an empty node. Each entry
	 * becomes a leaf whose ID is the escaped key and whose text is "key: value", in the map's own
	 * key order. The name itself is not escaped.
	 */
	private void printEmptyStringMap(String name, Map<String, String> stringMap,
			int index, CustomWriter writer) throws IOException {
		writer.writeln("<node CREATED="+"\"1258650551345\""+
				" ID=\""+name+index+"\""+" MODIFIED="+"\"1258650551345\""+
				" TEXT=\""+name+"\""+">");
		if (stringMap != null && !stringMap.isEmpty()) {
			Iterator<String> iterator = stringMap.keySet().iterator();
			String key;
			while (iterator.hasNext()) {
		        key = iterator.next();
			    writer.writeln("<node CREATED="+"\"1258650551345\""+
			    		" ID=\""+replaceSpecialCharacters(key)+"\""+" MODIFIED="+"\"1258650551345\""+
			    		" TEXT=\""+replaceSpecialCharacters(key)+": "+replaceSpecialCharacters(stringMap.get(key))+"\"/>");
		    }
		}
		writer.writeln("</node>");
	}

	/**
	 * Same layout as printEmptyStringMap, except that a null or empty map writes nothing at all
	 * instead of an empty wrapper.
	 */
	private void printNoneEmptyStringMap(String name,
			Map<String, String> stringMap, int index, CustomWriter writer)
			throws IOException {
		if (stringMap == null || stringMap.isEmpty()) {
			return;
		}
		writer.writeln("<node CREATED="+"\"1258650551345\""+
				" ID=\""+name+index+"\""+" MODIFIED="+"\"1258650551345\""+
				" TEXT=\""+name+"\""+">");
		Iterator<String> iterator = stringMap.keySet().iterator();
		String key;
		while (iterator.hasNext()) {
	        key = iterator.next();
		    writer.writeln("<node CREATED="+"\"1258650551345\""+
		    		" ID=\""+replaceSpecialCharacters(key)+"\""+" MODIFIED="+"\"1258650551345\""+
		    		" TEXT=\""+replaceSpecialCharacters(key)+": "+replaceSpecialCharacters(stringMap.get(key))+"\"/>");
	    }
		writer.writeln("</node>");
	}

	/**
	 * Always writes one leaf node, even for a null or empty value. The ID is the escaped value and
	 * the name is not escaped, so ("lifecycle_state", "a&b") gives ID a&amp;b and text
	 * lifecycle_state: a&amp;b. index is not used.
	 */
	private void printEmptyString(String name, String stringValue, int index,
			CustomWriter writer) throws IOException {
	    writer.writeln("<node CREATED="+"\"1258650551345\""+
	    		" ID=\""+replaceSpecialCharacters(stringValue)+"\""+" MODIFIED="+"\"1258650551345\""+
	    		" TEXT=\""+name+": "+replaceSpecialCharacters(stringValue)+"\"/>");
	}

	  /**
	   * Writes nothing for null or empty values, which is why callers pass literal "true"/"false"
	   * strings to force output. Otherwise it indents and writes <tag>escaped value</tag>, so
	   * ("is_ordered", "true", 3) gives twelve spaces and <is_ordered>true</is_ordered>.
	   */
	  private void printNoneEmptyString(String tagName, String stringValue, int index, CustomWriter writer)
	      throws IOException {
	    if (StringUtils.isNotEmpty(stringValue)) {
	      indent(index, writer); writer.write("<"+tagName+">");
	      writer.write(replaceSpecialCharacters(stringValue));
	      writer.writeln("</"+tagName+">");
	    }
	  }

	  private String replaceSpecialCharacters(String string) {
		  // The ampersand is replaced first so that the entities added by the later replacements
		  // are not escaped again; "a<b&c" becomes "a&lt;b&amp;c". Double quotes are escaped for
		  // attribute values, and null gives "null", as concatenation does.
		  return String.valueOf(string).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
	  }

	/**
	 * Writes nothing for a null or empty list. Otherwise it writes a folded node whose ID is the
	 * bare name with no index suffix, then one leaf per element in list order, using the escaped
	 * element as both ID and text.
	 */
	private void printNoneEmptyStringList(String name, List<String> list,
			int index, CustomWriter writer) throws IOException {
		if (list == null || list.isEmpty()) {
			return;
		}
		writer.writeln("<node CREATED="+"\"1258650551345\""+
				" FOLDED="+"\"true\"" +
				" ID=\""+name+"\""+" MODIFIED="+"\"1258650551345\""+
				" TEXT=\""+name+"\""+">");
		int len = list.size();
		for (int i = 0; i < len; i++) {
			writer.writeln("<node CREATED="+"\"1258650551345\""+
					" ID=\""+replaceSpecialCharacters(list.get(i))+"\""+" MODIFIED="+"\"1258650551345\""+
					" TEXT=\""+replaceSpecialCharacters(list.get(i))+"\"/>");
		}
		writer.writeln("</node>");
	}

	/**
	 * Entry point of the node tree, with the root at index 1. The node printers write no
	 * indentation, so the index they pass down does not change the text they produce.
	 */
	protected void printDefinition(CComplexObject complexObject,
			CustomWriter writer) throws IOException {
		if (complexObject == null)
			return;

	    printCComplexObjectTop(complexObject, 1, writer);
	}

	  /**
	   * Root node: its ID is the object path, and its text is the RM type name followed by the
	   * escaped node text looked up in the archetype. The description is printed before any
	   * attribute, so it becomes the first child of the root.
	   */
	  protected void printCComplexObjectTop(CComplexObject object, int index, CustomWriter writer)
		      throws IOException {
	    writer.writeln("<node CREATED="+"\"1258650551345\""+
	    					" ID=\""+object.path()+"\""+
	    					" MODIFIED="+"\"1258650551345\""+
	    					" TEXT=\""+object.getRmTypeName()+
	    					" "+
	    					replaceSpecialCharacters(object.getArchetype().getNodeText(object.getNodeID())) +
	    					"\""+">");

	    printDescription(object.getArchetype().getDescription(), writer);
	    
		// When the object allows anything, no attributes are written, and its node holds only the
		// description.
		if (!object.isAnyAllowed())
			for (CAttribute attribute : object.getAttributes()) {
				printCAttribute(attribute, index, writer);
			}

		writer.writeln("</node>");
	  }

	  /**
	   * Same as the root but without the description. Recursion runs object → attribute → object,
	   * so the nesting of nodes follows the constraint tree.
	   */
	  protected void printCComplexObject(CComplexObject cobject, int index, CustomWriter writer) throws IOException {
	    writer.writeln("<node CREATED="+"\"1258650551345\""+
				" ID=\""+cobject.path()+"\""+
				" MODIFIED="+"\"1258650551345\""+
				" TEXT=\""+cobject.getRmTypeName()+
				" " +
				replaceSpecialCharacters(cobject.getArchetype().getNodeText(cobject.getNodeID())) +
				"\""+">");

		if (!cobject.isAnyAllowed())
			for (CAttribute attr : cobject.getAttributes()){
				printCAttribute(attr, index, writer);
			}

	    writer.writeln("</node>");
	  }

	  /**
	   * Opening and closing tags are indented at index. The reference goes through
	   * printEmptyString, which writes a node line without indentation.
	   */
	  protected void printConstraintRef(ConstraintRef constraintRef,
			  int index,
			  CustomWriter writer) throws IOException {
		  indent(index, writer);
		  writer.writeln("<children xsi:type=\"at:CONSTRAINT_REF\">");
	      
	      printCObjectElements(constraintRef, index+1, writer);

	      printEmptyString("reference", constraintRef.getReference(), index+1, writer);
	    
	      indent(index, writer);
	      writer.writeln("</children>");
	   }
	  

	  /**
	   * Same pattern as printConstraintRef, with the target path in place of the reference.
	   */
	  protected void printArchetypeInternalRef(ArchetypeInternalRef internalRef,
			  int index,
			  CustomWriter writer) throws IOException {

		  indent(index, writer);
		  writer.writeln("<children xsi:type=\"at:ARCHETYPE_INTERNAL_REF\">");

	      printCObjectElements(internalRef, index+1, writer);

	      printEmptyString("target_path", internalRef.getTargetPath(), index+1, writer);
	    
	      indent(index, writer);
	      writer.writeln("</children>");
	  }
	  
	  /**
	   * Each include and exclude assertion gets its own wrapper, and all includes are written
	   * before any exclude. When the slot allows anything, or a list is null, that part is left
	   * out and only the slot element remains.
	   */
	  protected void printArchetypeSlot(ArchetypeSlot archetypeSlot, int index, CustomWriter writer)
			  throws IOException {

		  indent(index, writer);
		  writer.writeln("<children xsi:type=\"at:ARCHETYPE_SLOT\">");

	      printCObjectElements(archetypeSlot, index+1, writer);

	      if (!archetypeSlot.isAnyAllowed()){
		      if (archetypeSlot.getIncludes() != null){
		          for (Assertion includeAssertion : archetypeSlot.getIncludes()){
				      indent(index + 1, writer); writer.writeln("<includes>");
		              printAssertion(includeAssertion, index+2, writer);
				      indent(index + 1, writer); writer.writeln("</includes>");
		          }
		      }
		      if (archetypeSlot.getExcludes() != null){
		          for (Assertion excludeAssertion : archetypeSlot.getExcludes()){
				      indent(index + 1, writer); writer.writeln("<excludes>");
		              printAssertion(excludeAssertion, index+2, writer);
				      indent(index + 1, writer); writer.writeln("</excludes>");
		          }
		      }
	      }

	      indent(index, writer);
	      writer.writeln("</children>");
	  }

	  /**
	   * Writes the tag and string expression as nodes, even when null, then the expression tree
	   * under the expression tag, then one variables block per variable with its name and
	   * definition.
	   */
	  protected void printAssertion(Assertion assertion, int index, CustomWriter writer)
	  		throws IOException {
	      printEmptyString("tag", assertion.getTag(), index, writer);
	      printEmptyString("string_expression", assertion.getStringExpression(), index, writer);
	      printExpressionItem("expression", assertion.getExpression(), index, writer);
	      if (assertion.getVariables() != null)
	          for (AssertionVariable variable : assertion.getVariables()){
				  indent(index, writer); writer.writeln("<variables>");
				  printEmptyString("name", variable.getName(), index + 1, writer);
				  printEmptyString("definition", variable.getDefinition(), index + 1, writer);
				  indent(index, writer); writer.writeln("</variables>");
	          }
	  }


	  /**
	   * Dispatches on the runtime class. Leaves and operators have their own printers; any other
	   * item gets an EXPR_ITEM element holding only its type. The tag argument names the element,
	   * so the same code serves expression, operand, left_operand and right_operand.
	   */
	  protected void printExpressionItem(String tag, ExpressionItem item, int index, CustomWriter writer)
	  		throws IOException {

		  if (item instanceof ExpressionLeaf)
			  printExpressionLeaf(tag, (ExpressionLeaf) item, index, writer);
		  else if (item instanceof ExpressionOperator)
			  printExpressionOperator(tag, (ExpressionOperator) item, index, writer);
		  else {
		      indent(index, writer);
			  writer.writeln("<" + tag + " xsi:type=\"at:EXPR_ITEM\">");
			  
			  printEmptyString("type", item.getType(), index + 1, writer);

		      indent(index, writer);
			  writer.writeln("</" + tag + ">");
		  }
	  }

	/**
	 * The leaf's item is written through toString, and the reference type by its enum constant
	 * name.
	 */
	protected void printExpressionLeaf(String tag, ExpressionLeaf leaf,
			int index, CustomWriter writer) throws IOException {

	      indent(index, writer);
		  writer.writeln("<" + tag + " xsi:type=\"at:EXPR_LEAF\">");
		  
		  printEmptyString("type", leaf.getType(), index + 1, writer);
		  printEmptyString("item", leaf.getItem().toString(), index + 1, writer);
		  printEmptyString("reference_type", leaf.getReferenceType().name(), index+1, writer);

	      indent(index, writer);
		  writer.writeln("</" + tag + ">");
	}

	/**
	 * A unary operator carries one operand, and a binary operator a left operand followed by a
	 * right one. Each operand is printed recursively one level deeper, so an operator tree three
	 * levels deep nests three element levels below the starting index. Any other operator gets
	 * only the shared operator elements.
	 */
	protected void printExpressionOperator(String tag,
			ExpressionOperator operator, int index, CustomWriter writer)
			throws IOException {

		if (operator instanceof ExpressionUnaryOperator) {
		      indent(index, writer);
			  writer.writeln("<" + tag + " xsi:type=\"at:EXPR_UNARY_OPERATOR\">");
			  
		      printExpressionOperatorElements(operator, index + 1, writer);
		      
			  printExpressionItem("operand", 
					  ((ExpressionUnaryOperator) operator).getOperand(), 
					  index+1, 
					  writer);
			  
		      indent(index, writer);
			  writer.writeln("</" + tag + ">");
		}
		else if (operator instanceof ExpressionBinaryOperator) {
			ExpressionBinaryOperator binaryOperator = (ExpressionBinaryOperator) operator;

			
		      indent(index, writer);
			  writer.writeln("<" + tag + " xsi:type=\"at:EXPR_BINARY_OPERATOR\">");
			  
		      printExpressionOperatorElements(operator, index + 1, writer);
		      
			  printExpressionItem("left_operand", 
					  binaryOperator.getLeftOperand(), 
					  index+1, 
					  writer);
			  
			  printExpressionItem("right_operand", 
					  binaryOperator.getRightOperand(), 
					  index+1, 
					  writer);
			  
		      indent(index, writer);
			  writer.writeln("</" + tag + ">");
		}
		else {
		      indent(index, writer);
			  writer.writeln("<" + tag + " xsi:type=\"at:EXPR_OPERATOR\">");
			  
		      printExpressionOperatorElements(operator, index + 1, writer);
			  
		      indent(index, writer);
			  writer.writeln("</" + tag + ">");
		}
	}

	  /**
	   * The operator is written as the ordinal of its enum constant, so reordering that enum's
	   * constants changes the number written for the same expression. The precedence flag is spelt
	   * out as true or false.
	   */
	  protected void printExpressionOperatorElements(ExpressionOperator operator, int index, CustomWriter writer)
				throws IOException {
		  
		  printEmptyString("type", operator.getType(), index, writer);
		  
		  printEmptyString("operator", 
				  String.valueOf(operator.getOperator().ordinal()),
				  index, 
				  writer);
		  
		  printEmptyString("precedence_overridden", 
				  operator.isPrecedenceOverridden() ? "true" : "false",
				  index, 
				  writer);
	  }	  

	/**
	 * Writes a folded node titled by the attribute name. When the only child is a primitive
	 * object, it becomes one self-closing leaf carrying its path and RM type, with no further
	 * recursion. Otherwise each child goes to printCObject at index+1, so an attribute with two
	 * complex children yields two nested object nodes.
	 */
	protected void printCAttribute(CAttribute attribute, int index,
			CustomWriter writer) throws IOException {
		writer.writeln("<node CREATED="+"\"1258650551345\""+
				" FOLDED="+"\"true\""+
				" ID=\""+attribute.path()+"\""+
				" MODIFIED="+"\"1258650551345\""+
				" TEXT=\""+attribute.getRmAttributeName()+
				"\""+">");

		if (!attribute.isAnyAllowed()){

			List<CObject> children = attribute.getChildren();
			if (children.size() == 1 &&
					children.get(0) instanceof CPrimitiveObject) {
				CObject primitive = children.get(0);
				writer.writeln("<node CREATED="+"\"1258650551345\""+
						" ID=\""+primitive.path()+"\""+
						" MODIFIED="+"\"1258650551345\""+
						" TEXT=\""+primitive.getRmTypeName()+
						"\"/>");
			} else {
				for (CObject childOrAlternative: attribute.getChildren()){
					printCObject(childOrAlternative, index+1, writer);
				}
			}

		}
		writer.writeln("</node>");
	}


	/**
	 * The type tests run in order and stop at the first match. A complex object continues the
	 * recursion through printCComplexObject.
	 */
	protected void printCObject(CObject cobject, int index, CustomWriter writer)
			throws IOException {
		if (cobject instanceof CDomainType) {
		}
		else if (cobject instanceof CPrimitiveObject) {
		}
		else if (cobject instanceof CComplexObject) {
			printCComplexObject((CComplexObject) cobject, index, writer);
		}
		else if (cobject instanceof ArchetypeInternalRef) {
		}
		else if (cobject instanceof ConstraintRef) {
		}
		else if (cobject instanceof ArchetypeSlot) {
		}
	}

	protected void printCObjectElements(CObject cobject, int index,
			CustomWriter writer) throws IOException {
	}

	/**
	 * Null occurrences write nothing. The interval fields are placed two levels below the wrapper
	 * tag.
	 */
	protected void printOccurrences(Interval occurrences, int index,
			CustomWriter writer) throws IOException {

		if (occurrences == null)
			return;
	    
		indent(index, writer); 	writer.writeln("<occurrences>");
		printInterval(occurrences, index + 2, writer);
	    indent(index, writer);	writer.writeln("</occurrences>");
	}

	  /**
	   * Both flags are always written as true or false. The interval element is written even when
	   * the cardinality has no interval; it is then empty, because printInterval returns on null.
	   */
	  protected void printCardinality(Cardinality cardinality, int index,
			  CustomWriter writer) throws IOException {
		  if (cardinality.isOrdered()) { 
			  printNoneEmptyString("is_ordered","true", index, writer); }
		  else {
			  printNoneEmptyString("is_ordered","false", index, writer); }
		  if (cardinality.isUnique()) { 
			  printNoneEmptyString("is_unique","true", index, writer); }
		  else {
			  printNoneEmptyString("is_unique","false", index, writer); }
		  indent(index, writer); writer.writeln("<interval>");
		  printInterval(cardinality.getInterval(), index+1, writer);
		  indent(index, writer); writer.writeln("</interval>");
	  }

	  /**
	   * Chooses the printer by runtime class. An unsupported subclass adds nothing to the document
	   * and only prints a message on standard error.
	   */
	  protected void printCDomainType(CDomainType cdomain, int index, CustomWriter writer)
		      throws IOException {


		if (cdomain instanceof CCodePhrase)
			printCCodePhrase((CCodePhrase) cdomain, index, writer);

		else if (cdomain instanceof CDvOrdinal)
			printCDvOrdinal((CDvOrdinal) cdomain, index, writer);

		else if (cdomain instanceof CDvQuantity)
			printCDvQuantity((CDvQuantity) cdomain, index, writer);


		else
			System.err.println("Cannot serialize CDomainType of type '"
					+ cdomain.getClass().getName() + "'!");

	}

	  /**
	   * The terminology is written when present. Each code becomes its own code_list element, and
	   * empty codes are dropped by printNoneEmptyString.
	   */
	  protected void printCCodePhrase(CCodePhrase cp, int index, CustomWriter writer)
	      throws IOException {
		  indent(index, writer); writer.writeln("<children xsi:type=\"at:C_CODED_TEXT\">");
		  printCObjectElements(cp, index + 1, writer); 
		  if (cp.getTerminologyId() != null)
			  printNoneEmptyString("terminology", 
					  cp.getTerminologyId().getValue(), 
					  index + 1, 
					  writer);
		  if (cp.getCodeList() != null) {
	          List <String> codes = cp.getCodeList();
	          int last = codes.size();
	          for (int i=0; i<last; i++)
	        	  printNoneEmptyString("code_list", codes.get(i), index + 1, writer);
		  }
		  indent(index, writer); writer.writeln("</children>");
	  }

	/**
	 * Writes one list block per ordinal, in list order: the numeric value as a node, then the
	 * symbol code phrase inside a symbol wrapper. A null list leaves only the opening and closing
	 * tags.
	 */
	protected void printCDvOrdinal(CDvOrdinal cdvo, int index,
			CustomWriter writer) throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"at:C_ORDINAL\">");
		printCObjectElements(cdvo, index + 1, writer);
	  if (cdvo.getList() != null) {
	      List<Ordinal> ordinals = cdvo.getList();
	      int last = ordinals.size();
	      for (int i=0; i<last; i++) {
				Ordinal ordinal = ordinals.get(i);
			    indent(index + 1, writer); writer.writeln("<list>");
			    printEmptyString("value", String.valueOf(ordinal.getValue()), index + 2, writer);
		        indent(index + 2, writer); writer.writeln("<symbol>");
			    printCodePhrase(ordinal.getSymbol(), index + 3, writer);
		        indent(index + 2, writer); writer.writeln("</symbol>");
			    indent(index + 1, writer); writer.writeln("</list>");
	      }
	  }
	  indent(index, writer);
	  writer.writeln("</children>");
	}

	/**
	 * The property code phrase is optional. Each quantity item gets a list block holding its
	 * magnitude interval, when present, and its units; the units are written even when null.
	 */
	protected void printCDvQuantity(CDvQuantity cdvq, int index,
			CustomWriter writer) throws IOException {
	    indent(index, writer); writer.writeln("<children xsi:type=\"at:C_QUANTITY\">");
	    printCObjectElements(cdvq, index + 1, writer);
	    CodePhrase cp = cdvq.getProperty();
	    if (cp!=null) {
	    indent(index + 1, writer); writer.writeln("<property>");
	    printCodePhrase(cp, index + 2, writer);
	    indent(index + 1, writer); writer.writeln("</property>");
	    }
	    if (cdvq.getList()!=null) {
	    	for (CDvQuantityItem attrv : cdvq.getList()) {
	    		indent(index + 1, writer); writer.writeln("<list>");
	    		if (attrv.getValue()!=null) {
	    		indent(index + 2, writer); writer.writeln("<magnitude>");
	            printInterval(attrv.getValue(), index + 3, writer);
	            indent(index + 2, writer); writer.writeln("</magnitude>");
	    		}
	            printEmptyString("units", attrv.getUnits(), index + 2, writer);
	    		indent(index + 1, writer); writer.writeln("</list>");
	    	}
	    }
	    indent(index, writer);
	    writer.writeln("</children>");
	  }

  /**
   * Writes an ontology block at fixed levels starting at 1, so no index is taken. name supplies
   * only the specialisation depth.
   */
  protected void printOntology(ArchetypeOntology ontology, String name, CustomWriter writer) throws IOException {
    if (ontology == null)
    	return;
    indent(1, writer); writer.writeln("<ontology>");
	  printNoneEmptyStringList("terminologies_available", ontology.getTerminologies(), 2, writer);
	  // The depth is the number of dots in name: "a.b.c" gives 2, and a name with no dot, or a
	  // null name under commons-lang countMatches, gives 0.
	  printNoneEmptyString("specialisation_depth", String.valueOf(StringUtils.countMatches(name, ".")), 2, writer);
	  if (ontology.getTermDefinitionsList() != null) {
		  // Each language's definitions form one term_definitions block, with a terms entry per
		  // code holding its text and description items.
		  for (OntologyDefinitions definition : ontology.getTermDefinitionsList()) {
			indent(2, writer); writer.writeln("<term_definitions>");
    	  	printEmptyString("language", definition.getLanguage(), 3, writer);
			  for (DefinitionItem item : definition.getDefinitions()) {
	        	  indent(3, writer); writer.writeln("<terms>");
	        	  printEmptyString("code", item.getCode(), 4, writer);
	        	  indent(4, writer); writer.writeln("<items>");
	        	  printDefinitionItem(item, 5, writer);
	        	  indent(4, writer); writer.writeln("</items>");
	        	  indent(3, writer); writer.writeln("</terms>");
			  }
			  indent(2, writer); writer.writeln("</term_definitions>");
		  }
	  }
	  // Constraint definitions use the same layout as term definitions.
	  if (ontology.getConstraintDefinitionsList() != null) {
		  for (OntologyDefinitions definition : ontology.getConstraintDefinitionsList()) {
			  indent(2, writer); writer.writeln("<constraint_definitions>");
    	  	printEmptyString("language", definition.getLanguage(), 3, writer);
			  for (DefinitionItem item : definition.getDefinitions()) {
	        	  indent(3, writer); writer.writeln("<terms>");
	        	  printEmptyString("code", item.getCode(), 4, writer);
	        	  indent(4, writer); writer.writeln("<items>");
	        	  printDefinitionItem(item, 5, writer);
	        	  indent(4, writer); writer.writeln("</items>");
	        	  indent(3, writer); writer.writeln("</terms>");
			  }
			  indent(2, writer); writer.writeln("</constraint_definitions>");
		  }
	  }
	  if (ontology.getTermBindingList() != null) {
		  for (OntologyBinding binding : ontology.getTermBindingList()) {
			  indent(2, writer); writer.writeln("<term_bindings>");
    	  	printEmptyString("terminology", binding.getTerminology(), 3, writer);
			  for (OntologyBindingItem item : binding.getBindingList()) {
				  // Every item in a term binding is cast to TermBindingItem; any other item type
				  // stops serialization with a ClassCastException.
				  TermBindingItem binditem = (TermBindingItem) item;
				  // One bindings entry is written per term, repeating the code, so a code bound to
				  // two terms yields two entries.
				  for (String term : binditem.getTerms()) {
		        	  indent(3, writer); writer.writeln("<bindings>");
	        	  printEmptyString("code", binditem.getCode(), 4, writer);
	        	  printEmptyString("value", term, 4, writer);
		        	  indent(3, writer); writer.writeln("</bindings>");
				  }
		  	  }
	          indent(2, writer); writer.writeln("</term_bindings>");
		  }
	  }
	  if (ontology.getConstraintBindingList() != null) {
		  for (OntologyBinding binding : ontology.getConstraintBindingList()) {
			  indent(2, writer); writer.writeln("<constraint_bindings>");
    	  	printEmptyString("terminology", binding.getTerminology(), 3, writer);
			  for (OntologyBindingItem item : binding.getBindingList()) {
				  // Constraint bindings hold query items, and the value written is the query's
				  // URL.
				  QueryBindingItem binditem = (QueryBindingItem) item;
	        	  indent(3, writer); writer.writeln("<bindings>");
		        	  printEmptyString("code", binditem.getCode(), 4, writer);
		        	  printEmptyString("value", binditem.getQuery().getUrl(), 4, writer);
	        	  indent(3, writer); writer.writeln("</bindings>");
		  	  }
	          indent(2, writer); writer.writeln("</constraint_bindings>");
		  }
	  }
    indent(1, writer); writer.writeln("</ontology>");
  }


	/**
	 * A primitive object without an item writes nothing at all. Otherwise the item's opening line
	 * is indented once before the type test, each branch writes its own tag on that line, and the
	 * matching close follows after the chain.
	 */
	protected void printCPrimitiveObject(CPrimitiveObject cprimitive, int index,
			CustomWriter writer) throws IOException {
	    CPrimitive cp = cprimitive.getItem();
	    if (cp != null) {
	    	indent(index, writer); writer.writeln("<children xsi:type=\"at:C_PRIMITIVE_OBJECT\">");
	    	printCObjectElements(cprimitive, index + 1, writer);
	    	indent(index + 1, writer);
		    if (cp instanceof CBoolean) {
		    	writer.writeln("<item xsi:type=\"at:C_BOOLEAN\">");
		      	printCBoolean((CBoolean) cp, index + 2, writer);
		    }
		    else if (cp instanceof CDate) {
		    	writer.writeln("<item xsi:type=\"at:C_DATE\">");
		      	printCDate((CDate) cp, index + 2, writer);
		    }
		    else if (cp instanceof CDateTime) {
		    	writer.writeln("<item xsi:type=\"at:C_DATE_TIME\">");
		      	printCDateTime((CDateTime) cp, index + 2, writer);
		    }
		    else if (cp instanceof CTime) {
		    	writer.writeln("<item xsi:type=\"at:C_TIME\">");
		      	printCTime((CTime) cp, index + 2, writer);
		    }
		    else if (cp instanceof CDuration) {
		    	writer.writeln("<item xsi:type=\"at:C_DURATION\">");
		      	printCDuration((CDuration) cp, index + 2, writer);
		    }
		    else if (cp instanceof CInteger) {
		    	writer.writeln("<item xsi:type=\"at:C_INTEGER\">");
		      	printCInteger((CInteger) cp, index + 2, writer);
		    }
		    else if (cp instanceof CReal) {
		    	writer.writeln("<item xsi:type=\"at:C_REAL\">");
		      	printCReal((CReal) cp, index + 2, writer);
		    }
		    else if (cp instanceof CString) {
		    	writer.writeln("<item xsi:type=\"at:C_STRING\">");
		      	printCString((CString) cp, index + 2, writer);
		    }
		    else {
		    	// An unknown primitive still gets a C_PRIMITIVE item element, but with no content,
		    	// plus a message on standard error.
		    	writer.writeln("<item xsi:type=\"at:C_PRIMITIVE\">");
		    	System.err.println("Cannot serialize CPrimitive of type '" +
						cp.getClass().getName() + "'!");
		    }
	    	indent(index + 1, writer);
	    	writer.writeln("</item>");
	    	indent(index, writer);
	    	writer.writeln("</children>");
	    }
	  }

	/**
	 * Both validity flags are always written; the assumed value is written only when one is set.
	 */
	protected void printCBoolean(CBoolean cboolean, int index,
			CustomWriter writer) throws IOException {
	    if (cboolean.isTrueValid())
		      printNoneEmptyString("true_valid", "true", index, writer);
	    else
		      printNoneEmptyString("true_valid", "false", index, writer);
	    if (cboolean.isFalseValid())
		      printNoneEmptyString("false_valid", "true", index, writer);
	    else
		      printNoneEmptyString("false_valid", "false", index, writer);
	    if (cboolean.hasAssumedValue())
		      printNoneEmptyString("assumed_value", (cboolean.assumedValue()) ? "true" : "false", index, writer);
	}

	/**
	 * Pattern, range and assumed value are each optional, and the range wraps its interval one
	 * level deeper.
	 */
	protected void printCDate(CDate cdate, int index, CustomWriter writer)
			throws IOException {
	    if (cdate.getPattern() != null)
	      printNoneEmptyString("pattern", cdate.getPattern(), index, writer);
	    if (cdate.getInterval() != null) {
		      indent(index, writer); writer.writeln("<range>");
	      	  printInterval(cdate.getInterval(), index+1 , writer);
		      indent(index, writer); writer.writeln("</range>");
	    }
	    if (cdate.hasAssumedValue())
	      printNoneEmptyString("assumed_value", cdate.assumedValue().toString(), index, writer);
	}

  /**
   * Same layout as printCDate.
   */
  protected void printCDateTime(CDateTime cdatetime, int index,
		  CustomWriter writer) throws IOException {
    if (cdatetime.getPattern() != null)
      printNoneEmptyString("pattern", cdatetime.getPattern(), index, writer);
    if (cdatetime.getInterval() != null) {
        indent(index, writer); writer.writeln("<range>");
        printInterval(cdatetime.getInterval(), index+1 , writer);
        indent(index, writer); writer.writeln("</range>");
    }
    if (cdatetime.hasAssumedValue())
      printNoneEmptyString("assumed_value", cdatetime.assumedValue().toString(), index, writer);
  }

  protected void printCTime(CTime ctime, int index, CustomWriter writer)
				throws IOException {
    if (ctime.getPattern() != null)
      printNoneEmptyString("pattern", ctime.getPattern(), index, writer);
    if (ctime.getInterval() != null) {
        indent(index, writer); writer.writeln("<range>");
        printInterval(ctime.getInterval(), index+1 , writer);
        indent(index, writer); writer.writeln("</range>");
    }
    if (ctime.hasAssumedValue())
      printNoneEmptyString("assumed_value", ctime.assumedValue().toString(), index, writer);
  }


  /**
   * The duration's value is written through toString under the pattern tag, followed by the
   * optional range and assumed value.
   */
  protected void printCDuration(CDuration cduration, int index,
		  CustomWriter writer) throws IOException {
    if (cduration.getValue() != null)
      printNoneEmptyString("pattern", cduration.getValue().toString(), index, writer);
    if (cduration.getInterval() != null) {
        indent(index, writer); writer.writeln("<range>");
        printInterval(cduration.getInterval(), index+1 , writer);
        indent(index, writer); writer.writeln("</range>");
    }
    if (cduration.hasAssumedValue())
      printNoneEmptyString("assumed_value", cduration.assumedValue().toString(), index, writer);
  }

  /**
   * Allowed values come first, one list element each, then the range, then the assumed value.
   */
  protected void printCInteger(CInteger cinteger, int index,
		  CustomWriter writer) throws IOException {
    if (cinteger.getList() != null)
    	printList(cinteger.getList(), index, writer);
    if (cinteger.getInterval() != null) {
        indent(index, writer); writer.writeln("<range>");
        printInterval(cinteger.getInterval(), index+1 , writer);
        indent(index, writer); writer.writeln("</range>");
    }
    if (cinteger.hasAssumedValue())
      printNoneEmptyString("assumed_value", cinteger.assumedValue().toString(), index, writer);
  }

  /**
   * Same order as printCInteger.
   */
  protected void printCReal(CReal creal, int index, CustomWriter writer)
			throws IOException {
    if (creal.getList() != null)
    	printList(creal.getList(), index, writer);
    if (creal.getInterval() != null) {
        indent(index, writer); writer.writeln("<range>");
        printInterval(creal.getInterval(), index+1 , writer);
        indent(index, writer); writer.writeln("</range>");
    }
    if (creal.hasAssumedValue())
        printNoneEmptyString("assumed_value", creal.assumedValue().toString(), index, writer);
  }

  /**
   * Strings have no range here: the pattern comes first, then the allowed values, then the assumed
   * value.
   */
  protected void printCString(CString cstring, int index, CustomWriter writer)
			throws IOException {
	if (cstring.getPattern() != null)
		printNoneEmptyString("pattern",  cstring.getPattern(), index, writer);
    if (cstring.getList() != null)
    	printList(cstring.getList(), index, writer);
    if (cstring.hasAssumedValue())
		printNoneEmptyString("assumed_value", cstring.assumedValue().toString(), index, writer);
  }






	/**
	 * Writes one list element per entry via toString, in order. Entries whose text is empty are
	 * skipped.
	 */
	protected void printList(List list, int index, CustomWriter writer) throws IOException {
		if (list == null)
			return;

        int listSize = list.size();
        for (int j = 0; j < listSize; j++){
 		      printNoneEmptyString("list", list.get(j).toString(), index, writer);
        }
	}

  /**
   * Infers the bound type from the first check that matches either bound, so a lower Integer with
   * an upper Double counts as integer. Only real intervals add the has_maximum and has_minimum
   * flags. Flags and bounds are both written upper first, then lower.
   */
  protected void printInterval(Interval interval, int index, CustomWriter writer)
		      throws IOException {

	if (interval == null)
		return;

	String intervalType = null;
	Comparable lower = interval.getLower();
	Comparable upper = interval.getUpper();

	if (lower instanceof Integer || upper instanceof Integer )
		intervalType = "integer";
	else if (lower instanceof Double || upper instanceof Double )
		intervalType = "real";
	else if (lower instanceof DvDateTime || upper instanceof DvDateTime )
		intervalType = "date_time";
	else if (lower instanceof DvDate || upper instanceof DvDate )
		intervalType = "date";
	else if (lower instanceof DvTime || upper instanceof DvTime )
		intervalType = "time";
	else if (lower instanceof DvDuration || upper instanceof DvDuration )
		intervalType = "duration";

	printNoneEmptyString("includes_maximum", interval.isUpperInclusive()?"true":"false", index, writer);
	printNoneEmptyString("includes_minimum", interval.isLowerInclusive()?"true":"false", index, writer);
	// For example, a real interval with lower 0.0 and no upper writes includes_maximum,
	// includes_minimum, has_maximum false, has_minimum true and minimum 0.0, and no maximum.
	if (intervalType != null && intervalType.equals("real")) {
		if (upper != null) {
			printNoneEmptyString("has_maximum", "true", index+1, writer);
		} else {
			printNoneEmptyString("has_maximum", "false", index, writer);
		}
		if (lower != null) {
			printNoneEmptyString("has_minimum", "true", index+1, writer);
		} else {
			printNoneEmptyString("has_minimum", "false", index, writer);
		}
	}
	// A null bound is left out, and the other bound is still written.
	if (upper != null)
		printNoneEmptyString("maximum", upper.toString(), index, writer);
	if (lower != null)
		printNoneEmptyString("minimum", lower.toString(), index, writer);

  }

  /**
   * Writes the indent unit index times; zero or a negative index writes nothing.
   */
  private void indent(int index, CustomWriter writer) throws IOException {
	for (int i=0; i<index; i++)
		writer.write(indent);
  }



	/**
	 * Minimal sink shared by all the printers, so the same code can fill a string or a stream.
	 */
	interface CustomWriter {
		void writeln(String string) throws IOException;
		void write(String string) throws IOException;
		void flush() throws IOException;
		void close() throws IOException;
	}

	/**
	 * writeln ends each line with newLine, which uses the platform line separator.
	 */
	class CustomBufferedWriter extends BufferedWriter implements CustomWriter {

		public CustomBufferedWriter(Writer w) {
			super(w);
		}

		public void writeln(String string) throws IOException {
			super.write(string);
			newLine();
		}

		public void write(String string) throws IOException {
			super.write(string);
		}

		public void flush() throws IOException {
			super.flush();
		}

		/**
		 * Closing also closes the wrapped writer chain down to the caller's stream.
		 */
		public void close() throws IOException {
			super.close();
		}

	}

	/**
	 * An inner class, so it reads the enclosing serializer's lineSeparator and can exist only with
	 * an MMSerializer instance.
	 */
	class CustomStringWriter extends StringWriter implements CustomWriter {

		public void writeln(String string) {
			super.write(string);
			super.write(lineSeparator);
		}

		public void write(String string) {
			super.write(string);
		}

		public void flush() {
			super.flush();
		}

		/**
		 * Closing a StringWriter has no effect, so toString still returns the text afterwards.
		 */
		public void close() throws IOException {
			super.close();
		}

	}

}
