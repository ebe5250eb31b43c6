/*
 * Turns an in-memory archetype into an XML document whose element names follow the ADL 1.4
 * archetype XML schema. output writes the prolog and the opening root tag through printHeader,
 * then each section in a fixed order, then the closing root tag. Object nodes are written by
 * mutual recursion between printCObject, printCAttribute and the per-type methods; each node is an
 * element marked with xsi:type, with its contents one indent level deeper. Small helpers such as
 * printString, printInterval, printCodePhrase, printList and printMap write leaf elements, leave
 * out null values and escape text. The serializer keeps no state between calls besides its line
 * separator and indent string.
 */
package org.valtavia.ibime.linkehr.io;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.ArchetypeSlot;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CDomainType;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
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
import org.lorranex.rm.openehr.datatypes.text.CodePhrase;
import org.lorranex.rm.openehr.support.basic.Interval;

/**
 * Writes an archetype as XML with the element structure of the ADL 1.4 archetype XML schema
 * (archetype_id, adl_version, concept, original_language, description, definition, ontology),
 * encoded in UTF-8.
 */
public class XMLSerializer implements Serializer {

	/**
	 * Read once in the constructor; writeln appends it to every line, so line endings follow the
	 * running platform.
	 */
	private String lineSeparator;
	/**
	 * Written once per nesting level; the root's children are at level 1.
	 */
	private String indent = "\t";

	public XMLSerializer() {
		super();
		lineSeparator = System.getProperty("line.separator");
	}

	public String output(Archetype archetype) throws IOException {
		// A new writer per call, so each returned string holds exactly one document.
		CustomStringWriter writer = new CustomStringWriter();
		output(archetype, writer);
		return writer.toString();
	}

	/**
	 * The header opens the archetype root element, the other parts go inside it and the closing
	 * tag comes last.
	 */
	protected void output(Archetype archetype, CustomStringWriter writer) throws IOException {
		// The call order fixes the element order inside the root: header fields, description,
		// translations, definition, invariants, ontology. printHeader leaves the root open, so the
		// closing tag must stay last.
		printHeader(archetype, writer);
		printDescription(archetype.getDescription(), writer);
		printTranslations(archetype.getTranslations(), writer);
		printDefinition(archetype.getDefinition(), writer);
		printInvariants(archetype.getInvariants(), writer);
		printOntology(archetype, writer);
		writer.writeln("</archetype>");
		// Flushing and closing a StringWriter keep its buffer, so toString still works in
		// output(Archetype).
		writer.flush();
		writer.close();
	}

