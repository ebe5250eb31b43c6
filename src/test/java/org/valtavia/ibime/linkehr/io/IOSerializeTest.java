package org.valtavia.ibime.linkehr.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.valtavia.ibime.linkehr.io.IO.Format;

public class IOSerializeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Job 4: IO.serialize writes the mind map of the archetype to the given file and returns it. */
	@Test
	public void serializeWritesTheMindMapFile() throws Exception {
		File file = new File(folder.getRoot(), "summary.mm");

		String map = IO.serialize(Format.MM, ADLSerializerTest.archetype(), file.getPath());

		assertEquals(map, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertTrue(map.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"));
		assertTrue(map.contains("TEXT=\"COMPOSITION Patient summary\""));
	}
}
