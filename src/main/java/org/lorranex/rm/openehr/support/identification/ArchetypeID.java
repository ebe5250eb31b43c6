/*
 * Splits an archetype id once, in the constructor, into final parts that the accessors return
 * unchanged; qualifiedRmEntity joins three of them back together with '-'.
 */
package org.lorranex.rm.openehr.support.identification;

/**
 * Identifier of an archetype, written
 * <code>originator-name-entity.concept.version</code>, e.g.
 * <code>CEN-EN13606-COMPOSITION.Patient_Summary.v1</code>. A specialised
 * concept adds its parts after '-', e.g. <code>Patient_Summary-detail</code>.
 */
public class ArchetypeID {

	private final String value;
	private final String rmOriginator;
	private final String rmName;
	private final String rmEntity;
	private final String domainConcept;
	private final String versionID;

	/**
	 * @param value the id text; its qualified entity is the part before the
	 *            first '.', the version the part after the last '.', and the
	 *            concept what lies between them
	 */
	public ArchetypeID(String value) {
		this.value = value;
		int firstDot = value.indexOf('.');
		int lastDot = value.lastIndexOf('.');
		// With limit 3, any further '-' stays inside rmEntity: A-B-C-D.x.v1 gives entity C-D.
		// Fewer than two '-' make entity too short, so reading entity[1] or entity[2] throws
		// ArrayIndexOutOfBoundsException. An id with no '.' makes substring throw.
		String[] entity = value.substring(0, firstDot).split("-", 3);
		this.rmOriginator = entity[0];
		this.rmName = entity[1];
		this.rmEntity = entity[2];
		// For CEN-EN13606-COMPOSITION.Patient_Summary.v1 this yields Patient_Summary, and the
		// version is v1. The concept may itself contain dots. With only one dot, the begin index
		// passes the end and substring throws.
		this.domainConcept = value.substring(firstDot + 1, lastDot);
		this.versionID = value.substring(lastDot + 1);
	}

	public String getValue() {
		return value;
	}

	public String rmOriginator() {
		return rmOriginator;
	}

	public String rmName() {
		return rmName;
	}

	public String rmEntity() {
		return rmEntity;
	}

	/**
	 * @return originator, name and entity, e.g. <code>CEN-EN13606-COMPOSITION</code>
	 */
	public String qualifiedRmEntity() {
		return rmOriginator + "-" + rmName + "-" + rmEntity;
	}

	public String domainConcept() {
		return domainConcept;
	}

	public String versionID() {
		return versionID;
	}

	@Override
	public String toString() {
		return value;
	}
}