	protected void printHeader(Archetype archetype, CustomStringWriter writer) throws IOException {
		// The prolog declares UTF-8, but output returns a String; whoever turns it into bytes must
		// use UTF-8 for the declaration to match.
		writer.writeln("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// Declares the default namespace and the xsi prefix; every xsi:type attribute written
		// below relies on this prefix.
		writer.writeln("<archetype xmlns=\"http://schemas.openehr.org/v1\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		indent(1, writer); writer.writeln("<archetype_id>");
		// The archetype id is wrapped in archetype_id/value and must not be null.
		printString("value", archetype.getArchetypeId().toString(), 2, writer);
		indent(1, writer); writer.writeln("</archetype_id>");
		// printString drops null values, so a missing ADL version or concept code writes no
		// element.
		printString("adl_version", archetype.getAdlVersion(), 1, writer);
		printString("concept", archetype.getConceptCode(), 1, writer);
		if (archetype.getParentArchetypeId() != null) {
			indent(1, writer); writer.writeln("<parent_archetype_id>");
			printString("value", archetype.getParentArchetypeId().toString(), 2, writer);
			indent(1, writer); writer.writeln("</parent_archetype_id>");
		}
		// No element for a null original language.
		printCodePhrase("original_language", archetype.getOriginalLanguage(), 1, writer);
		// is_controlled is always written, as "true" or "false".
		printString("is_controlled", String.valueOf(archetype.isControlled()), 1, writer);
	}

	protected void printDescription(ResourceDescription description, CustomStringWriter writer)
			throws IOException {
		if (description == null)
			return;
		indent(1, writer); writer.writeln("<description>");
		// Maps become one element per entry with the key in an id attribute; lists become one
		// element per value.
		printMap("original_author", description.getOriginalAuthor(), 2, writer);
		printList("other_contributors", description.getOtherContributors(), 2, writer);
		printString("lifecycle_state", description.getLifecycleState(), 2, writer);
		// Each details item is its own details element directly under description, without a
		// wrapper; a null list writes none.
		if (description.getDetails() != null) {
			for (ResourceDescriptionItem item : description.getDetails()) {
				printDescriptionItem(item, 2, writer);
			}
		}
		printString("resource_package_uri", description.getResourcePackageUri(), 2, writer);
		printMap("other_details", description.getOtherDetails(), 2, writer);
		indent(1, writer); writer.writeln("</description>");
	}

	protected void printDescriptionItem(ResourceDescriptionItem item, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer); writer.writeln("<details>");
		printCodePhrase("language", item.getLanguage(), index + 1, writer);
		printString("purpose", item.getPurpose(), index + 1, writer);
		printList("keywords", item.getKeywords(), index + 1, writer);
		printString("use", item.getUse(), index + 1, writer);
		printString("misuse", item.getMisuse(), index + 1, writer);
		printString("copyright", item.getCopyright(), index + 1, writer);
		printMap("original_resource_uri", item.getOriginalResourceUri(), index + 1, writer);
		printMap("other_details", item.getOtherDetails(), index + 1, writer);
		indent(index, writer); writer.writeln("</details>");
	}

	/**
	 * One translations element per language of the map the parser gives, with the fields of that
	 * translation (language, author, accreditation, other_details) as elements.
	 */
	protected void printTranslations(Object translations, CustomStringWriter writer) throws IOException {
		// A value that is not a Map, null included, writes nothing; the map's language keys are
		// not written, only each translation's fields.
		if (!(translations instanceof Map))
			return;
		for (Object fields : ((Map<?, ?>) translations).values()) {
			indent(1, writer); writer.writeln("<translations>");
			// Each translation must itself be a Map from field name to value; the field name
			// becomes the element name.
			for (Map.Entry<?, ?> field : ((Map<?, ?>) fields).entrySet()) {
				String name = field.getKey().toString();
				Object value = field.getValue();
				// The element form depends on the value's runtime type: code phrases are nested,
				// maps and lists take one element per entry, and anything else is written as its
				// toString.
				if (value instanceof CodePhrase)
					printCodePhrase(name, (CodePhrase) value, 2, writer);
				else if (value instanceof Map)
					printMap(name, (Map<?, ?>) value, 2, writer);
				else if (value instanceof List)
					printList(name, (List<?>) value, 2, writer);
				else
					printString(name, value.toString(), 2, writer);
			}
			indent(1, writer); writer.writeln("</translations>");
		}
	}

	protected void printDefinition(CComplexObject definition, CustomStringWriter writer) throws IOException {
		if (definition == null)
			return;
		indent(1, writer); writer.writeln("<definition>");
		// The root object's elements sit directly inside definition, with no children wrapper;
		// nested complex objects get one from printCComplexObject.
		printCComplexObjectElements(definition, 2, writer);
		indent(1, writer); writer.writeln("</definition>");
	}

	protected void printCComplexObject(CComplexObject object, int index, CustomStringWriter writer)
			throws IOException {
		// A nested complex object is a children element typed C_COMPLEX_OBJECT, with its contents
		// one level deeper.
		indent(index, writer); writer.writeln("<children xsi:type=\"C_COMPLEX_OBJECT\">");
		printCComplexObjectElements(object, index + 1, writer);
		indent(index, writer); writer.writeln("</children>");
	}

	protected void printCComplexObjectElements(CComplexObject object, int index, CustomStringWriter writer)
			throws IOException {
		// The common object elements come first, and the attributes follow at the same level.
		printCObjectElements(object, index, writer);
		for (CAttribute attribute : object.getAttributes()) {
			printCAttribute(attribute, index, writer);
		}
	}

	/**
	 * rm_type_name, occurrences and node_id, which every object node starts with.
	 */
	protected void printCObjectElements(CObject cobject, int index, CustomStringWriter writer)
			throws IOException {
		// Each of the three is left out when null, so an object without a node id writes only
		// rm_type_name and occurrences.
		printString("rm_type_name", cobject.getRmTypeName(), index, writer);
		printInterval("occurrences", cobject.getOccurrences(), index, writer);
		printString("node_id", cobject.getNodeID(), index, writer);
	}

	protected void printCAttribute(CAttribute attribute, int index, CustomStringWriter writer)
			throws IOException {
		// A multiple attribute differs in its xsi:type and in the cardinality written after its
		// children.
		boolean multiple = attribute instanceof CMultipleAttribute;
		indent(index, writer);
		writer.writeln("<attributes xsi:type=\"" + (multiple ? "C_MULTIPLE_ATTRIBUTE" : "C_SINGLE_ATTRIBUTE") + "\">");
		printString("rm_attribute_name", attribute.getRmAttributeName(), index + 1, writer);
		// Existence is written whenever it is set, required included.
		if (attribute.getExistence() != null)
			printInterval("existence", attribute.getIntervalExistence(), index + 1, writer);
		// Children are written before the cardinality, each through printCObject one level deeper.
		for (CObject child : attribute.getChildren()) {
			printCObject(child, index + 1, writer);
		}
		// A multiple attribute without a cardinality writes no cardinality element.
		if (multiple && ((CMultipleAttribute) attribute).getCardinality() != null)
			printCardinality(((CMultipleAttribute) attribute).getCardinality(), index + 1, writer);
		indent(index, writer); writer.writeln("</attributes>");
	}

	protected void printCardinality(Cardinality cardinality, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer); writer.writeln("<cardinality>");
		// The two flags are always written; the interval is left out when null.
		printString("is_ordered", String.valueOf(cardinality.isOrdered()), index + 1, writer);
		printString("is_unique", String.valueOf(cardinality.isUnique()), index + 1, writer);
		printInterval("interval", cardinality.getInterval(), index + 1, writer);
		indent(index, writer); writer.writeln("</cardinality>");
	}

