package org.lorranex.am.constraintmodel;

import org.apache.commons.lang.StringUtils;

/**
 * Object node pointing to a constraint by reference string.
 */
public final class ConstraintRef extends CObject {

	private String reference;
	
	public ConstraintRef( String path, String rmType, String reference )	{
		super( false, path, rmType );
		// Rejects both null and empty references.
		if( StringUtils.isEmpty(reference) ) throw new IllegalArgumentException( "null reference" );
		this.reference = reference;
	}

	public String getReference() { return reference; }

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public boolean hasPath(String path) {
		return false;
	}

	@Override
	public boolean isSubsetOf(ArchetypeConstraint another ) {
		if(isAnyAllowed()) return true;
		// Other must be a non-null ConstraintRef. It is covered when its reference starts with
		// this one, so ac1 covers ac12.
		return ((ConstraintRef)another).getReference().startsWith( this.getReference() );
	}

	@Override
	public ConstraintRef clone() {
		ConstraintRef clon = new ConstraintRef( this.path(), getRmTypeName(), reference );
		super.clone( clon );
		return clon;
	}

	@Override
	public ConstraintRef getFullDefinition( String nodeId )	{
		return this;
	}

}
