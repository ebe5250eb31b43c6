/*
 * Checks PathGenerator, which reads XML Schema files and returns a tree of paths. Elements and
 * attributes become NodePath entries, and sequences, choices and all groups become Construct
 * entries holding their children, each with its minimum and maximum occurrences. The tests write
 * small schemas and flatten the tree with collect into path and occurrence strings in depth-first
 * order. They compare the whole list, so both content and order are checked.
 */
package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * patient has a required name, an optional address of a named complex type and any number of
	 * phone elements, covering 1..1, 0..1 and 0..* in one tree.
	 */
	private static final String SCHEMA =
			"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
			+ "  <xs:element name=\"patient\" type=\"PatientType\"/>\n"
			+ "  <xs:complexType name=\"PatientType\">\n"
			+ "    <xs:sequence>\n"
			+ "      <xs:element name=\"name\" type=\"xs:string\"/>\n"
			+ "      <xs:element name=\"address\" type=\"AddressType\" minOccurs=\"0\"/>\n"
			+ "      <xs:element name=\"phone\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n"
			+ "    </xs:sequence>\n"
			+ "  </xs:complexType>\n"
			+ "  <xs:complexType name=\"AddressType\">\n"
			+ "    <xs:sequence>\n"
			+ "      <xs:element name=\"city\" type=\"xs:string\"/>\n"
			+ "    </xs:sequence>\n"
			+ "  </xs:complexType>\n"
			+ "</xs:schema>\n";

	/** The element paths of a schema, with their occurrences. */
	@Test
	public void getPathsListsElementPathsWithOccurrences() throws Exception {
		File xsd = folder.newFile("patient.xsd");
		Files.write(xsd.toPath(), SCHEMA.getBytes(StandardCharsets.UTF_8));

		// A root is returned for each top-level element, and here there is only patient.
		Vector<ElementPath> roots = new PathGenerator(new String[] { xsd.getPath() }).getPaths();

		List<String> paths = new ArrayList<String>();
		for (ElementPath root : roots) {
			collect(root, paths);
		}
		// maxOccurs unbounded comes back as a null maximum, which collect prints as *. The
		// sequence of each type is 1..1 and so is not listed.
		assertEquals(List.of("/patient 1..1", "/patient/name 1..1", "/patient/address 0..1",
				"/patient/address/city 1..1", "/patient/phone 0..*"), paths);
	}

	/**
	 * A relative schema path (to the working directory, the project root under Maven), one named
	 * type under two elements, and an inner sequence and choice in that type with their occurrences.
	 */
	@Test
	public void getPathsTakesARelativePathAndGivesEachUseOfATypeItsOwnPaths() throws Exception {
		// The file is written under target in the working directory because the path given to the
		// generator must be relative, and a TemporaryFolder path would be absolute.
		File xsd = new File("target/path-generator/order.xsd");
		xsd.getParentFile().mkdirs();
		Files.write(xsd.toPath(), String.join("\n",
				"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">",
				" <xs:element name=\"shipment\"><xs:complexType><xs:sequence>",
				"  <xs:element name=\"from\" type=\"PlaceType\"/><xs:element name=\"to\" type=\"PlaceType\"/>",
				" </xs:sequence></xs:complexType></xs:element>",
				" <xs:complexType name=\"PlaceType\"><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/>",
				"  <xs:sequence minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:choice minOccurs=\"0\"><xs:element name=\"stop\" type=\"xs:string\"/></xs:choice></xs:sequence>",
				" </xs:sequence></xs:complexType>",
				"</xs:schema>").getBytes(StandardCharsets.UTF_8));

		List<String> paths = new ArrayList<String>();
		collect(new PathGenerator(new String[] { "target/path-generator/order.xsd" }).getPaths().get(0), paths);
		// PlaceType is used by from and by to, and each gets its own city, two groups and stop.
		// The inner sequence (0..*) and choice (0..1) show as groups at the path of their element,
		// and stop keeps its own 1..1.
		assertEquals(List.of("/shipment 1..1", "/shipment/from 1..1", "/shipment/from/city 1..1", "/shipment/from group 0..*",
				"/shipment/from group 0..1", "/shipment/from/stop 1..1", "/shipment/to 1..1", "/shipment/to/city 1..1",
				"/shipment/to group 0..*", "/shipment/to group 0..1", "/shipment/to/stop 1..1"), paths);
	}

	/**
	 * An all group, a group reference followed by an attribute, one inside a group's sequence,
	 * and a type with empty content.
	 */
	@Test
	public void getPathsFollowsAllGroupsGroupReferencesAndEmptyTypes() throws Exception {
		File xsd = folder.newFile("visit.xsd");
		Files.write(xsd.toPath(), String.join("\n",
				"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">",
				" <xs:element name=\"visit\"><xs:complexType><xs:all>",
				"  <xs:element name=\"who\" type=\"StaffType\"/><xs:element name=\"flag\" type=\"EmptyType\"/>",
				" </xs:all></xs:complexType></xs:element>",
				" <xs:group name=\"Names\"><xs:sequence><xs:element name=\"given\" type=\"xs:string\"/><xs:group ref=\"More\"/></xs:sequence></xs:group>",
				" <xs:group name=\"More\"><xs:sequence><xs:element name=\"family\" type=\"xs:string\"/></xs:sequence></xs:group>",
				" <xs:complexType name=\"StaffType\"><xs:group ref=\"Names\"/><xs:attribute name=\"role\" type=\"xs:string\"/></xs:complexType>",
				" <xs:complexType name=\"EmptyType\"/>",
				"</xs:schema>").getBytes(StandardCharsets.UTF_8));

		List<String> paths = new ArrayList<String>();
		collect(new PathGenerator(new String[] { xsd.getPath() }).getPaths().get(0), paths);
		// The all group is 1..1 and not listed, but its children are. Names and the More group it
		// refers to are both flattened into who, and role follows them as @role with 1..1. flag,
		// of EmptyType, has no children.
		assertEquals(List.of("/visit 1..1", "/visit/who 1..1", "/visit/who/given 1..1", "/visit/who/family 1..1", "/visit/who/@role 1..1",
				"/visit/flag 1..1"), paths);
	}

	/**
	 * Two schemas that include each other, one binding the schema name space both as its default
	 * and as xs; an element with no type takes no complex type from the other schema.
	 */
	@Test
	public void getPathsReadsSchemasThatIncludeEachOther() throws Exception {
		File a = folder.newFile("a.xsd");
		File b = folder.newFile("b.xsd");
		// a.xsd binds the schema name space both as default and as xs and names b.xsd, which names
		// a.xsd back. Both files are also passed to the generator.
		Files.write(a.toPath(), ("<xs:schema xmlns=\"http://www.w3.org/2001/XMLSchema\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:include schemaLocation=\"b.xsd\"/><xs:element name=\"note\"/></xs:schema>").getBytes(StandardCharsets.UTF_8));
		Files.write(b.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:include schemaLocation=\"a.xsd\"/><xs:element name=\"code\" type=\"xs:string\"/>"
				+ "<xs:complexType name=\"CodeType\"><xs:sequence><xs:element name=\"system\" type=\"xs:string\"/></xs:sequence></xs:complexType></xs:schema>").getBytes(StandardCharsets.UTF_8));

		PathGenerator generator = new PathGenerator(new String[] { a.getPath(), b.getPath() });
		List<String> paths = new ArrayList<String>();
		for (ElementPath root : generator.getPaths()) {
			collect(root, paths);
		}
		// note has no type, so it gets no children, although b.xsd holds CodeType. Each file's
		// element appears once in spite of the includes that point at each other.
		assertEquals(List.of("/note 1..1", "/code 1..1"), paths);
		// Each file is searched once: a's own element, then b's two, and an absent name ends.
		org.w3c.dom.Node root = generator.getDocument(a.getCanonicalPath()).getDocumentElement();
		assertEquals(3, generator.getNodes("xs:element", root).size());
		assertNull(generator.getNode("xs:group", root));
	}

	/** Lists element and attribute paths, and groups whose occurrences are not 1..1, with their occurrences. */
	private static void collect(PathEntity entity, List<String> paths) {
		// A null maximum stands for unbounded and is printed as *, giving strings such as 0..*.
		String occurrences = " " + entity.getMin() + ".." + (entity.getMax() == null ? "*" : entity.getMax());
		if (entity instanceof NodePath) {
			paths.add(entity.getPath() + occurrences);
			// An element of a simple type has no construct, so the recursion stops there.
			if (entity instanceof ElementPath && ((ElementPath) entity).getConstruct() != null) {
				collect(((ElementPath) entity).getConstruct(), paths);
			}
		} else if (entity instanceof Construct) {
			// Groups with 1..1 are left out of the list, but their children are still walked.
			if (!occurrences.equals(" 1..1")) {
				paths.add(entity.getPath() + " group" + occurrences);
			}
			for (PathEntity child : ((Construct) entity).getChildren()) {
				collect(child, paths);
			}
		}
	}
}
