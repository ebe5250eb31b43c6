/*
 * Holds one part of the criteria for an extract: time period, maximum sensitivity, version and
 * multimedia flags, archetype ids, free-form key/value constraints, source EHR pattern and patient
 * id. toString writes these fields as tagged text in a fixed order. The String constructor reads
 * that same text back by locating each tag with indexOf and taking the substring between the
 * opening and closing tag. Changing a tag name or the empty-content convention in one of the two
 * places breaks the round trip.
 */
package org.lorranex.rm.EN13606.extract;

import java.util.HashSet;
import java.util.Properties;

import org.lorranex.rm.EN13606.datatypes.generic_collection.IVLts;

/**
 * a (partial) criteria used to generate an extract.  This object is not complete in that
 * not all criteria types are represented by the current set of attributes.  There should be a
 * collection of multiple instances of this object to represent the full predicate that were used
 * to generate the extract.  This object can be used to express the criteria that defines the content that
 * should be used in the event that the scheme of periodic updates extracts is used.  In this can,
 * the the sourceEHR attribute is used to specify the subject of care's ehr id. 
 */
public class ExtractCriteria
{
	private IVLts timePeriod;
	private int maxSensitivity;
	private boolean allVersions;
	private boolean multimediaIncluded;
	private HashSet<String> archetypeIds;	
	private Properties otherConstraints;
	private String sourceEHR;
	private String patientId;
	
	/**
	 * Fields not set here keep their Java defaults: timePeriod null, maxSensitivity 0 and both
	 * flags false.
	 */
	public ExtractCriteria(String patientId, HashSet<String> archetypeIds)
	{
		this.archetypeIds = archetypeIds;
		this.patientId = patientId;
		//the default is to match all ehrs from all systems
		this.sourceEHR = ".*";
		this.otherConstraints = new Properties();
	}
	
	/**
	 * otherConstraints and archetypeIds are stored as given and may be null; toString writes an
	 * empty element for either.
	 */
	public ExtractCriteria(IVLts timePeriod, int maxSensitivity, boolean allVersions,
			boolean multimediaIncluded,  HashSet<String> archetypeIds,
			Properties otherConstraints, String sourceEHR)
	{
		super();
		this.timePeriod = timePeriod;
		this.maxSensitivity = maxSensitivity;
		this.allVersions = allVersions;
		this.multimediaIncluded = multimediaIncluded;
		this.archetypeIds = archetypeIds;
		this.otherConstraints = otherConstraints;
		this.sourceEHR = sourceEHR;
	}
	
