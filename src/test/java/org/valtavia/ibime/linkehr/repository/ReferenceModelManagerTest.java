/*
 * Exercises ReferenceModelManager over a repository inside a JUnit temporary folder. XML Schemas
 * are written to disk, imported under an organization and a model name, and the archetypes
 * generated from them are read back and checked node by node. Models and organizations are then
 * removed. The first test also compares the result with RMArchetypeGenerator's documentation and
 * covers a missing schema and lower-case names. The second test shows that models of the same name
 * under two organizations are kept apart.
 */
package org.valtavia.ibime.linkehr.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.CReal;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.valtavia.ibime.linkehr.tools.RMArchetypeGenerator;

public class ReferenceModelManagerTest {

	/**
	 * TemporaryFolder creates a fresh folder for each test and deletes it afterwards, so every
	 * test starts with an empty repository.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A root entity with a nested complex type used twice (the second use becomes an internal
	 * reference), a value with an attribute (simple content), a repeated element, an optional
	 * attribute, a few simple types and one default value.
	 */
	static final String SCHEMA = String.join("\n",
			"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">",
			" <xs:element name=\"Patient\"><xs:complexType>",
			"  <xs:sequence>",
			"   <xs:element name=\"name\" type=\"xs:string\"/>",
			"   <xs:element name=\"age\" type=\"xs:integer\" minOccurs=\"0\"/>",
			"   <xs:element name=\"active\" type=\"xs:boolean\" default=\"true\"/>",
			"   <xs:element name=\"birth\" type=\"xs:date\"/>",
			"   <xs:element name=\"weight\"><xs:complexType><xs:simpleContent>",
			"    <xs:extension base=\"xs:decimal\"><xs:attribute name=\"unit\" type=\"xs:string\" use=\"required\"/></xs:extension>",
			"   </xs:simpleContent></xs:complexType></xs:element>",
			"   <xs:element name=\"phone\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>",
			"   <xs:element name=\"home\"><xs:complexType><xs:sequence><xs:element ref=\"Address\"/></xs:sequence></xs:complexType></xs:element>",
			"   <xs:element name=\"work\"><xs:complexType><xs:sequence><xs:element ref=\"Address\"/></xs:sequence></xs:complexType></xs:element>",
			"  </xs:sequence>",
			"  <xs:attribute name=\"id\" type=\"xs:string\" use=\"optional\"/>",
			" </xs:complexType></xs:element>",
			" <xs:element name=\"Address\"><xs:complexType><xs:sequence>",
			"  <xs:element name=\"street\" type=\"xs:string\"/>",
			"  <xs:element name=\"city\" type=\"xs:string\"/>",
			" </xs:sequence></xs:complexType></xs:element>",
			"</xs:schema>");

