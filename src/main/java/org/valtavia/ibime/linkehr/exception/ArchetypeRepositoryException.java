/*
 * Checked exception for archetype repository errors, thrown with or without a message and carrying
 * nothing more.
 */
package org.valtavia.ibime.linkehr.exception;

public class ArchetypeRepositoryException extends Exception {
	private static final long serialVersionUID = 1879241920637814794L;

	public ArchetypeRepositoryException() {
		super();
	}

	public ArchetypeRepositoryException(String message) {
		super(message);
	}
	
}
