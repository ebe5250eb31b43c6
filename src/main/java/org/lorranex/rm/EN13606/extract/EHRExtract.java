package org.lorranex.rm.EN13606.extract;

import java.util.ArrayList;

import org.lorranex.rm.EN13606.Components.Composition;
import org.lorranex.rm.EN13606.Components.Folder;
import org.lorranex.rm.EN13606.datatypes.basic.TimePoint;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

/**
 * Information extracted from an EHR system meeting specified criteria.  This is the root object.
 * The criteria that was used to obtain the information that this object represents is maintained in this
 * object.
 */
public class EHRExtract {

	private InstanceIdentifier ehrSystem;
	//the id of the EHR from which the folder, ec and/or c have been extracted
	private InstanceIdentifier ehrId;
	//the patient who the information in this extract is about
	private InstanceIdentifier subjectOfCare;
	private TimePoint timeCreated;
	//the person who authorised the extraction of this information
	private InstanceIdentifier authorisingParty;
	//the id of this object
	private String rmId;
	
	//the criteria that was used to obtain the information that this object represents.
	private ArrayList<ExtractCriteria> criteria;
	
	//a collection of all the compositions in this extract.
	private ArrayList<Composition> allCompositions;
	
	//the extracted folder structure
	private ArrayList<Folder> folders;
	
	
	public InstanceIdentifier getEhrSystem() {
		return ehrSystem;
	}
	public void setEhrSystem(InstanceIdentifier ehrSystem) {
		this.ehrSystem = ehrSystem;
	}
	public InstanceIdentifier getEhrId() {
		return ehrId;
	}
	public void setEhrId(InstanceIdentifier ehrId) {
		this.ehrId = ehrId;
	}
	public InstanceIdentifier getSubjectOfCare() {
		return subjectOfCare;
	}
	public void setSubjectOfCare(InstanceIdentifier subjectOfCare) {
		this.subjectOfCare = subjectOfCare;
	}
	public TimePoint getTimeCreated() {
		return timeCreated;
	}
	public void setTimeCreated(TimePoint timeCreated) {
		this.timeCreated = timeCreated;
	}
	public InstanceIdentifier getAuthorisingParty() {
		return authorisingParty;
	}
	public void setAuthorisingParty(InstanceIdentifier authorisingParty) {
		this.authorisingParty = authorisingParty;
	}
	public String getRmId() {
		return rmId;
	}
	public void setRmId(String rmId) {
		this.rmId = rmId;
	}
	/**
	 * None of the lists is created here, so each stays null until set. The getters return the
	 * stored list itself, so changes made through them show in this extract.
	 */
	public ArrayList<ExtractCriteria> getCriteria() {
		return criteria;
	}
	public void setCriteria(ArrayList<ExtractCriteria> criteria) {
		this.criteria = criteria;
	}
	public ArrayList<Composition> getAllCompositions() {
		return allCompositions;
	}
	public void setAllCompositions(ArrayList<Composition> allCompositions) {
		this.allCompositions = allCompositions;
	}
	public ArrayList<Folder> getFolders() {
		return folders;
	}
	/**
	 * Stores the caller's list as given; later changes to it are seen here.
	 */
	public void setFolders(ArrayList<Folder> folders) {
		this.folders = folders;
	}
	
	
	
}