	/**
	 * The schema is imported in both generation modes (model ET with elements as types,
	 * NET without); the repository lists it, gives back the parsed archetypes with their
	 * attributes and primitive constraints, and deletes it again. A missing schema is refused.
	 */
	@Test
	public void importListReadAndRemoveAReferenceModel() throws Exception {
		File xsd = tmp.newFile("patient.xsd");
		Files.write(xsd.toPath(), SCHEMA.getBytes(StandardCharsets.UTF_8));
		File repo = tmp.newFolder("repo");
		ReferenceModelManager rmm = new ReferenceModelManager(repo.getPath());

		// The final flag is true for ET and false for NET, matching the two generation modes named
		// in the test's description. Both calls return true on success.
		assertTrue(rmm.addReferenceModel(new String[] {xsd.getPath()}, new String[] {"Patient"}, "ORG", "ET", null, true));
		assertTrue(rmm.addReferenceModel(new String[] {xsd.getPath()}, new String[] {"Patient"}, "ORG", "NET", null, false));

		assertEquals(Arrays.asList("ORG"), rmm.getOrganizations());
		List<String> models = rmm.getModels("ORG");
		// The listing order of models is not asserted, so the list is sorted before it is
		// compared.
		Collections.sort(models);
		assertEquals(Arrays.asList("ET", "NET"), models);
		assertEquals(Arrays.asList("Patient"), rmm.getEntities("ORG", "ET"));
		// The repository is laid out as organization/model, with schemas and archetypes
		// subfolders, and one XML file per entity.
		assertTrue(new File(repo, "ORG/NET/schemas/patient.xsd").isFile());
		assertTrue(new File(repo, "ORG/NET/archetypes/Patient.xml").isFile());

		for (String model : models) {
			Archetype a = rmm.getEntityArchetype("ORG", model, "Patient");
			// The id is built as organization-model-entity.entity.v1, for example
			// "ORG-ET-Patient.Patient.v1".
			assertEquals("ORG-" + model + "-Patient.Patient.v1", a.getArchetypeId().toString());
			assertEquals("Patientat", a.getConceptCode());
			CComplexObject patient = a.getDefinition();
			assertEquals("Patient", patient.getRmTypeName());
			// The sequence elements come first in schema order and are followed by the XML
			// attribute id.
			assertEquals(Arrays.asList("name", "age", "active", "birth", "weight", "phone", "home", "work", "id"), names(patient));

			// xs:string maps to a CString with pattern ".*", and xs:date maps to a CDate with
			// pattern "yyyy-mm-dd". The default="true" becomes the CBoolean's assumed value.
			assertEquals(".*", ((CString) item(patient, "name")).getPattern());
			assertTrue(item(patient, "age") instanceof CInteger);
			// minOccurs="0" on age gives OPTIONAL existence, while elements left at the default
			// are not checked for existence here.
			assertEquals(CAttribute.Existence.OPTIONAL, patient.getAttribute("age").getExistence());
			assertEquals(Boolean.TRUE, ((CBoolean) item(patient, "active")).assumedValue());
			assertEquals("yyyy-mm-dd", ((CDate) item(patient, "birth")).getPattern());
			// Simple content with an attribute becomes a complex object. Its base value sits under
			// an attribute named after the element, "weight", as a CReal from xs:decimal, next to
			// the "unit" attribute.
			CComplexObject weight = (CComplexObject) patient.getAttribute("weight").getChildren().get(0);
			assertEquals("Typeofweight", weight.getNodeID());
			assertTrue(item(weight, "weight") instanceof CReal);
			assertTrue(item(weight, "unit") instanceof CString);
			CMultipleAttribute phone = (CMultipleAttribute) patient.getAttribute("phone");
			// minOccurs="0" with maxOccurs="unbounded" gives a multiple attribute whose
			// cardinality runs from 0 with a null upper bound.
			assertEquals(Integer.valueOf(0), phone.getCardinality().getInterval().getLower());
			assertNull(phone.getCardinality().getInterval().getUpper());
			assertEquals(CAttribute.Existence.OPTIONAL, patient.getAttribute("id").getExistence());
		}

		// With elements as types the referenced element is the class; without, each anonymous type
		// is a class "TypeOf<element>". The second use of Address points at the first one.
		CComplexObject et = rmm.getEntityArchetype("ORG", "ET", "Patient").getDefinition();
		// In ET the referenced Address element is itself the class, with node ID "Addressat".
		CComplexObject address = (CComplexObject) et.getAttribute("home").getChildren().get(0);
		assertEquals("Addressat", address.getNodeID());
		assertEquals(Arrays.asList("street", "city"), names(address));
		// The second use of Address is not expanded again; it becomes an internal reference to the
		// path of the first use.
		assertEquals("/home[Addressat]", ((ArchetypeInternalRef) et.getAttribute("work").getChildren().get(0)).getTargetPath());
		CComplexObject net = rmm.getEntityArchetype("ORG", "NET", "Patient").getDefinition();
		CComplexObject home = (CComplexObject) net.getAttribute("home").getChildren().get(0);
		assertEquals("TypeOfhomeat", home.getNodeID());
		// In NET the ref to Address becomes an attribute named "address" holding a TypeOfAddress
		// object inside home's anonymous type.
		assertEquals("TypeOfAddress", home.getAttribute("address").getChildren().get(0).getRmTypeName());
		CComplexObject work = (CComplexObject) net.getAttribute("work").getChildren().get(0);
		// The target path goes through both anonymous types: home's node and then the address node
		// inside it.
		assertEquals("/home[TypeOfhomeat]/address[TypeOfAddressat]",
				((ArchetypeInternalRef) work.getAttribute("address").getChildren().get(0)).getTargetPath());

		// The generator writes to its own folder, apart from the repository. Its Patient class
		// documentation must list the same attribute names as the ET archetype, compared as sets.
		RMArchetypeGenerator generator = new RMArchetypeGenerator("ORG", "DOC", new String[] {xsd.getPath()}, tmp.newFolder("doc").getPath());
		generator.generateElementsAsTypes(new String[] {"Patient"});
		assertTrue(generator.getDocumentation().getClasses().containsAll(Arrays.asList("Patient", "Address")));
		assertEquals(new HashSet<String>(names(et)), generator.getDocumentation().getClassDocumentation("Patient").getAttributes());

		rmm.removeModel("ORG", "ET");
		assertEquals(Arrays.asList("NET"), rmm.getModels("ORG"));
		// Removing the organization also deletes its directory, which the next assertion checks on
		// disk.
		rmm.removeOrganization("ORG");
		assertTrue(rmm.getOrganizations().isEmpty());
		assertFalse(new File(repo, "ORG").exists());

		try {
			// A missing schema file must raise an IOException whose message contains "does not
			// exist", and it must leave no organization behind.
			rmm.addReferenceModel(new String[] {new File(tmp.getRoot(), "missing.xsd").getPath()}, new String[] {"Patient"}, "ORG", "ET", null, true);
			fail("a schema that does not exist was imported");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("does not exist"));
		}
		assertTrue(rmm.getOrganizations().isEmpty());

