/*
 * Keeps reference models on disk under root/organization/model/, with XSD files in schemas and
 * generated ADL entity archetypes in archetypes. It caches parsed entity archetypes under the key
 * organization/model/entity. Each constructor call becomes the shared instance that getInstance
 * returns, so the last one built wins. addReferenceModel generates the archetypes, copies the
 * schemas in and checks the generated archetypes. The remove methods drop matching cache keys
 * before deleting files. The getters read directory names and return empty lists when a folder
 * cannot be listed.
 */
package org.valtavia.ibime.linkehr.repository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.io.FileUtils;
import org.lorranex.am.Archetype;
import org.valtavia.ibime.linkehr.io.IO;
import org.valtavia.ibime.linkehr.tools.RMArchetypeGenerator;

public class ReferenceModelManager {

	/**
	 * The root always ends in a path separator, so child paths are built by plain concatenation.
	 */
	private String internalRepository;
	private Hashtable<String,Archetype> rmArchetypeCache;

	static final String defaultPath = "data/rm/";
	static final String xsdPath = "schemas";
	static final String rmArchetypesPath = "archetypes";
	
	private static ReferenceModelManager rmm = null;
		
	public ReferenceModelManager(String path) {
		// A null, empty or non-directory path falls back to data/rm/; an existing "/repo" becomes
		// "/repo/".
		if(path == null || path.length() == 0 || (!(new File(path)).isDirectory())) {
			
			this.internalRepository = defaultPath;
		}
		else {
			
			if(!(path.endsWith("/") || path.endsWith("\\"))) {
				path = path.concat("/");
			}
			this.internalRepository = path;
		}
		
		this.rmArchetypeCache = new Hashtable<String,Archetype>();
		ReferenceModelManager.rmm = this;
	}
	
	public static ReferenceModelManager getInstance() {
		// The instance is built lazily on the default path, and only if none was constructed
		// before.
		if(rmm == null) {
			rmm = new ReferenceModelManager(null);
		}
		return rmm;
	}
	
	/**
	 * The path of the local repository
	 * 
	 * @return repositoryPath
	 */
	public String getRMRepositoryPath() {
		return this.internalRepository;
	}

	/**
	 * The relative path of the folder that contains the archetypes
	 * 
	 * @return rmArchetypesPath
	 */
	public String getRMArchetypesPath() {
		return ReferenceModelManager.rmArchetypesPath;
	}
	
	/**
	 * This method takes a set of xsd files in Reference Model format and process them to create archetypes for each entity in a set.
	 * 
	 * @param files xsd files
	 * @param entities
	 * @param organization
	 * @param model
	 * @param specialAttributes
	 * @param elementsAsTypes
	 * @return true if it's ok
	 * 
	 */
	public boolean addReferenceModel(String [] files, String[] entities, String organization, String model, Hashtable<String, String> specialAttributes,boolean elementsAsTypes) throws Exception{
		//Generate the archetypes
		
		String path = this.internalRepository + organization + "/" + model + "/";
		
		// With root data/rm/, organization org1 and model m1, the ADL files go to
		// data/rm/org1/m1/archetypes/.
		RMArchetypeGenerator rma = new RMArchetypeGenerator(organization, model, files, path + ReferenceModelManager.rmArchetypesPath + "/");
		
		rma.setSpecialAttributes(specialAttributes);
		
		if(elementsAsTypes) {
			rma.generateElementsAsTypes(entities);
		}
		else {
			rma.generateNoElementsAsTypes(entities);
		}
		
		File xsdtarget = new File(path + ReferenceModelManager.xsdPath + "/");
		
		for(int i = 0; i < files.length; i++) {
			FileUtils.copyFileToDirectory(new File(files[i]),xsdtarget);
		}
		
		ArrayList<Archetype> archetypes = new ArrayList<Archetype>();
		
		// Each generated entity is parsed back, so a file that fails to parse throws out of the
		// method instead of returning true.
		for(String e: entities) {
			Archetype ar = IO.loadADL(path + ReferenceModelManager.rmArchetypesPath + "/" + e + ".adl");
			archetypes.add(ar);
		}

		return true;
	}
	
