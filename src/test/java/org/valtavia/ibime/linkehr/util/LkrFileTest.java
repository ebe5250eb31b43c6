/*
 * Checks LkrFile, a zip-based archive: files added by path are packed into the .lkr, and unpack
 * restores them byte for byte into a folder. The tests also cover a missing input file and a stale
 * target folder. They further cover entry names that climb out with .., a missing or truncated
 * archive, duplicate entry names and entries inside subfolders. Pack and unpack failures must
 * reach the caller as exceptions.
 */
package org.valtavia.ibime.linkehr.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LkrFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 into dir/name and returns the file, ready to be added as pack
     * input.
     */
    private File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void packedFilesUnpackEqualToTheOriginals() throws Exception {
        File src = tmp.newFolder("src");
        File adl = write(src, "blood_pressure.adl", "archetype (adl_version=1.4)\n\tCEN-EN13606-ENTRY.bp.v1\n");
        File script = write(src, "script.xsl", "<xsl:stylesheet/>");
        LkrFile lkr = new LkrFile(new File(tmp.getRoot(), "bp.lkr"));
        lkr.addFile(adl.getPath());
        lkr.addFile(script.getPath());
        // a path that does not exist is left out
        lkr.addFile(new File(src, "gone.txt").getPath());
        // Entries are stored under the bare file name, which is why the unpacked copies are looked
        // up by getName inside out.
        lkr.pack();

        File out = new File(tmp.getRoot(), "out");
        lkr.unpack(out);

        // Two entries, not three: the missing gone.txt produced none.
        assertEquals(2, out.list().length);
        assertArrayEquals(Files.readAllBytes(adl.toPath()), Files.readAllBytes(new File(out, adl.getName()).toPath()));
        assertArrayEquals(Files.readAllBytes(script.toPath()), Files.readAllBytes(new File(out, script.getName()).toPath()));
    }

    @Test
    public void unpackReplacesTheFolderSkipsEscapingEntriesAndNeedsTheArchive() throws Exception {
        File out = tmp.newFolder("out");
        write(out, "old.txt", "stale");
        File archive = new File(tmp.getRoot(), "hand.lkr");
        // The archive is written directly with ZipOutputStream so it can hold an entry named
        // ../escaped.txt; closing it writes the central directory the reader needs.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
            zip.putNextEntry(new ZipEntry("kept.txt"));
            zip.write(2);
        }
        new LkrFile(archive).unpack(out);
        // old.txt is gone and escaped.txt was not written, leaving only kept.txt, so unpack clears
        // the folder and drops entries whose path leaves it.
        assertArrayEquals(new String[] {"kept.txt"}, out.list());
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());

        LkrFile missing = new LkrFile(new File(tmp.getRoot(), "missing.lkr"));
        try {
            missing.unpack(out);
            fail();
        } catch (Exception e) {
            assertEquals("LKR file does not exist", e.getMessage());
        }
        File cut = new File(tmp.getRoot(), "cut.lkr");
        // Keeping only the first 20 bytes leaves no valid central directory, so reading the
        // archive fails with ZipException.
        Files.write(cut.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(archive.toPath()), 20));
        try {
            new LkrFile(cut).unpack(out);
            fail();
        } catch (ZipException e) {
        }
        // Neither the missing nor the truncated archive disturbed out: kept.txt from the earlier
        // unpack is still there.
        assertTrue(new File(out, "kept.txt").exists());
    }

    /** A pack or unpack that fails is an error the caller sees. */
    @Test
    public void packAndUnpackFailuresReachTheCaller() throws Exception {
        LkrFile lkr = new LkrFile(new File(tmp.getRoot(), "twice.lkr"));
        lkr.addFile(write(tmp.newFolder("a"), "same.adl", "1").getPath());
        // Two different files share the name same.adl, so packing needs two entries with one name,
        // which ZipOutputStream rejects with ZipException.
        lkr.addFile(write(tmp.newFolder("b"), "same.adl", "2").getPath());
        try {
            lkr.pack();
            fail();
        } catch (ZipException e) {
        }
        File archive = new File(tmp.getRoot(), "nested.lkr");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("sub/inner.txt"));
            zip.write(1);
        }
        try {
            // The entry sub/inner.txt sits in a subfolder that unpack does not create, so opening
            // its output file fails with FileNotFoundException.
            new LkrFile(archive).unpack(tmp.newFolder("out"));
            fail();
        } catch (FileNotFoundException e) {
        }
    }
}