		// Lower-case names (the root element, and a complex type used twice, so in use_node too) are
		// written as they are and their archetypes read back.
		File lower = tmp.newFile("lower.xsd");
		Files.write(lower.toPath(), String.join("\n",
				"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">",
				" <xs:element name=\"patient\"><xs:complexType><xs:sequence>",
				"  <xs:element name=\"home\" type=\"addressType\"/><xs:element name=\"work\" type=\"addressType\"/>",
				" </xs:sequence></xs:complexType></xs:element>",
				" <xs:complexType name=\"addressType\"><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/></xs:sequence></xs:complexType>",
				"</xs:schema>").getBytes(StandardCharsets.UTF_8));
		// A lower-case root element and a named complex type used twice are kept exactly as
		// written in the type names.
		assertTrue(rmm.addReferenceModel(new String[] {lower.getPath()}, new String[] {"patient"}, "ORG", "NET", null, false));
		CComplexObject lowerNet = rmm.getEntityArchetype("ORG", "NET", "patient").getDefinition();
		assertEquals("patient", lowerNet.getRmTypeName());
		assertEquals("addressType", lowerNet.getAttribute("home").getChildren().get(0).getRmTypeName());
		ArchetypeInternalRef lowerWork = (ArchetypeInternalRef) lowerNet.getAttribute("work").getChildren().get(0);
		assertEquals("addressType", lowerWork.getRmTypeName());
		// The node ID appends "at" to the type name, giving "/home[addressTypeat]" as the target
		// of the second use.
		assertEquals("/home[addressTypeat]", lowerWork.getTargetPath());
	}

	/**
	 * Two organizations each import a model of one name: each gets its own archetype, and once a
	 * model or an organization is removed its archetype is no longer given.
	 */
	@Test
	public void archetypesAreKeptPerOrganizationAndForgottenOnRemoval() throws Exception {
		File xsd = tmp.newFile("patient.xsd");
		Files.write(xsd.toPath(), SCHEMA.getBytes(StandardCharsets.UTF_8));
		ReferenceModelManager rmm = new ReferenceModelManager(tmp.newFolder("repo").getPath());
		// The same model name M is imported under both organizations, and each must give its own
		// id prefix.
		for (String organization : new String[] {"A", "B"}) {
			rmm.addReferenceModel(new String[] {xsd.getPath()}, new String[] {"Patient"}, organization, "M", null, true);
			assertEquals(organization + "-M-Patient.Patient.v1", rmm.getEntityArchetype(organization, "M", "Patient").getArchetypeId().toString());
		}
		rmm.removeModel("A", "M");
		// After removal, the lookup returns null instead of throwing.
		assertNull(rmm.getEntityArchetype("A", "M", "Patient"));
		rmm.removeOrganization("B");
		assertNull(rmm.getEntityArchetype("B", "M", "Patient"));
	}

	/**
	 * Returns the attribute names in the order getAttributes gives them, so the order checks above
	 * depend on that order.
	 */
	private static List<String> names(CComplexObject object) {
		List<String> names = new ArrayList<String>();
		for (CAttribute attribute : object.getAttributes()) {
			names.add(attribute.getRmAttributeName());
		}
		return names;
	}

	/**
	 * Assumes the attribute's first child is a CPrimitiveObject; any other child makes the cast
	 * throw and fails the test.
	 */
	private static CPrimitive item(CComplexObject object, String attribute) {
		return ((CPrimitiveObject) object.getAttribute(attribute).getChildren().get(0)).getItem();
	}
}