	public boolean removeOrganization(String organization) {
		
		// The keys are copied first because removing from the live key set while iterating over it
		// would fail; the trailing slash keeps org1 from matching org10.
		for(String key: new ArrayList<String>(this.rmArchetypeCache.keySet()))
			if(key.startsWith(organization + "/"))
				this.rmArchetypeCache.remove(key);
		
		String path = this.internalRepository + organization;
		File f = new File(path);
		
		// File.delete removes a directory only when it is empty, so contents are deleted deepest
		// level first; failed deletes are ignored and true is still returned.
		for(File g: f.listFiles()) {
			
			if(!g.isFile()) {
				
				for(File h: g.listFiles()) {
					
					if(!h.isFile()) {
						
						for(File i: h.listFiles()) {
							i.delete();
						}
						
					}
					h.delete();
				
				}
				
			}
			g.delete();
		}
		
		f.delete();
		
		return true;
		
	}
	
	public boolean removeModel(String organization, String model) {
		
		for(String key: new ArrayList<String>(this.rmArchetypeCache.keySet()))
			if(key.startsWith(organization + "/" + model + "/"))
				this.rmArchetypeCache.remove(key);
		
		String path = this.internalRepository + organization +  "/" + model + "/";
		File f = new File(path);
		
		// The same bottom-up deletion, two levels deep: the files inside each subfolder, then the
		// subfolder itself.
		for(File g: f.listFiles()) {
			
			if(g.isDirectory()) {
				
				for(File h: g.listFiles()) {
					h.delete();
				}
				
			}
			
			g.delete();
		}
		
		f.delete();
		
		return true;
		
	}
	
	public String[] getSchemas(String organization, String model) {
		//TODO: Implement this
		return null;
	}
	
	public ArrayList<String> getOrganizations() {
		ArrayList<String> ret = new ArrayList<String>();
		try {
			File f = new File(internalRepository);
			// listFiles gives null when the root is missing, and the caught NullPointerException
			// then yields an empty list; files and folders are both listed.
			for(File g: f.listFiles()) {
				ret.add(g.getName());
			}	
		}
		catch(NullPointerException e){
		}
		return ret;
	}
	
	public ArrayList<String> getModels(String organization) {
		ArrayList<String> ret = new ArrayList<String>();
		try {
			File f = new File(internalRepository + organization + "/");

			for(File g: f.listFiles()) {
				ret.add(g.getName());
			}	
		}
		catch(NullPointerException e){
		}
		return ret;
	}
	
	public ArrayList<String> getEntities(String organization, String model) {
		ArrayList<String> ret = new ArrayList<String>();
		try {
			File f = new File(this.internalRepository + organization + "/" + model + "/" + ReferenceModelManager.rmArchetypesPath + "/");

			for(File g: f.listFiles()) {
				if(g.getName().endsWith(".adl")) {
					// Drops the four-character .adl suffix, so FOLDER.adl gives FOLDER; other
					// files are ignored.
					ret.add(g.getName().substring(0,g.getName().length()-4));
				}
			}	
		}
		catch(NullPointerException e){
		}
		return ret;
	}
	
	
	public Archetype getEntityArchetype(String organization, String model, String entity) throws IOException {
		String key = organization + "/" + model + "/" + entity;
		// A cache hit skips parsing; a failed load is printed and returns null without caching, so
		// a later call retries the file.
		Archetype re = this.rmArchetypeCache.get(key);
		if(re == null) {
			try {
				re = IO.loadADL(this.internalRepository + organization + "/" + model + "/" + ReferenceModelManager.rmArchetypesPath + "/" + entity + ".adl");
				this.rmArchetypeCache.put(key, re);

			} catch (Exception e) {
				e.printStackTrace();
				re = null;
			}
		}
		return re;
	}
}
