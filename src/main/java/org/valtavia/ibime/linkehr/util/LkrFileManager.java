package org.valtavia.ibime.linkehr.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * This class deals with all the lkr files of the repository.
 * 
 * Its main objective is to get a tree view in which the first level are the
 * archetypes (and some properties), the second level are the lkr source,
 * followed by a set of xquery scripts.
 * 
 * 
 */
public class LkrFileManager {

    /**
     * The shared instance. getInstance replaces it whenever it is given a different folder.
     */
    private static LkrFileManager fm = null;

    private File lkrFolder;

    private Hashtable<String, ArchetypeProperties> archproperties = new Hashtable<String, ArchetypeProperties>();
    private Hashtable<String, SourceScripts> filesourcemap = new Hashtable<String, SourceScripts>();

    private LkrFileManager() {

    }

    /**
     * Builds the file manager by analyzing all the .LKR files of the given
     * directory
     * 
     * @param directory All the .LKR files must be on the directory
     * @throws Exception
     */
    private LkrFileManager(File directory) throws Exception {

        // Precondition: an existing directory. All .lkr files are read from it only, with no
        // recursion.
        if (!directory.exists() || !directory.isDirectory())
            throw new Exception("The specified folder is not valid");

        this.lkrFolder = directory;
        // Every archive is unpacked into this one folder inside the repository. unpack wipes it
        // each time, so each listing only sees the current archive. The folder remains after the
        // scan.
        String temporalFolderPath = directory.getAbsolutePath() + File.separator + "lkrTemporalFolder";
        File temporalFolder = new File(temporalFolderPath);

        // Get the list of files to be analyzed
        for (String lkrFileName : getLkrFileList()) {
            // An archive that fails at any step is reported and skipped; the scan goes on with the
            // next one.
            try {
                File aux = new File(directory.getAbsolutePath() + File.separator + lkrFileName);
                // Unpack the lkr file on a temporal folder
                LkrFile lkr = new LkrFile(aux);
                // Overwrite old files
                lkr.unpack(temporalFolderPath);

                // Get all the archetypes
                String[] files = temporalFolder.list(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".adl") && !name.startsWith(".");
                    }
                });

                // If it contains some archetypes, get the properties and
                // store it
                String archId = files[0].substring(0, files[0].lastIndexOf(".adl"));
                // Only the first .adl name in the listing is used; File.list gives no order. The
                // id is that name without ".adl": "x.v1.adl" gives "x.v1". With no .adl file,
                // files[0] throws and the archive is skipped. The first valid archive for an id
                // supplies its ADL; later ones only add their path.
                // source.xml must have a root with a "name" child; its text becomes the source
                // name.
                String infodoc = temporalFolderPath + File.separator + "source.xml";

                File sourcedocfile = new File(infodoc);
                SAXBuilder builder = new SAXBuilder();
                // External entities are turned off, so the parse reads only source.xml itself.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document sourcedoc = builder.build(sourcedocfile);

                String sname = sourcedoc.getRootElement().getChild("name").getText();
                SourceScripts sf = new SourceScripts(sname);

                String[] xqueries = temporalFolder.list(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".xquery");
                    }
                });

                // Scripts are kept in a set, so identical script texts collapse into one.
                for (int i = 0; i < xqueries.length; i++) {
                    String script = FileUtils.readFileToString(new File(temporalFolderPath + File.separator + xqueries[i]), "UTF-8");

                    sf.scripts.add(script);
                }

                if (!archproperties.containsKey(archId)) {

                    String adl = FileUtils.readFileToString(new File(temporalFolderPath + File.separator + archId + ".adl"), "UTF-8");
                    ArchetypeProperties properties = new ArchetypeProperties(adl);
                    archproperties.put(archId, properties);
                }
                archproperties.get(archId).addFile(aux);
                // Keyed by the same getPath string that addFile stores, so both maps join on it.
                filesourcemap.put(aux.getPath(), sf);
            } catch (Exception e) {
                System.err.println("The file " + lkrFileName + " is not a valid .LKR file");
            }
        }
    }

    /**
     * Get the list of LKR file names
     * 
     * @return
     */
    public ArrayList<String> getLkrFileList() {
        ArrayList<String> lkrFileList = new ArrayList<String>();

        FilenameFilter textFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".lkr") && !name.startsWith(".");
            }
        };

        String[] files = lkrFolder.list(textFilter);
        for (int i = 0; i < files.length; i++) {
            lkrFileList.add(files[i]);
        }

        return lkrFileList;
    }

    /**
     * Get the archetype list
     * 
     * @return
     */
    public ArrayList<String> getArchetypeList() {
        ArrayList<String> list = new ArrayList<String>();

        // Order follows Hashtable iteration and is not sorted.
        list.addAll(archproperties.keySet());

        return list;
    }

    /**
     * Get the ADL of a given archetype
     * 
     * @param id
     * @return
     */
    public String getArchetypeADL(String id) {
        // The id must be loaded; an unknown id has no entry here.
        return archproperties.get(id).adl;
    }

    /**
     * Get the information sources of a given archetype
     * 
     * @param id
     * @return
     */
    public HashSet<String> getArchetypeSources(String id) {

        HashSet<String> s = new HashSet<String>();

        // Returns an empty set for a null, empty or unknown id.
        if (id == null || id.equalsIgnoreCase("") || archproperties.get(id) == null)
            return s;

        for (String fpath : archproperties.get(id).files) {
            // Archives that share a source name add it once.
            String source = filesourcemap.get(fpath).source;

            s.add(source);
        }

        return s;
    }

    /**
     * Get the scripts of a given archetype and a particular source.
     * 
     * @param id
     * @param source
     * @return
     */
    public HashSet<String> getArchetypeScripts(String id, String source) {

        // Returns the stored set of the first archive whose source matches, ignoring case. This is
        // not a copy, so changes to it by callers show up here.
        if (archproperties.get(id) != null) {

            for (String fpath : archproperties.get(id).files) {
                if (filesourcemap.get(fpath).source.equalsIgnoreCase(source))
                    return filesourcemap.get(fpath).scripts;
            }
        }

        return new HashSet<String>();

    }

    public Properties getArchetypeDescription(String id) {
        if (archproperties.get(id) != null) {

            return archproperties.get(id).description;
        }
        // Unknown ids give null here, unlike the empty sets returned above.
        return null;
    }

    /**
     * Gets the LkrFileManager instance for the given folder.
     * 
     * @param directory
     * @return
     */
    public static LkrFileManager getInstance(File directory) throws Exception {
        // The folder is compared by absolute path, ignoring case. The same folder returns the
        // cached instance without rescanning.
        if (fm == null || !fm.lkrFolder.getAbsolutePath().equalsIgnoreCase(directory.getAbsolutePath()))
            fm = new LkrFileManager(directory);

        return fm;
    }

    /**
     * Only valid after getInstance(File) has built an instance.
     */
    public static LkrFileManager getInstance() throws Exception {
        if (fm == null)
            throw new Exception("LkrFileManager has not been initialized");
        return fm;
    }

}
