/*
 * Turns an in-memory archetype into ADL 1.4 text by walking it from the top. output calls one
 * print method per section, and the definition is printed by mutual recursion between
 * printCComplexObject, printCAttribute and printCObject, each passing an indent level one deeper
 * to its children. Generic values such as descriptions, languages and quantity properties go
 * through printDADL, which recurses into maps. Everything is written into a CustomStringWriter
 * whose writeln appends the platform line separator. output sets the archetype field before any
 * section is printed, and termText reads it later, so the term-text comments only work when
 * printing starts from output.
 */
package org.valtavia.ibime.linkehr.io;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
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
import org.lorranex.am.constraintmodel.assertion.ExpressionBinaryOperator;
import org.lorranex.am.constraintmodel.assertion.ExpressionItem;
import org.lorranex.am.constraintmodel.assertion.ExpressionLeaf;
import org.lorranex.am.constraintmodel.assertion.ExpressionOperator;
import org.lorranex.am.constraintmodel.assertion.ExpressionUnaryOperator;
import org.lorranex.am.constraintmodel.assertion.OperatorKind;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.PrimitiveForms;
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
 * Writes an archetype as ADL 1.4 text. With comments on, every coded node and every ontology code
 * is followed by its term text as an ADL comment ("-- text").
 */
public class ADLSerializer implements Serializer {

	/**
	 * Read once in the constructor; every writeln ends with it, so line endings follow the
	 * platform the serializer runs on.
	 */
	private String lineSeparator;
	/**
	 * One copy of this string is written per nesting level, so level 3 starts with three tabs.
	 */
	private String indent = "\t";
	/**
	 * When false, comment, textComment and codeComment all return an empty string, so no "--" text
	 * is written anywhere.
	 */
	private boolean printComments = true;

	/**
	 * The archetype being written, whose ontology gives the term texts of the comments.
	 */
	private Archetype archetype;

	public ADLSerializer() {
		super();
		lineSeparator = System.getProperty("line.separator");
	}

	public void setPrintComments(boolean printComments) {
		this.printComments = printComments;
	}

	public String output(Archetype archetype) throws IOException {
		// A fresh writer per call means nothing from an earlier archetype is left in the returned
		// text.
		CustomStringWriter writer = new CustomStringWriter();
		output(archetype, writer);
		return writer.toString();
	}

	/**
	 * The sections follow the order ADL 1.4 fixes: header, specialize, concept, language,
	 * description, definition, invariant and ontology, each followed by a blank line.
	 */
	protected void output(Archetype archetype, CustomStringWriter writer) throws IOException {
		// Must come before any print call, because comment looks up term texts through this field;
		// each later call to output replaces it.
		this.archetype = archetype;
		printHeader(archetype, writer);
		printLanguage(archetype, writer);
		printDescription(archetype.getDescription(), writer);
		printDefinition(archetype.getDefinition(), writer);
		printInvariants(archetype.getInvariants(), writer);
		printOntology(archetype.getOntology(), writer);
		// Flushing and closing a StringWriter leave its buffer intact, so toString still returns
		// the text afterwards.
		writer.flush();
		writer.close();
	}

	/**
	 * "archetype (adl_version=1.4; controlled)", the archetype id, the parent id under
	 * "specialize" for a specialised archetype, and the concept code.
	 */
	protected void printHeader(Archetype archetype, CustomStringWriter writer) throws IOException {
		// Builds the parenthesised header options: with version "1.4" and controlled set this
		// gives "archetype (adl_version=1.4; controlled)", with neither just "archetype".
		String metaData = "";
		// A null or empty version leaves the adl_version option out.
		if (archetype.getAdlVersion() != null && archetype.getAdlVersion().length() > 0) {
			metaData = "adl_version=" + archetype.getAdlVersion();
		}
		if (archetype.isControlled()) {
			metaData = metaData.length() == 0 ? "controlled" : metaData + "; controlled";
		}
		writer.writeln(metaData.length() == 0 ? "archetype" : "archetype (" + metaData + ")");
		// The id is written on its own indented line; getArchetypeId must not be null.
		indent(1, writer); writer.writeln(archetype.getArchetypeId().toString());
		// Only a specialised archetype has a parent id, so "specialize" appears only then.
		if (archetype.getParentArchetypeId() != null) {
			writer.writeln("specialize");
			indent(1, writer); writer.writeln(archetype.getParentArchetypeId().toString());
		}
		writer.writeln("");
		writer.writeln("concept");
		// The concept code, such as at0000, is followed by its term text when comments are on.
		indent(1, writer); writer.writeln("[" + archetype.getConceptCode() + "]" + comment(archetype.getConceptCode()));
		writer.writeln("");
	}

