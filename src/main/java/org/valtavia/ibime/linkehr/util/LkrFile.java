package org.valtavia.ibime.linkehr.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * An LkrFile is a zip archive that bundles several files together.
 * 
 * This class allows to pack/unpack those files.
 * 
 * 
 */
public class LkrFile {
    /**
     * Path of the zip archive that is written by pack and read by unpack.
     */
    private File lkrFile;

    /**
     * Files queued by addFile, packed in insertion order.
     */
    private ArrayList<File> files;

    public LkrFile(File lkrFile) throws Exception {

        this.lkrFile = lkrFile;
        files = new ArrayList<File>();
    }

    /*
     * Relative or absolute file path
     */
    public LkrFile(String lkrPath) throws Exception {
        this(new File(lkrPath));
    }

    /**
     * Add the given file to the archive, if it exists.
     * 
     * @param filePath
     */
    public void addFile(String filePath) {

        // Null or empty paths are ignored. A path that does not exist right now is dropped without
        // notice.
        if (filePath == null || filePath.equalsIgnoreCase("")) {
            return;
        }

        File file = new File(filePath);
        if (file.exists())
            files.add(file);
    }

    /**
     * Packs all the added files into a single lkr file. A failure is thrown to the caller, and the
     * streams are closed either way.
     */
    public void pack() throws IOException {
        FileOutputStream fos = new FileOutputStream(lkrFile);

        try (ZipOutputStream out = new ZipOutputStream(fos)) {

            out.setLevel(Deflater.BEST_COMPRESSION);
            out.setMethod(ZipOutputStream.DEFLATED);

            // Associated files
            for (File file : files) {
                // Entries use the bare file name, so queued files need distinct names. A duplicate
                // makes putNextEntry throw, which stops packing.
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(file.lastModified());

                int len = (int) file.length();
                byte bf[] = new byte[len];

                try (FileInputStream in = new FileInputStream(file)) {
                    in.read(bf, 0, len);
                }
                out.putNextEntry(entry);
                out.write(bf, 0, len);
                out.closeEntry();
            }
        }
    }

    /**
     * Unpacks the lkr file into the given directory, replacing its previous
     * contents.
     * 
     * @param directory
     * @throws Exception
     */
    public void unpack(File directory) throws Exception {
        unpack(directory.getCanonicalPath());
    }

    /**
     * Unpacks the lkr file into the given directory, replacing its previous
     * contents.
     * 
     * @param directory
     * @throws Exception
     */
    public void unpack(String directory) throws Exception {

        // Precondition: the archive must exist before the target folder is touched.
        if (lkrFile == null || !lkrFile.exists()) {
            throw new Exception("LKR file does not exist");
        }
        // Its directory is read first too, so a file that is not a zip, or one cut short, fails here.
        new ZipFile(lkrFile).close();

        // A failure is thrown to the caller, and the streams are closed either way.
        try (ZipInputStream zipinputstream = new ZipInputStream(new BufferedInputStream(new FileInputStream(lkrFile)))) {

            String destinationname = "";
            byte[] buf = new byte[1024];
            ZipEntry zipentry;

            // The target folder is deleted with all its contents before extraction.
            File theDir = new File(directory);
            if (theDir.exists())
                FileUtils.deleteDirectory(theDir);
            theDir.mkdir();
            // The trailing separator stops a sibling such as "dir2" from passing the prefix test
            // meant for "dir".
            String targetPath = theDir.getCanonicalPath() + File.separator;

            zipentry = zipinputstream.getNextEntry();

            while (zipentry != null) {
                // for each entry to be extracted
                destinationname = directory + File.separator + zipentry.getName();
                // Entries that would end up outside the target directory are skipped
                if (!zipentry.isDirectory() && new File(destinationname).getCanonicalPath().startsWith(targetPath)) {
                    int n;
                    FileOutputStream fileoutputstream = new FileOutputStream(destinationname);

                    try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileoutputstream, buf.length)) {

                        // Here read returns -1 at the end of the current entry, not the whole archive.
                        while ((n = zipinputstream.read(buf, 0, buf.length)) != -1) {
                            bufferedOutputStream.write(buf, 0, n);
                        }
                    }
                }
                zipentry = zipinputstream.getNextEntry();
            }// while
        }
    }

    public File getLkrFile() {
        return lkrFile;
    }
}
