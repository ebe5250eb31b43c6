/*
 * Builds .lkr archives into a temporary repository folder and checks how LkrFileManager indexes
 * them. The checks cover the archetype list, each archetype's ADL text, the sources per archetype,
 * the scripts per archetype and source, and the description properties. Each archive is made by
 * the archive helper from an ADL copied from res, a small source.xml and XQuery script files. An
 * archive missing either the archetype or the source is left out of the index.
 */
package org.valtavia.ibime.linkehr.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LkrFileManagerTest {

	/**
	 * Archetype identifiers whose ADL files the helper copies from res/<id>.adl into each archive.
	 */
	private static final String SUMMARY = "CEN-EN13606-COMPOSITION.Patient_Summary.v1";
	private static final String HCE = "CEN-EN13606-FOLDER.HCE.v1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Packs repository/name.lkr from the shipped archetype (if any), a source.xml naming the
	 * source (if any) and one .xquery file per script.
	 */
	private void archive(File repository, String name, String archetype, String source, String... scripts)
			throws Exception {
		// Each archive gets its own staging folder named after it, so same-named files in
		// different archives never collide; newFolder fails if a name is reused within one test.
		File dir = folder.newFolder(name);
		LkrFile lkr = new LkrFile(new File(repository, name + ".lkr"));
		if (archetype != null) {
			File adl = new File(dir, archetype + ".adl");
			Files.copy(Paths.get("res", archetype + ".adl"), adl.toPath());
			lkr.addFile(adl.getPath());
		}
		if (source != null) {
			File sourceXml = new File(dir, "source.xml");
			// The source name is the text of the name element, and the manager groups archives by
			// this value.
			Files.write(sourceXml.toPath(), ("<source><name>" + source + "</name></source>").getBytes(StandardCharsets.UTF_8));
			lkr.addFile(sourceXml.getPath());
		}
		for (int i = 0; i < scripts.length; i++) {
			File script = new File(dir, "q" + i + ".xquery");
			Files.write(script.toPath(), scripts[i].getBytes(StandardCharsets.UTF_8));
			lkr.addFile(script.getPath());
		}
		// pack writes the archive to repository/name.lkr, which is where the manager later looks.
		lkr.pack();
	}

	/** A folder of .lkr archives indexed by archetype, source and script. */
	@Test
	public void indexesAFolderOfArchives() throws Exception {
		File repository = folder.newFolder("repository");
		archive(repository, "a", SUMMARY, "Hospital A", "for $p in //patient return $p", "count(//problem)");
		archive(repository, "b", SUMMARY, "Lab B", "//weight");
		archive(repository, "c", HCE, "Hospital A", "//folder");
		archive(repository, "d", null, "Clinic D", "//ignored");

		// The manager is built from the repository folder alone, so everything asserted below
		// comes from the packed archives.
		LkrFileManager fm = LkrFileManager.getInstance(repository);

		// All four archives are listed, including d, even though d contributes no archetype.
		assertEquals(4, fm.getLkrFileList().size());
		// The archive without an archetype is skipped.
		assertEquals(new HashSet<String>(Arrays.asList(SUMMARY, HCE)), new HashSet<String>(fm.getArchetypeList()));
		assertEquals(new String(Files.readAllBytes(Paths.get("res", SUMMARY + ".adl")), StandardCharsets.UTF_8),
				fm.getArchetypeADL(SUMMARY));
		// Sources are merged across all archives of one archetype: both a and b hold SUMMARY.
		assertEquals(new HashSet<String>(Arrays.asList("Hospital A", "Lab B")), fm.getArchetypeSources(SUMMARY));
		assertEquals(new HashSet<String>(Arrays.asList("Hospital A")), fm.getArchetypeSources(HCE));
		// The source is passed in lower case here and still finds the scripts of Hospital A, so
		// the lookup ignores case; both scripts of archive a come back.
		assertEquals(new HashSet<String>(Arrays.asList("for $p in //patient return $p", "count(//problem)")),
				fm.getArchetypeScripts(SUMMARY, "hospital a"));
		assertEquals(new HashSet<String>(Arrays.asList("//weight")), fm.getArchetypeScripts(SUMMARY, "Lab B"));

		// The description comes from the ADL shipped in res, so these expected values are tied to
		// that file's contents.
		Properties description = fm.getArchetypeDescription(SUMMARY);
		assertEquals("Clinical Modelling Group", description.get("author"));
		assertEquals("Example Lab", description.get("organization"));
		assertEquals("2008-05-12", description.get("date"));
		assertEquals("Patient summary", description.get("concept"));
		assertEquals("Summary of a patient's health for sharing between care settings.", description.get("description"));
	}

	/** An archive without source.xml is not recorded; the archetype's valid archive still answers. */
	@Test
	public void skipsAnArchiveWithoutSource() throws Exception {
		File repository = folder.newFolder("repository");
		archive(repository, "a", SUMMARY, "Hospital A", "//weight");
		// b and c hold an archetype but no source.xml; HCE then drops out of the list entirely,
		// while SUMMARY still answers from a.
		archive(repository, "b", SUMMARY, null);
		archive(repository, "c", HCE, null);

		LkrFileManager fm = LkrFileManager.getInstance(repository);

		assertEquals(Arrays.asList(SUMMARY), fm.getArchetypeList());
		assertEquals(new HashSet<String>(Arrays.asList("Hospital A")), fm.getArchetypeSources(SUMMARY));
		assertEquals(new HashSet<String>(Arrays.asList("//weight")), fm.getArchetypeScripts(SUMMARY, "Hospital A"));
	}
}