	/**
	 * The original language and the translations, which the parser gives as a map from language
	 * to the map of that translation's fields (language, author, accreditation, other_details).
	 */
	protected void printLanguage(Archetype archetype, CustomStringWriter writer) throws IOException {
		// The section is skipped only when both parts are absent; either one alone still produces
		// the "language" keyword.
		if (archetype.getOriginalLanguage() == null && archetype.getTranslations() == null)
			return;
		writer.writeln("language");
		// printDADL writes nothing for a null language, and a code phrase goes out unquoted
		// through dadlValue.
		printDADL("original_language", archetype.getOriginalLanguage(), 1, writer);
		// The translations block is written only when getTranslations returns a non-empty Map; any
		// other value writes nothing here.
		if (archetype.getTranslations() instanceof Map && !((Map<?, ?>) archetype.getTranslations()).isEmpty()) {
			Map<?, ?> translations = (Map<?, ?>) archetype.getTranslations();
			indent(1, writer); writer.writeln("translations = <");
			for (Object language : translations.keySet()) {
				// Each language becomes a quoted key, e.g. ["de"] = <, with its fields one level
				// deeper.
				indent(2, writer); writer.writeln("[" + quote(language.toString()) + "] = <");
				// Each translation's value is cast to a Map, so it must be one; field values go
				// through printDADL, which nests inner maps such as an author map.
				Map<?, ?> fields = (Map<?, ?>) translations.get(language);
				for (Object field : fields.keySet()) {
					printDADL(field.toString(), fields.get(field), 3, writer);
				}
				indent(2, writer); writer.writeln(">");
			}
			indent(1, writer); writer.writeln(">");
		}
		// The blank line separates this section from the next, as after every section.
		writer.writeln("");
	}

	/**
	 * Absent fields are left out; empty strings are written, so "use = <\"\">" comes back as an
	 * empty use.
	 */
	protected void printDescription(ResourceDescription description, CustomStringWriter writer)
			throws IOException {
		if (description == null)
			return;
		writer.writeln("description");
		printDADL("original_author", description.getOriginalAuthor(), 1, writer);
		printDADL("other_contributors", description.getOtherContributors(), 1, writer);
		printDADL("lifecycle_state", description.getLifecycleState(), 1, writer);
		printDADL("resource_package_uri", description.getResourcePackageUri(), 1, writer);
		// Empty or null details write no details block at all.
		if (description.getDetails() != null && !description.getDetails().isEmpty()) {
			indent(1, writer); writer.writeln("details = <");
			for (ResourceDescriptionItem item : description.getDetails()) {
				printDescriptionItem(item, 2, writer);
			}
			indent(1, writer); writer.writeln(">");
		}
		printDADL("other_details", description.getOtherDetails(), 1, writer);
		writer.writeln("");
	}

	/**
	 * One detail item, keyed by its language code.
	 */
	protected void printDescriptionItem(ResourceDescriptionItem item, int index, CustomStringWriter writer)
			throws IOException {
		// The item's language must be set: its code string is the key, e.g. ["en"], and the same
		// code phrase is repeated inside as the language field.
		indent(index, writer); writer.writeln("[" + quote(item.getLanguage().getCodeString()) + "] = <");
		printDADL("language", item.getLanguage(), index + 1, writer);
		printDADL("purpose", item.getPurpose(), index + 1, writer);
		printDADL("keywords", item.getKeywords(), index + 1, writer);
		printDADL("use", item.getUse(), index + 1, writer);
		printDADL("misuse", item.getMisuse(), index + 1, writer);
		printDADL("copyright", item.getCopyright(), index + 1, writer);
		printDADL("original_resource_uri", item.getOriginalResourceUri(), index + 1, writer);
		printDADL("other_details", item.getOtherDetails(), index + 1, writer);
		indent(index, writer); writer.writeln(">");
	}

	protected void printDefinition(CComplexObject definition, CustomStringWriter writer) throws IOException {
		if (definition == null)
			return;
		writer.writeln("definition");
		printCComplexObject(definition, 1, writer);
		writer.writeln("");
	}

