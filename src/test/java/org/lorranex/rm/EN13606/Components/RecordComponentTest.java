package org.lorranex.rm.EN13606.Components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordComponentTest {

	/** Job 21: a copied Section > Entry > Cluster > Element tree keeps every id and name, in new objects. */
	@Test
	public void copiaIgualCopiesTheSharedFields() {
		Section section = new Section(1, "Problems");
		Entry entry = new Entry(2, "Problem");
		Cluster cluster = new Cluster(3, "Details");
		Element element = new Element(4, "Onset");
		cluster.addElem(element);
		entry.subComponent_Add(cluster);
		section.subComponent_Add(entry);
		RecordComponent[] tree = { section, entry, cluster, element };

		Section copy = (Section) section.copiaIgual();
		Entry entryCopy = (Entry) copy.getSubComponents().get(0);
		Cluster clusterCopy = (Cluster) entryCopy.getSubComponents().get(0);
		RecordComponent[] copies = { copy, entryCopy, clusterCopy, (RecordComponent) clusterCopy.getSubComponents().get(0) };
		for (int i = 0; i < tree.length; i++) {
			assertNotSame(tree[i], copies[i]);
			assertEquals(i + 1, tree[i].getId());
			assertEquals(i + 1, copies[i].getId());
			assertEquals(tree[i].getRCNombre(), copies[i].getRCNombre());
		}
		assertTrue(copy.getLinks().isEmpty());
	}
}
