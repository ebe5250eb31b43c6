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
		// Other must be a ConstraintRef. It is covered when its reference is this one or a
		// specialisation of it, so ac0001 covers ac0001.1 but ac1 does not cover ac12.
		if( !(another instanceof ConstraintRef) ) return false;
		String code = ((ConstraintRef)another).getReference();
		return code.equals( reference ) || code.startsWith( reference + "." );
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