	/**
	 * "TYPE[node id] occurrences matches {..} matches {" with the node text as comment, then the
	 * attributes; an object without attributes is written "matches {*}".
	 */
	protected void printCComplexObject(CComplexObject object, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer);
		// write, not writeln: the rest of this line, either "*}" or the node comment, is added by
		// the branches below.
		writer.write(objectHead(object) + " matches {");
		// An any-allowed object ends on the same line, and its attributes, if any, are not
		// written.
		if (object.isAnyAllowed()) {
			writer.writeln("*}" + comment(object.getNodeID()));
			return;
		}
		// The line break after "{" comes from this writeln, with the node text before it when
		// there is one.
		writer.writeln(comment(object.getNodeID()));
		// Attributes go one level deeper; the closing brace returns to this object's level.
		for (CAttribute attribute : object.getAttributes()) {
			printCAttribute(attribute, index + 1, writer);
		}
		indent(index, writer); writer.writeln("}");
	}

	/**
	 * A single primitive child is written on the attribute's line, e.g. "value matches {|0..10|}";
	 * other children get a line (or block) each.
	 */
	protected void printCAttribute(CAttribute attribute, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer);
		writer.write(attribute.getRmAttributeName());
		// Required existence is the default and is left out; any other value is written through
		// occurrences, as "lower..upper".
		if (attribute.getExistence() != null && attribute.getExistence() != CAttribute.Existence.REQUIRED) {
			writer.write(" existence matches {" + occurrences(attribute.getIntervalExistence()) + "}");
		}
		if (attribute instanceof CMultipleAttribute) {
			// Without a cardinality the default one is written, so the attribute reads back as multiple.
			Cardinality cardinality = ((CMultipleAttribute) attribute).getCardinality();
			// A set cardinality is written in full, e.g. "1..*; ordered; unique".
			writer.write(" cardinality matches {" + (cardinality == null ? "0..*; unordered" : cardinality(cardinality)) + "}");
		}
		writer.write(" matches {");
		// The attribute's children; for an any-allowed attribute they are not written.
		List<CObject> children = attribute.getChildren();
		if (attribute.isAnyAllowed()) {
			writer.writeln("*}");
		}
		else if (children.size() == 1 && children.get(0) instanceof CPrimitiveObject) {
			writer.writeln(primitive(((CPrimitiveObject) children.get(0)).getItem()) + "}");
		}
		else {
			// Ends the "matches {" line; each child is printed one level deeper, and the closing
			// brace goes back to the attribute's level.
			writer.writeln("");
			for (CObject child : children) {
				printCObject(child, index + 1, writer);
			}
			indent(index, writer); writer.writeln("}");
		}
	}

	protected void printCObject(CObject cobject, int index, CustomStringWriter writer) throws IOException {
		// Dispatch by runtime type, tried in this order; an object matching none of the branches
		// writes nothing.
		if (cobject instanceof CDomainType) {
			printCDomainType((CDomainType) cobject, index, writer);
		}
		else if (cobject instanceof CPrimitiveObject) {
			indent(index, writer); writer.writeln(primitive(((CPrimitiveObject) cobject).getItem()));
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

	/**
	 * "use_node TYPE occurrences matches {..} /target/path"; ADL 1.4 gives a use_node no node id.
	 */
	protected void printArchetypeInternalRef(ArchetypeInternalRef internalRef, int index,
			CustomStringWriter writer) throws IOException {
		indent(index, writer);
		// The use_node line never carries a node id; occurrences are written only when set.
		writer.write("use_node " + internalRef.getRmTypeName());
		if (internalRef.getOccurrences() != null)
			writer.write(" occurrences matches {" + occurrences(internalRef.getOccurrences()) + "}");
		// The target path follows after one space, unquoted.
		writer.writeln(" " + internalRef.getTargetPath());
	}

	/**
	 * "[ac0001]" with the text of the constraint definition as comment.
	 */
	protected void printConstraintRef(ConstraintRef constraintRef, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer);
		// For an ac code, comment finds the text in the constraint definitions, since termText
		// chooses the list by the "ac" prefix.
		writer.writeln("[" + constraintRef.getReference() + "]" + comment(constraintRef.getReference()));
	}

	/**
	 * "allow_archetype TYPE[node id] matches {" with its include and exclude assertions; a slot
	 * that admits any archetype is written "matches {*}".
	 */
	protected void printArchetypeSlot(ArchetypeSlot slot, int index, CustomStringWriter writer)
			throws IOException {
		indent(index, writer);
		// objectHead adds the node id and occurrences after the type, e.g. "allow_archetype
		// SECTION[at0002] occurrences matches {0..*}".
		writer.write("allow_archetype " + objectHead(slot) + " matches {");
		if (slot.isAnyAllowed()) {
			writer.writeln("*}" + comment(slot.getNodeID()));
			return;
		}
		writer.writeln(comment(slot.getNodeID()));
		// Includes come before excludes; printAssertions writes nothing for either when it is null
		// or empty, so a slot with neither gets an empty block.
		printAssertions("include", slot.getIncludes(), index + 1, writer);
		printAssertions("exclude", slot.getExcludes(), index + 1, writer);
		indent(index, writer); writer.writeln("}");
	}

	/**
	 * The keyword ("include", "exclude" or "invariant") and then one assertion a line, one level
	 * deeper. Nothing is written for a null or empty set.
	 */
	protected void printAssertions(String keyword, Set<Assertion> assertions, int index,
			CustomStringWriter writer) throws IOException {
		if (assertions == null || assertions.isEmpty())
			return;
		indent(index, writer); writer.writeln(keyword);
		for (Assertion assertion : assertions) {
			// Each assertion goes through assertion(), which prefers the expression tree over the
			// source text.
			indent(index + 1, writer); writer.writeln(assertion(assertion));
		}
	}

	protected void printInvariants(Set<Assertion> invariants, CustomStringWriter writer) throws IOException {
		if (invariants == null || invariants.isEmpty())
			return;
		// Level 0 puts the "invariant" keyword at the start of the line and each assertion one tab
		// in.
		printAssertions("invariant", invariants, 0, writer);
		writer.writeln("");
	}

	/**
	 * "tag: expression"; the expression is written from its tree, or as its source text when it
	 * has none.
	 */
	protected String assertion(Assertion assertion) {
		// A parsed expression tree wins; the stored source text is used only when there is no
		// tree.
		String text = assertion.getExpression() != null
				? expression(assertion.getExpression()) : assertion.getStringExpression();
		// A null or empty tag gives the bare expression; otherwise tag "x" and text "a = b" give
		// "x: a = b".
		return assertion.getTag() == null || assertion.getTag().length() == 0
				? text : assertion.getTag() + ": " + text;
	}

	/**
	 * Operators are written infix (binary) or prefix (unary), between parentheses when the source
	 * had them. A constraint leaf is written between braces, e.g. "{/openEHR-EHR-SECTION\.summary\.v1/}";
	 * a string constant between quotes.
	 */
	protected String expression(ExpressionItem item) {
		String text;
		// Leaves return early, so only operator nodes reach the parenthesis check at the end,
		// where the cast to ExpressionOperator holds.
		if (item instanceof ExpressionLeaf) {
			ExpressionLeaf leaf = (ExpressionLeaf) item;
			// A constraint leaf's item is taken to be a CPrimitive and written in its ADL form
			// inside braces.
			if (leaf.getReferenceType() == ExpressionLeaf.ReferenceType.CONSTRAINT)
				return "{" + primitive((CPrimitive) leaf.getItem()) + "}";
			// Only string constants are quoted and escaped; other constants and references are
			// written as their toString, e.g. a path or a number.
			if (leaf.getReferenceType() == ExpressionLeaf.ReferenceType.CONSTANT
					&& ExpressionItem.STRING.equals(leaf.getType()))
				return "\"" + escape(leaf.getItem().toString()) + "\"";
			return leaf.getItem().toString();
		}
		else if (item instanceof ExpressionUnaryOperator) {
			ExpressionUnaryOperator unary = (ExpressionUnaryOperator) item;
			// Prefix form with one space: "not " followed by the operand's own text.
			text = operator(unary.getOperator()) + " " + expression(unary.getOperand());
		}
		else {
			// Anything that is neither a leaf nor unary is treated as binary. Operands recurse, so
			// left "a", OP_EQ and right "b" give "a = b", or "(a = b)" when precedence was
			// overridden.
			ExpressionBinaryOperator binary = (ExpressionBinaryOperator) item;
			text = expression(binary.getLeftOperand()) + " " + operator(binary.getOperator()) + " "
					+ expression(binary.getRightOperand());
		}
		return ((ExpressionOperator) item).isPrecedenceOverridden() ? "(" + text + ")" : text;
	}

	protected String operator(OperatorKind operator) {
		// Maps each operator kind to its ADL keyword or symbol; any kind not listed falls through
		// to the default and is written as "^".
		switch (operator) {
		case OP_EQ: return "=";
		case OP_NE: return "!=";
		case OP_LE: return "<=";
		case OP_LT: return "<";
		case OP_GT: return ">";
		case OP_GE: return ">=";
		case OP_MATCHES: return "matches";
		case OP_NOT: return "not";
		case OP_AND: return "and";
		case OP_OR: return "or";
		case OP_XOR: return "xor";
		case OP_IMPLIES: return "implies";
		case OP_FOR_ALL: return "for_all";
		case OP_EXISTS: return "exists";
		case OP_PLUS: return "+";
		case OP_MINUS: return "-";
		case OP_MULTIPLY: return "*";
		case OP_DIVIDE: return "/";
		default: return "^";
		}
	}

	/**
	 * A domain type that allows anything is written as an unconstrained object, e.g.
	 * "DV_ORDINAL matches {*}".
	 */
	protected void printCDomainType(CDomainType cdomain, int index, CustomStringWriter writer)
			throws IOException {
		// The any-allowed test comes first, so a code phrase, ordinal or quantity that allows
		// anything is written by its type name alone.
		if (cdomain.isAnyAllowed()) {
			indent(index, writer); writer.writeln(cdomain.getRmTypeName() + " matches {*}");
		}
		else if (cdomain instanceof CCodePhrase)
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
	 * "[local::at0001]" for one code; several codes (or an assumed value) take a line each, each
	 * followed by its text:
	 * <pre>
	 * [local::
	 * at0001,  -- text
	 * at0002;  -- text
	 * at0001]
	 * </pre>
	 */
	protected void printCCodePhrase(CCodePhrase cp, int index, CustomStringWriter writer) throws IOException {
		// The terminology id must be set; its value prefixes every form below.
		String terminology = cp.getTerminologyId().getValue();
		List<String> codes = cp.getCodeList();
		indent(index, writer);
		// No codes gives an empty code part, e.g. "[local::]" for the local terminology.
		if (codes == null || codes.isEmpty()) {
			writer.writeln("[" + terminology + "::]");
			return;
		}
		// One code and no assumed value fit on one line, with the code's text for local codes.
		if (codes.size() == 1 && cp.getAssumedValue() == null) {
			writer.writeln("[" + terminology + "::" + codes.get(0) + "]" + codeComment(terminology, codes.get(0)));
			return;
		}
		// Otherwise the bracket opens alone and each code takes a line at the same indent.
		writer.writeln("[" + terminology + "::");
		for (int i = 0; i < codes.size(); i++) {
			// Separator of each code line: codes at0001 and at0002 with an assumed value give
			// "at0001," and "at0002;"; without one, the last line ends "at0002]" instead.
			String end = i < codes.size() - 1 ? "," : cp.getAssumedValue() != null ? ";" : "]";
			indent(index, writer); writer.writeln(codes.get(i) + end + codeComment(terminology, codes.get(i)));
		}
		if (cp.getAssumedValue() != null) {
			// Only the code string of the assumed value is written, since the terminology is
			// already on the opening line, and this line closes the bracket.
			indent(index, writer); writer.writeln(cp.getAssumedValue().getCodeString() + "]");
		}
	}

	/**
	 * One "value|[terminology::code]" a line, each followed by the text of its code, then the
	 * assumed value if there is one.
	 */
	protected void printCDvOrdinal(CDvOrdinal cdvo, int index, CustomStringWriter writer) throws IOException {
		List<Ordinal> ordinals = cdvo.getList();
		for (int i = 0; i < ordinals.size(); i++) {
			Ordinal ordinal = ordinals.get(i);
			// Lines are comma-separated; the last ends with ";" when an assumed value follows and
			// with nothing otherwise. Two ordinals and an assumed value 2 give "...," then "...;"
			// then "2".
			String end = i < ordinals.size() - 1 ? "," : cdvo.getAssumedValue() != null ? ";" : "";
			indent(index, writer);
			// The code comment is non-empty only for symbols in the local terminology; the
			// ordinal's symbol must not be null.
			writer.writeln(ordinal.getValue() + "|" + ordinal.getSymbol() + end
					+ codeComment(ordinal.getSymbol().getTerminologyID().getValue(), ordinal.getSymbol().getCodeString()));
		}
		if (cdvo.getAssumedValue() != null) {
			// The assumed value is written as its integer value alone.
			indent(index, writer); writer.writeln(String.valueOf(cdvo.getAssumedValue().getValue()));
		}
	}

	/**
	 * The dADL block "C_DV_QUANTITY &lt; property, list (keyed "1", "2", ...), assumed_value &gt;".
	 */
	protected void printCDvQuantity(CDvQuantity cdvq, int index, CustomStringWriter writer) throws IOException {
		indent(index, writer); writer.writeln("C_DV_QUANTITY <");
		// printDADL writes the property code phrase unquoted; a null property is left out.
		printDADL("property", cdvq.getProperty(), index + 1, writer);
		if (cdvq.getList() != null && !cdvq.getList().isEmpty()) {
			indent(index + 1, writer); writer.writeln("list = <");
			// Keys are list positions counted from 1, so the first item is ["1"] and the second
			// ["2"].
			int key = 1;
			for (CDvQuantityItem item : cdvq.getList()) {
				// key++ uses the value first and then increments it.
				indent(index + 2, writer); writer.writeln("[\"" + key++ + "\"] = <");
				printDADL("units", item.getUnits(), index + 3, writer);
				// A quantity item with no magnitude interval writes only its units.
				if (item.getValue() != null) {
					indent(index + 3, writer); writer.writeln("magnitude = <" + PrimitiveForms.interval(item.getValue()) + ">");
				}
				indent(index + 2, writer); writer.writeln(">");
			}
			indent(index + 1, writer); writer.writeln(">");
		}
		if (cdvq.getAssumedValue() != null) {
			indent(index + 1, writer); writer.writeln("assumed_value = <");
			// The magnitude is written unquoted, unlike the units, which printDADL quotes.
			indent(index + 2, writer); writer.writeln("magnitude = <" + cdvq.getAssumedValue().getMagnitude() + ">");
			printDADL("units", cdvq.getAssumedValue().getUnits(), index + 2, writer);
			indent(index + 1, writer); writer.writeln(">");
		}
		indent(index, writer); writer.writeln(">");
	}

	/**
	 * terminologies_available, term_definitions, constraint_definitions, term_binding and
	 * constraint_binding, each only when it has something.
	 */
	protected void printOntology(ArchetypeOntology ontology, CustomStringWriter writer) throws IOException {
		if (ontology == null)
			return;
		writer.writeln("ontology");
		// A one-element terminology list is written with ", ..." so that it reads back as a list.
		printDADL("terminologies_available", ontology.getTerminologies(), 1, writer);
		printDefinitions("term_definitions", ontology.getTermDefinitionsList(), writer);
		printDefinitions("constraint_definitions", ontology.getConstraintDefinitionsList(), writer);
		printBindings("term_binding", ontology.getTermBindingList(), writer);
		printBindings("constraint_binding", ontology.getConstraintBindingList(), writer);
	}

	/**
	 * Each code is followed by its text in that language as comment.
	 */
	protected void printDefinitions(String name, List<OntologyDefinitions> definitionsList,
			CustomStringWriter writer) throws IOException {
		// Null or empty lists write no block.
		if (definitionsList == null || definitionsList.isEmpty())
			return;
		indent(1, writer); writer.writeln(name + " = <");
		for (OntologyDefinitions definitions : definitionsList) {
			indent(2, writer); writer.writeln("[" + quote(definitions.getLanguage()) + "] = <");
			indent(3, writer); writer.writeln("items = <");
			for (DefinitionItem item : definitions.getDefinitions()) {
				// The comment comes straight from this item's own text, in this block's language,
				// not through termText.
				indent(4, writer); writer.writeln("[" + quote(item.getCode()) + "] = <" + textComment(item.getText()));
				// printDADL quotes and escapes text and description; a null one is left out.
				printDADL("text", item.getText(), 5, writer);
				printDADL("description", item.getDescription(), 5, writer);
				indent(4, writer); writer.writeln(">");
			}
			indent(3, writer); writer.writeln(">");
			indent(2, writer); writer.writeln(">");
		}
		indent(1, writer); writer.writeln(">");
	}

	/**
	 * Term bindings are written "["at0000"] = &lt;[SNOMED-CT::123456]&gt;" (several terms separated by
	 * commas), constraint bindings "["ac0001"] = &lt;url&gt;"; each is followed by the text of its
	 * code.
	 */
	protected void printBindings(String name, List<OntologyBinding> bindings, CustomStringWriter writer)
			throws IOException {
		if (bindings == null || bindings.isEmpty())
			return;
		indent(1, writer); writer.writeln(name + " = <");
		for (OntologyBinding binding : bindings) {
			// The terminology name is the key of its binding block.
			indent(2, writer); writer.writeln("[" + quote(binding.getTerminology()) + "] = <");
			indent(3, writer); writer.writeln("items = <");
			for (OntologyBindingItem item : binding.getBindingList()) {
				String value;
				// Items that are not term bindings are cast to QueryBindingItem, so only these two
				// kinds may appear.
				if (item instanceof TermBindingItem) {
					// Terms are joined with ", " and written unquoted inside the angle brackets.
					value = join(((TermBindingItem) item).getTerms());
				}
				else {
					value = ((QueryBindingItem) item).getQuery().getUrl();
				}
				indent(4, writer);
				// The trailing comment is the text of the bound archetype code, looked up by
				// termText.
				writer.writeln("[" + quote(item.getCode()) + "] = <" + value + ">" + comment(item.getCode()));
			}
			indent(3, writer); writer.writeln(">");
			indent(2, writer); writer.writeln(">");
		}
		indent(1, writer); writer.writeln(">");
	}

	/**
	 * Writes one dADL attribute "name = &lt;value&gt;" (name may also be a key such as ["en"]). A map
	 * becomes a block of keyed entries, a list its values separated by commas, a code phrase
	 * "[terminology::code]" and a string its quoted text. Nothing is written for null, an empty
	 * list or an empty map.
	 */
	protected void printDADL(String name, Object value, int index, CustomStringWriter writer) throws IOException {
		// Null writes nothing, so callers can pass optional fields without checking them.
		if (value == null)
			return;
		if (value instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) value;
			if (map.isEmpty())
				return;
			indent(index, writer); writer.writeln(name + " = <");
			Iterator<?> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				// Each key is quoted into a name such as ["en"] and its value is printed one level
				// deeper; an inner map recurses into a nested block, and an empty inner map drops
				// its key entirely.
				printDADL("[" + quote(key.toString()) + "]", map.get(key), index + 1, writer);
			}
			indent(index, writer); writer.writeln(">");
		}
		else if (value instanceof List) {
			List<?> list = (List<?>) value;
			if (list.isEmpty())
				return;
			StringBuilder text = new StringBuilder();
			for (Object element : list) {
				// Elements are joined with ", " after dadlValue, so the strings a and b give "a",
				// "b".
				text.append(text.length() > 0 ? ", " : "").append(dadlValue(element));
			}
			// A list of one value is marked with ", ..." so that it reads back as a list.
			if (list.size() == 1)
				text.append(", ...");
			indent(index, writer); writer.writeln(name + " = <" + text + ">");
		}
		else {
			// Any other value takes one line, e.g. lifecycle_state "Draft" gives lifecycle_state =
			// <"Draft">.
			indent(index, writer); writer.writeln(name + " = <" + dadlValue(value) + ">");
		}
	}

	private String dadlValue(Object value) {
		// Code phrases are left unquoted; every other value is quoted and escaped as a string.
		if (value instanceof CodePhrase)
			return value.toString();
		return quote(value.toString());
	}

	/**
	 * "lower..upper" with "*" for an unbounded upper side, as occurrences, existence and
	 * cardinality are written.
	 */
	private String occurrences(Interval<Integer> interval) {
		// The lower bound is always written, and a null upper bound stands for unbounded: 0 with
		// no upper gives "0..*", and 1 with 1 gives "1..1".
		return interval.getLower() + ".." + (interval.getUpper() == null ? "*" : interval.getUpper().toString());
	}

	/**
	 * E.g. "0..*; unordered; unique"; ordered is written out too.
	 */
	private String cardinality(Cardinality cardinality) {
		// Ordering is always stated, uniqueness only when true: unordered and not unique over 0..*
		// gives "0..*; unordered".
		return occurrences(cardinality.getInterval()) + (cardinality.isOrdered() ? "; ordered" : "; unordered")
				+ (cardinality.isUnique() ? "; unique" : "");
	}

	/**
	 * "TYPE[node id] occurrences matches {..}", leaving out what the object does not have.
	 */
	private String objectHead(CObject object) {
		// Node id and occurrences are each added only when set, giving e.g. "ELEMENT[at0004]
		// occurrences matches {0..1}" or just "ELEMENT".
		String head = object.getRmTypeName();
		if (object.getNodeID() != null)
			head += "[" + object.getNodeID() + "]";
		if (object.getOccurrences() != null)
			head += " occurrences matches {" + occurrences(object.getOccurrences()) + "}";
		return head;
	}

	/**
	 * The ADL form of a primitive constraint, e.g. "|0..10|; 5".
	 */
	private String primitive(CPrimitive primitive) {
		// Delegates to the primitive's own ADL textual form.
		return primitive.getTextualForm("");
	}

	private String join(List<String> terms) {
		// Terms are joined with ", " and no trailing separator; an empty list gives an empty
		// string.
		StringBuilder text = new StringBuilder();
		for (String term : terms) {
			text.append(text.length() > 0 ? ", " : "").append(term);
		}
		return text.toString();
	}

	/**
	 * "  -- text" with the term text of a code of the archetype, or "" when comments are off or
	 * the code has no text.
	 */
	private String comment(String code) {
		// A null code, as for an object without a node id, gives no comment.
		if (!printComments || code == null)
			return "";
		// termText returns null when the code has no text, and textComment turns that into an
		// empty string.
		return textComment(termText(code));
	}

	/**
	 * "  -- text", on one line, or "" when comments are off or the text is empty.
	 */
	private String textComment(String text) {
		if (!printComments || text == null || text.length() == 0)
			return "";
		// Runs of carriage returns and line feeds collapse into one space, so a text with a line
		// break between "a" and "b" becomes "a b" and the comment stays on its line.
		return "  -- " + text.replaceAll("[\r\n]+", " ");
	}

	/**
	 * The comment of a code of a code phrase: only local codes have a text in the ontology.
	 */
	private String codeComment(String terminology, String code) {
		return "local".equals(terminology) ? comment(code) : "";
	}

	/**
	 * The text of an at code from the term definitions, or of an ac code from the constraint
	 * definitions, in the original language (or the first language there is).
	 */
	private String termText(String code) {
		// Reads the archetype set by output; without an ontology there is no text.
		ArchetypeOntology ontology = archetype.getOntology();
		if (ontology == null)
			return null;
		// The prefix alone chooses the list: codes starting with "ac" use the constraint
		// definitions, and all others the term definitions.
		List<OntologyDefinitions> definitionsList = code.startsWith("ac")
				? ontology.getConstraintDefinitionsList() : ontology.getTermDefinitionsList();
		if (definitionsList == null || definitionsList.isEmpty())
			return null;
		// The first language is the fallback; the loop has no break, so if two blocks match the
		// original language case-insensitively, the last one wins.
		OntologyDefinitions chosen = definitionsList.get(0);
		for (OntologyDefinitions definitions : definitionsList) {
			if (archetype.getOriginalLanguage() != null
					&& definitions.getLanguage().equalsIgnoreCase(archetype.getOriginalLanguage().getCodeString()))
				chosen = definitions;
		}
		// Searches only the chosen language, so a code missing there returns null even if another
		// language defines it.
		for (DefinitionItem item : chosen.getDefinitions()) {
			if (item.getCode().equals(code))
				return item.getText();
		}
		return null;
	}

	private String quote(String text) {
		return "\"" + escape(text) + "\"";
	}

	/**
	 * Backslashes and double quotes are escaped with a backslash, as dADL strings need.
	 */
	private String escape(String text) {
		// Backslashes are doubled first so that the backslashes added before quotes are not
		// doubled again: a"b\ becomes a\"b\\.
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private void indent(int index, CustomStringWriter writer) {
		// Writes the indent string index times; index 0 writes nothing.
		for (int i = 0; i < index; i++)
			writer.write(indent);
	}

	/**
	 * A StringWriter with writeln, which ends lines with the platform line separator.
	 */
	class CustomStringWriter extends StringWriter {

		public void writeln(String string) {
			// Uses the enclosing serializer's lineSeparator, so every line ends the same way.
			super.write(string);
			super.write(lineSeparator);
		}
	}
}
