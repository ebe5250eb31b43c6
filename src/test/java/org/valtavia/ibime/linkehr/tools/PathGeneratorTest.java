package org.valtavia.ibime.linkehr.tools;

import static org.junit.Assert.assertEquals;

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

	/** Job 16: the element paths of a schema, with their occurrences. */
	@Test
	public void getPathsListsElementPathsWithOccurrences() throws Exception {
		File xsd = folder.newFile("patient.xsd");
		Files.write(xsd.toPath(), SCHEMA.getBytes(StandardCharsets.UTF_8));

		Vector<ElementPath> roots = new PathGenerator(new String[] { xsd.getPath() }).getPaths();

		List<String> paths = new ArrayList<String>();
		for (ElementPath root : roots) {
			collect(root, paths);
		}
		assertEquals(List.of("/patient 1..1", "/patient/name 1..1", "/patient/address 0..1",
				"/patient/address/city 1..1", "/patient/phone 0..*"), paths);
	}

	private static void collect(PathEntity entity, List<String> paths) {
		if (entity instanceof ElementPath) {
			ElementPath e = (ElementPath) entity;
			paths.add(e.getPath() + " " + e.getMin() + ".." + (e.getMax() == null ? "*" : e.getMax()));
			entity = e.getConstruct();
		}
		if (entity instanceof Construct) {
			for (PathEntity child : ((Construct) entity).getChildren()) {
				collect(child, paths);
			}
		}
	}
}
