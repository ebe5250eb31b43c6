/*
 * Builds small EN13606 component trees and checks that copiaIgual returns new objects carrying the
 * same ids, names, category, links and item fields. It also checks the nested structure string
 * that a cluster produces. Copies are reached through getSubComponents, so the tests depend on
 * children keeping their insertion order.
 */
package org.lorranex.rm.EN13606.Components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.lorranex.rm.EN13606.Context.Attestation_Info;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;

public class RecordComponentTest {

	/** A copied Section > Entry > Cluster > Element tree keeps every id and name, in new objects. */
	@Test
	public void copiaIgualCopiesTheSharedFields() {
		Section section = new Section(1, "Problems");
		Entry entry = new Entry(2, "Problem");
		Cluster cluster = new Cluster(3, "Details");
		Element element = new Element(4, "Onset");
		cluster.addElem(element);
		entry.subComponent_Add(cluster);
		section.subComponent_Add(entry);
		// The originals are listed in the same depth order as the copies on the next lines, so
		// index i compares matching nodes and the ids run 1 to 4.
		RecordComponent[] tree = { section, entry, cluster, element };

		Section copy = (Section) section.copiaIgual();
		Entry entryCopy = (Entry) copy.getSubComponents().get(0);
		Cluster clusterCopy = (Cluster) entryCopy.getSubComponents().get(0);
		// A cluster's children come back untyped, which is why the copied element needs a cast.
		RecordComponent[] copies = { copy, entryCopy, clusterCopy, (RecordComponent) clusterCopy.getSubComponents().get(0) };
		for (int i = 0; i < tree.length; i++) {
			assertNotSame(tree[i], copies[i]);
			assertEquals(i + 1, tree[i].getId());
			assertEquals(i + 1, copies[i].getId());
			// The names must match while the objects differ, so the name is copied, not just the
			// node.
			assertEquals(tree[i].getRCNombre(), copies[i].getRCNombre());
		}
		// No links were added to this tree, so the copy must not invent any.
		assertTrue(copy.getLinks().isEmpty());
	}

	/** Copies keep category, links and item fields, also of empty versions; nested clusters give their structure. */
	@Test
	public void copiaIgualKeepsEveryField() {
		Section section = new Section(1, "Problems");
		section.setCatNombre(new CodedValue("P", "Problems"));
		// addLink takes a whole Vector of links; the copy must still hold the Link with id 9 at
		// index 0.
		section.addLink(new Vector(Arrays.asList(new Link(9))));
		Section copy = (Section) section.copiaIgual();
		assertEquals("P", copy.getCatNombre().getValorCod());
		assertEquals(9, ((Link) copy.getLinks().get(0)).getId());
		Composition composition = new Composition(2, "Summary");
		composition.setCatNombre(new CodedValue("S", "Summary"));
		// Composition is checked separately because it keeps its own category, apart from
		// Section's.
		assertEquals("S", ((Composition) composition.copiaIgual()).getCatNombre().getValorCod());

		Element element = new Element(4, "Onset");
		element.emphasis = new CodedValue("high", "High");
		// emphasis is a public field and is read back directly from the copy.
		assertEquals("high", ((Element) element.copiaIgual()).emphasis.getValorCod());

		Attestation_Info attestation = new Attestation_Info();
		attestation.setId(7);
		// Attestation_Info and Version are not record components, yet their copies must keep the
		// id.
		assertEquals(7, attestation.copiaIgual().getId());
		assertEquals(6, new Version(6).copiaIgual().getId());

		Cluster cluster = new Cluster(3, "Details");
		cluster.subComponent_Add(new Cluster(5, "Site"));
		// Each component gives an arquetipo tag named after itself, and its children are nested
		// inside subarquetipos. The inner Site cluster has no children, so its tag closes at once.
		assertEquals("<arquetipo nombre='Details' tipo='Cluster'><subarquetipos><arquetipo nombre='Site' tipo='Cluster'>"
				+ "</arquetipo></subarquetipos></arquetipo>", cluster.obtenerEstructura());
	}
}