	/**
	 * Expects every tag pair to be present; a missing closing tag makes indexOf return -1, and
	 * substring then throws StringIndexOutOfBoundsException.
	 */
	public ExtractCriteria(String xml)
	{
		String sub;
		String t = "<maxSensitivity>";
		String ts = "</maxSensitivity>";
		// For example, "<maxSensitivity>3</maxSensitivity>" gives 3; text that is not an integer
		// throws NumberFormatException.
		this.maxSensitivity = Integer.parseInt(xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts)));
		
		t = "<allVersions>";
		ts = "</allVersions>";
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other content,
		// including empty, gives false.
		this.allVersions = Boolean.parseBoolean(xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts)));
		
		t = "<multimediaIncluded>";
		ts = "</multimediaIncluded>";
		this.multimediaIncluded = Boolean.parseBoolean(xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts)));
			
		t = "<sourceEHR>";
		ts = "</sourceEHR>";
		this.sourceEHR = xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts));
		
		t = "<patientId>";
		ts = "</patientId>";
		this.patientId = xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts));
		
		t = "<timePeriod>";
		ts = "</timePeriod>";
		sub = xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts));
		// An empty element leaves timePeriod null, which mirrors toString writing an empty element
		// when the field is null.
		if (sub.length() != 0)	this.timePeriod = new IVLts(sub);
		
		t = "<archetypeIds>";
		ts = "</archetypeIds>";
		String sub2 = xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts));
		// An empty list leaves archetypeIds null rather than an empty set, so a field set to an
		// empty set comes back as null.
		if (sub2.length() > 0)
		{
			this.archetypeIds = new HashSet<String>();
			while (sub2.length() != 0)
			{
				t = "<element>";
				ts = "</element>";
				// Each entry must start exactly at position 0 with "<element>"; for
				// "<element>a</element><element>b</element>" the first pass adds "a", the second
				// adds "b", and the remainder becomes empty, which ends the loop.
				this.archetypeIds.add(sub2.substring(t.length(), sub2.indexOf(ts)));
				sub2 = sub2.substring(sub2.indexOf(ts) + ts.length());
			}
		}
		
		t = "<otherConstraints>";
		ts = "</otherConstraints>";
		sub2 = xml.substring(xml.indexOf(t) + t.length(), xml.indexOf(ts));
		if (sub2.length() > 0)
		{
			this.otherConstraints = new Properties();
			while (sub2.length() != 0)
			{
				// The key is taken from a fixed "<element><key>" prefix, so each entry must begin
				// with that exact text, with nothing between the two tags.
				String eKey = sub2.substring("<element><key>".length(), sub2.indexOf("</key>"));
				String eValue = sub2.substring(sub2.indexOf("<value>") + "<value>".length(), sub2.indexOf("</value>"));
				this.otherConstraints.put(eKey, eValue);
				// Skips the length of "</value></element>" counted from the start of "</value>",
				// leaving sub2 at the next entry.
				sub2 = sub2.substring(sub2.indexOf("</value>") + "</value></element>".length());
			}
		}
	}


	public IVLts getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(IVLts timePeriod) {
		this.timePeriod = timePeriod;
	}

	public int getMaxSensitivity() {
		return maxSensitivity;
	}

	public void setMaxSensitivity(int maxSensitivity) {
		this.maxSensitivity = maxSensitivity;
	}

	public boolean isAllVersions() {
		return allVersions;
	}

	public void setAllVersions(boolean allVersions) {
		this.allVersions = allVersions;
	}

	public boolean isMultimediaIncluded() {
		return multimediaIncluded;
	}

	public void setMultimediaIncluded(boolean multimediaIncluded) {
		this.multimediaIncluded = multimediaIncluded;
	}

	public HashSet<String> getArchetypeIds() {
		return archetypeIds;
	}

	public void setArchetypeIds(HashSet<String> archetypeIds) {
		this.archetypeIds = archetypeIds;
	}

	public Properties getOtherConstraints() {
		return otherConstraints;
	}

	public void setOtherConstraints(Properties otherConstraints) {
		this.otherConstraints = otherConstraints;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getSourceEHR() {
		return sourceEHR;
	}

	public void setSourceEHR(String sourceEHR) {
		this.sourceEHR = sourceEHR;
	}
	
	@Override
	public String toString()
	{
		// Produces the text that the String constructor parses; the tag order here matches the
		// order of reads there.
		String xml = "<criteria>";
		
		xml += "<maxSensitivity>" + this.maxSensitivity + "</maxSensitivity>";
		xml += "<allVersions>" + String.valueOf(this.allVersions) + "</allVersions>";
		xml += "<multimediaIncluded>" + String.valueOf(this.multimediaIncluded) + "</multimediaIncluded>";
		xml += "<sourceEHR>" + this.sourceEHR + "</sourceEHR>";
		xml += "<patientId>" + this.patientId + "</patientId>";
		
		String optional = "<timePeriod>";
		if (this.timePeriod != null) optional += this.timePeriod.toString();
		optional += "</timePeriod>";
		xml += optional;
		
		optional = "<archetypeIds>";
		// Null and empty sets both produce "<archetypeIds></archetypeIds>".
		if (this.archetypeIds != null && this.archetypeIds.size() > 0)
		{
			// HashSet iteration order is unspecified, so ids may appear in a different order
			// between runs.
			for (String id : this.archetypeIds)
			{
				optional += "<element>";
				optional += id;
				optional += "</element>";
			}
		}
		optional += "</archetypeIds>";
		xml += optional;
		
		optional = "<otherConstraints>";
		if (this.otherConstraints != null && this.otherConstraints.size() > 0)
		{
			String allKeys[] = this.otherConstraints.keySet().toArray(new String[0]);
			for (int i = 0; i < allKeys.length; i++)
			{
				optional += "<element>";
				optional += "<key>";
				optional += allKeys[i];
				optional += "</key>";
				optional += "<value>";
				// get returns Object, and string concatenation turns the value into text with
				// String.valueOf.
				optional += this.otherConstraints.get(allKeys[i]);
				optional += "</value>";
				optional += "</element>";
			}
		}
		optional += "</otherConstraints>";
		xml += optional;
		
		xml +=  "</criteria>";
		
		return xml;
	}
}