	protected void printCObject(CObject cobject, int index, CustomStringWriter writer) throws IOException {
		// Dispatch by runtime type, tried in this order; an object matching none of the branches
		// writes nothing.
		if (cobject instanceof CDomainType) {
			printCDomainType((CDomainType) cobject, index, writer);
		}
		else if (cobject instanceof CPrimitiveObject) {
			printCPrimitiveObject((CPrimitiveObject) cobject, index, writer);
		}
		else if (cobject instanceof CComplexObject) {
			printCComplexObject((CComplexObject) cobject, index, writer);
		}
		else if (cobject instanceof ArchetypeInternalRef) {
			printArchetypeInternalRef((ArchetypeInternalRef) cobject, index, writer);
		}
		else if (cobject instanceof ConstraintRef) {
			printConstraintRef((ConstraintRef) cobject, index, writer);
		}
		else if (cobject instanceof ArchetypeSlot) {
			printArchetypeSlot((ArchetypeSlot) cobject, index, writer);
		}
	}

	protected void printArchetypeInternalRef(ArchetypeInternalRef internalRef, int index,
			CustomStringWriter writer) throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"ARCHETYPE_INTERNAL_REF\">");
		// The common elements come before target_path, which is written as stored.
		printCObjectElements(internalRef, index + 1, writer);
		printString("target_path", internalRef.getTargetPath(), index + 1, writer);
		indent(index, writer); writer.writeln("</children>");
	}

	protected void printConstraintRef(ConstraintRef constraintRef, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"CONSTRAINT_REF\">");
		printCObjectElements(constraintRef, index + 1, writer);
		// reference holds the constraint code, e.g. ac0001.
		printString("reference", constraintRef.getReference(), index + 1, writer);
		indent(index, writer); writer.writeln("</children>");
	}

	protected void printArchetypeSlot(ArchetypeSlot slot, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"ARCHETYPE_SLOT\">");
		printCObjectElements(slot, index + 1, writer);
		// Here includes and excludes are element names, one element per assertion; a null set
		// writes none.
		printAssertions("includes", slot.getIncludes(), index + 1, writer);
		printAssertions("excludes", slot.getExcludes(), index + 1, writer);
		indent(index, writer); writer.writeln("</children>");
	}

	protected void printInvariants(Set<Assertion> invariants, CustomStringWriter writer) throws IOException {
		// Invariants sit directly inside the root at level 1; a null or empty set writes nothing.
		printAssertions("invariants", invariants, 1, writer);
	}

	/**
	 * One element of the given name per assertion, with its tag, source text, expression tree and
	 * variables.
	 */
	protected void printAssertions(String name, Set<Assertion> assertions, int index, CustomStringWriter writer)
			throws IOException {
		// Only null is checked; an empty set simply runs no iterations.
		if (assertions == null)
			return;
		for (Assertion assertion : assertions) {
			indent(index, writer); writer.writeln("<" + name + ">");
			// Tag and source text are each left out when null, and the expression tree is written
			// only when present.
			printString("tag", assertion.getTag(), index + 1, writer);
			printString("string_expression", assertion.getStringExpression(), index + 1, writer);
			if (assertion.getExpression() != null)
				printExpressionItem("expression", assertion.getExpression(), index + 1, writer);
			if (assertion.getVariables() != null) {
				// Each variable is its own variables element with name and definition.
				for (AssertionVariable variable : assertion.getVariables()) {
					indent(index + 1, writer); writer.writeln("<variables>");
					printString("name", variable.getName(), index + 2, writer);
					printString("definition", variable.getDefinition(), index + 2, writer);
					indent(index + 1, writer); writer.writeln("</variables>");
				}
			}
			indent(index, writer); writer.writeln("</" + name + ">");
		}
	}

	/**
	 * EXPR_LEAF (its item, a primitive constraint or a value, and its reference type) or
	 * EXPR_UNARY_OPERATOR / EXPR_BINARY_OPERATOR with their operands.
	 */
	protected void printExpressionItem(String tag, ExpressionItem item, int index, CustomStringWriter writer)
			throws IOException {
		if (item instanceof ExpressionLeaf) {
			ExpressionLeaf leaf = (ExpressionLeaf) item;
			indent(index, writer); writer.writeln("<" + tag + " xsi:type=\"EXPR_LEAF\">");
			// A leaf writes its type, its item and its reference type, in that order.
			printString("type", leaf.getType(), index + 1, writer);
			// A primitive constraint item becomes a typed nested element through printCPrimitive;
			// any other item is written as its toString.
			if (leaf.getItem() instanceof CPrimitive)
				printCPrimitive("item", (CPrimitive) leaf.getItem(), index + 1, writer);
			else
				printString("item", leaf.getItem().toString(), index + 1, writer);
			// The enum name in lower case, so CONSTRAINT gives "constraint".
			printString("reference_type", leaf.getReferenceType().name().toLowerCase(), index + 1, writer);
			indent(index, writer); writer.writeln("</" + tag + ">");
			return;
		}
		// Every non-leaf is cast to ExpressionOperator, and anything not unary is treated as
		// binary.
		ExpressionOperator operator = (ExpressionOperator) item;
		boolean unary = item instanceof ExpressionUnaryOperator;
		indent(index, writer);
		writer.writeln("<" + tag + " xsi:type=\"" + (unary ? "EXPR_UNARY_OPERATOR" : "EXPR_BINARY_OPERATOR") + "\">");
		printString("type", operator.getType(), index + 1, writer);
		// The operator is written as its enum constant name, e.g. OP_EQ, not as a symbol.
		printString("operator", operator.getOperator().name(), index + 1, writer);
		printString("precedence_overridden", String.valueOf(operator.isPrecedenceOverridden()), index + 1, writer);
		if (unary) {
			// Operands recurse with their own element names, so a tree of any depth nests one
			// level per operator.
			printExpressionItem("operand", ((ExpressionUnaryOperator) item).getOperand(), index + 1, writer);
		}
		else {
			printExpressionItem("left_operand", ((ExpressionBinaryOperator) item).getLeftOperand(), index + 1, writer);
			printExpressionItem("right_operand", ((ExpressionBinaryOperator) item).getRightOperand(), index + 1, writer);
		}
		indent(index, writer); writer.writeln("</" + tag + ">");
	}

	protected void printCPrimitiveObject(CPrimitiveObject cprimitive, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"C_PRIMITIVE_OBJECT\">");
		printCObjectElements(cprimitive, index + 1, writer);
		printCPrimitive("item", cprimitive.getItem(), index + 1, writer);
		indent(index, writer); writer.writeln("</children>");
	}

	/**
	 * C_BOOLEAN, C_STRING, C_INTEGER, C_REAL, C_DATE, C_TIME, C_DATE_TIME or C_DURATION with their
	 * constraint and assumed value.
	 */
	protected void printCPrimitive(String tag, CPrimitive cp, int index, CustomStringWriter writer)
			throws IOException {
		String type;
		// Anything not matched by the first seven tests is labelled C_DURATION and is later cast
		// to CDuration.
		if (cp instanceof CBoolean)
			type = "C_BOOLEAN";
		else if (cp instanceof CString)
			type = "C_STRING";
		else if (cp instanceof CInteger)
			type = "C_INTEGER";
		else if (cp instanceof CReal)
			type = "C_REAL";
		else if (cp instanceof CDate)
			type = "C_DATE";
		else if (cp instanceof CTime)
			type = "C_TIME";
		else if (cp instanceof CDateTime)
			type = "C_DATE_TIME";
		else
			type = "C_DURATION";
		indent(index, writer); writer.writeln("<" + tag + " xsi:type=\"" + type + "\">");
		// The elements inside the typed element follow the same type tests as the label.
		if (cp instanceof CBoolean) {
			// Both flags are always written.
			printString("true_valid", String.valueOf(((CBoolean) cp).isTrueValid()), index + 1, writer);
			printString("false_valid", String.valueOf(((CBoolean) cp).isFalseValid()), index + 1, writer);
		}
		else if (cp instanceof CString) {
			printString("pattern", ((CString) cp).getPattern(), index + 1, writer);
			// One list element per value; null patterns, lists and intervals are left out.
			printList("list", ((CString) cp).getList(), index + 1, writer);
		}
		else if (cp instanceof CInteger) {
			printList("list", ((CInteger) cp).getList(), index + 1, writer);
			printInterval("range", ((CInteger) cp).getInterval(), index + 1, writer);
		}
		else if (cp instanceof CReal) {
			printList("list", ((CReal) cp).getList(), index + 1, writer);
			printInterval("range", ((CReal) cp).getInterval(), index + 1, writer);
		}
		else if (cp instanceof CDate) {
			printString("pattern", ((CDate) cp).getPattern(), index + 1, writer);
			printInterval("range", ((CDate) cp).getInterval(), index + 1, writer);
			printList("list", ((CDate) cp).getList(), index + 1, writer);
		}
		else if (cp instanceof CTime) {
			printString("pattern", ((CTime) cp).getPattern(), index + 1, writer);
			printInterval("range", ((CTime) cp).getInterval(), index + 1, writer);
			printList("list", ((CTime) cp).getList(), index + 1, writer);
		}
		else if (cp instanceof CDateTime) {
			printString("pattern", ((CDateTime) cp).getPattern(), index + 1, writer);
			printInterval("range", ((CDateTime) cp).getInterval(), index + 1, writer);
			printList("list", ((CDateTime) cp).getList(), index + 1, writer);
		}
		else {
			// The single allowed duration, if any, is written as the pattern, as MMSerializer does.
			if (((CDuration) cp).getValue() != null)
				printString("pattern", ((CDuration) cp).getValue().toString(), index + 1, writer);
			printInterval("range", ((CDuration) cp).getInterval(), index + 1, writer);
		}
		// The assumed value is written only when hasAssumedValue is true, as its toString.
		if (cp.hasAssumedValue())
			printString("assumed_value", cp.assumedValue().toString(), index + 1, writer);
		indent(index, writer); writer.writeln("</" + tag + ">");
	}

	protected void printCDomainType(CDomainType cdomain, int index, CustomStringWriter writer)
			throws IOException {
		// There is no any-allowed check here: every domain type goes straight to its subtype.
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

	protected void printCCodePhrase(CCodePhrase cp, int index, CustomStringWriter writer) throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"C_CODE_PHRASE\">");
		// Element order: common object elements, assumed value, terminology_id, then one code_list
		// element per code.
		printCObjectElements(cp, index + 1, writer);
		printCodePhrase("assumed_value", cp.getAssumedValue(), index + 1, writer);
		// A null terminology id writes no terminology_id element.
		if (cp.getTerminologyId() != null) {
			indent(index + 1, writer); writer.writeln("<terminology_id>");
			printString("value", cp.getTerminologyId().getValue(), index + 2, writer);
			indent(index + 1, writer); writer.writeln("</terminology_id>");
		}
		printList("code_list", cp.getCodeList(), index + 1, writer);
		indent(index, writer); writer.writeln("</children>");
	}

	/**
	 * Each ordinal is a list element with its value and its symbol, the code phrase.
	 */
	protected void printCDvOrdinal(CDvOrdinal cdvo, int index, CustomStringWriter writer) throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"C_DV_ORDINAL\">");
		printCObjectElements(cdvo, index + 1, writer);
		// The assumed ordinal, if any, comes before the list.
		if (cdvo.getAssumedValue() != null)
			printOrdinal("assumed_value", cdvo.getAssumedValue(), index + 1, writer);
		if (cdvo.getList() != null) {
			for (Ordinal ordinal : cdvo.getList()) {
				// Each ordinal becomes its own list element.
				printOrdinal("list", ordinal, index + 1, writer);
			}
		}
		indent(index, writer); writer.writeln("</children>");
	}

	private void printOrdinal(String tag, Ordinal ordinal, int index, CustomStringWriter writer) throws IOException {
		indent(index, writer); writer.writeln("<" + tag + ">");
		// The integer value as text, then the symbol's code phrase wrapped in
		// symbol/defining_code.
		printString("value", String.valueOf(ordinal.getValue()), index + 1, writer);
		indent(index + 1, writer); writer.writeln("<symbol>");
		printCodePhrase("defining_code", ordinal.getSymbol(), index + 2, writer);
		indent(index + 1, writer); writer.writeln("</symbol>");
		indent(index, writer); writer.writeln("</" + tag + ">");
	}

	protected void printCDvQuantity(CDvQuantity cdvq, int index, CustomStringWriter writer) throws IOException {
		indent(index, writer); writer.writeln("<children xsi:type=\"C_DV_QUANTITY\">");
		printCObjectElements(cdvq, index + 1, writer);
		// When the assumed quantity is set, its magnitude is written as text along with its units.
		if (cdvq.getAssumedValue() != null) {
			indent(index + 1, writer); writer.writeln("<assumed_value>");
			printString("magnitude", String.valueOf(cdvq.getAssumedValue().getMagnitude()), index + 2, writer);
			printString("units", cdvq.getAssumedValue().getUnits(), index + 2, writer);
			indent(index + 1, writer); writer.writeln("</assumed_value>");
		}
		// No property element when the property is null.
		printCodePhrase("property", cdvq.getProperty(), index + 1, writer);
		if (cdvq.getList() != null) {
			for (CDvQuantityItem item : cdvq.getList()) {
				indent(index + 1, writer); writer.writeln("<list>");
				// Each quantity item's magnitude is an interval element; a null interval or null
				// units are left out.
				printInterval("magnitude", item.getValue(), index + 2, writer);
				printString("units", item.getUnits(), index + 2, writer);
				indent(index + 1, writer); writer.writeln("</list>");
			}
		}
		indent(index, writer); writer.writeln("</children>");
	}

	/**
	 * terminologies_available, then term_definitions and constraint_definitions per language
	 * (items by code, with text and description), term_bindings and constraint_bindings per
	 * terminology.
	 */
	protected void printOntology(Archetype archetype, CustomStringWriter writer) throws IOException {
		ArchetypeOntology ontology = archetype.getOntology();
		if (ontology == null)
			return;
		indent(1, writer); writer.writeln("<ontology>");
		// One terminologies_available element per terminology name.
		printList("terminologies_available", ontology.getTerminologies(), 2, writer);
		printDefinitions("term_definitions", ontology.getTermDefinitionsList(), writer);
		printDefinitions("constraint_definitions", ontology.getConstraintDefinitionsList(), writer);
		printBindings("term_bindings", ontology.getTermBindingList(), writer);
		printBindings("constraint_bindings", ontology.getConstraintBindingList(), writer);
		indent(1, writer); writer.writeln("</ontology>");
	}

	protected void printDefinitions(String name, List<OntologyDefinitions> definitionsList,
			CustomStringWriter writer) throws IOException {
		// Null writes nothing; each language gets its own element.
		if (definitionsList == null)
			return;
		for (OntologyDefinitions definitions : definitionsList) {
			// The language goes into an attribute, escaped so that a quote cannot end it early.
			indent(2, writer); writer.writeln("<" + name + " language=\"" + escape(definitions.getLanguage()) + "\">");
			for (DefinitionItem item : definitions.getDefinitions()) {
				indent(3, writer); writer.writeln("<items code=\"" + escape(item.getCode()) + "\">");
				// text and description become items elements whose id says which one they are; a
				// null one is left out.
				printItem("text", item.getText(), 4, writer);
				printItem("description", item.getDescription(), 4, writer);
				indent(3, writer); writer.writeln("</items>");
			}
			indent(2, writer); writer.writeln("</" + name + ">");
		}
	}

	/**
	 * A term binding gives one items element per term, its value the code phrase; a constraint
	 * binding one whose value is the query URL.
	 */
	protected void printBindings(String name, List<OntologyBinding> bindings, CustomStringWriter writer)
			throws IOException {
		// Null writes nothing; each terminology gets its own element.
		if (bindings == null)
			return;
		for (OntologyBinding binding : bindings) {
			indent(2, writer); writer.writeln("<" + name + " terminology=\"" + escape(binding.getTerminology()) + "\">");
			for (OntologyBindingItem item : binding.getBindingList()) {
				if (item instanceof TermBindingItem) {
					// A term binding with several terms writes one items element per term, all
					// with the same code: code at0000 with two terms gives two items elements with
					// code="at0000".
					for (String term : ((TermBindingItem) item).getTerms()) {
						indent(3, writer); writer.writeln("<items code=\"" + escape(item.getCode()) + "\">");
						// Each term string is parsed back into a code phrase.
						printCodePhrase("value", codePhrase(term), 4, writer);
						indent(3, writer); writer.writeln("</items>");
					}
				}
				else {
					// Any other binding item is cast to QueryBindingItem and written with its URL
					// as text.
					indent(3, writer); writer.writeln("<items code=\"" + escape(item.getCode()) + "\">");
					printString("value", ((QueryBindingItem) item).getQuery().getUrl(), 4, writer);
					indent(3, writer); writer.writeln("</items>");
				}
			}
			indent(2, writer); writer.writeln("</" + name + ">");
		}
	}

	/**
	 * The code phrase of a bound term written "[terminology::code]".
	 */
	private CodePhrase codePhrase(String term) {
		// Strips the brackets only when the term starts with "[", dropping the last character as
		// the "]", then splits at the first "::": "[local::at0001]" gives local and at0001. A term
		// without "::" makes indexOf return -1, and substring then throws.
		String text = term.startsWith("[") ? term.substring(1, term.length() - 1) : term;
		int separator = text.indexOf("::");
		return new CodePhrase(text.substring(0, separator), text.substring(separator + 2));
	}

	private void printItem(String id, String value, int index, CustomStringWriter writer) throws IOException {
		if (value == null)
			return;
		// The id is one of the fixed names passed in and is not escaped; the value is.
		indent(index, writer); writer.writeln("<items id=\"" + id + "\">" + escape(value) + "</items>");
	}

	/**
	 * An element with terminology_id/value and code_string; nothing for null.
	 */
	private void printCodePhrase(String tag, CodePhrase codePhrase, int index, CustomStringWriter writer)
			throws IOException {
		// Null writes nothing, so optional code phrases need no check where this is called.
		if (codePhrase == null)
			return;
		indent(index, writer); writer.writeln("<" + tag + ">");
		indent(index + 1, writer); writer.writeln("<terminology_id>");
		// The terminology id must not be null.
		printString("value", codePhrase.getTerminologyID().getValue(), index + 2, writer);
		indent(index + 1, writer); writer.writeln("</terminology_id>");
		printString("code_string", codePhrase.getCodeString(), index + 1, writer);
		indent(index, writer); writer.writeln("</" + tag + ">");
	}

	/**
	 * lower_included, upper_included, lower_unbounded, upper_unbounded, then the bounds there are;
	 * nothing for null.
	 */
	private void printInterval(String tag, Interval<?> interval, int index, CustomStringWriter writer)
			throws IOException {
		if (interval == null)
			return;
		indent(index, writer); writer.writeln("<" + tag + ">");
		// The four flags are always written and the bounds only when not null, so an interval with
		// lower 0 and no upper writes lower and leaves upper out.
		printString("lower_included", String.valueOf(interval.isLowerInclusive()), index + 1, writer);
		printString("upper_included", String.valueOf(interval.isUpperInclusive()), index + 1, writer);
		printString("lower_unbounded", String.valueOf(interval.isLowerUnbounded()), index + 1, writer);
		printString("upper_unbounded", String.valueOf(interval.isUpperUnbounded()), index + 1, writer);
		if (interval.getLower() != null)
			printString("lower", interval.getLower().toString(), index + 1, writer);
		if (interval.getUpper() != null)
			printString("upper", interval.getUpper().toString(), index + 1, writer);
		indent(index, writer); writer.writeln("</" + tag + ">");
	}

	/**
	 * One element per entry, the key as its id attribute.
	 */
	private void printMap(String tag, Map<?, ?> map, int index, CustomStringWriter writer) throws IOException {
		// Null writes nothing; each value goes through String.valueOf, so a null entry value is
		// written as the text "null".
		if (map == null)
			return;
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			indent(index, writer);
			writer.writeln("<" + tag + " id=\"" + escape(entry.getKey().toString()) + "\">"
					+ escape(String.valueOf(entry.getValue())) + "</" + tag + ">");
		}
	}

	/**
	 * One element per value.
	 */
	private void printList(String tag, List<?> list, int index, CustomStringWriter writer) throws IOException {
		if (list == null)
			return;
		for (Object value : list) {
			// Each element is written as its toString under the same tag, in list order.
			printString(tag, value.toString(), index, writer);
		}
	}

	/**
	 * The element with its text escaped; nothing for null.
	 */
	private void printString(String tag, String value, int index, CustomStringWriter writer) throws IOException {
		if (value == null)
			return;
		// The whole element goes on one line; the value is escaped, the tag is not.
		indent(index, writer); writer.writeln("<" + tag + ">" + escape(value) + "</" + tag + ">");
	}

	/**
	 * The ampersand goes first so that the entities added after it are not escaped again; quotes
	 * are escaped too, as attribute values need.
	 */
	private String escape(String text) {
		// For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Single quotes are left as
		// they are, so attribute values must stay in double quotes.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void indent(int index, CustomStringWriter writer) {
		// Writes the indent string index times.
		for (int i = 0; i < index; i++)
			writer.write(indent);
	}

	/**
	 * A StringWriter with writeln, which ends lines with the platform line separator.
	 */
	class CustomStringWriter extends StringWriter {

		public void writeln(String string) {
			// Uses the enclosing serializer's line separator, so every line ends the same way.
			super.write(string);
			super.write(lineSeparator);
		}
	}
}
