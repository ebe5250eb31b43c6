/*
 * Builds an identifier from four parts: a root object identifier, an extension string, an
 * assigning authority name and a validity interval. It can deep-copy itself and list its field
 * paths. Each constructor gives every part it is not handed an empty default, and the
 * four-argument form keeps the given interval object itself. copiaIgual and
 * montaListaCamposDetallados both walk the four parts and call the same method on each.
 */
package org.lorranex.rm.EN13606.datatypes.ident_locator;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;
import org.lorranex.rm.EN13606.datatypes.generic_collection.IVLts;

public class InstanceIdentifier extends DataValue{

	private static final String acronimo = "II";

	protected ISOObjectIdentifier root;
	protected CharacterString extension;
	protected CharacterString assigningAuthorityName;
	protected IVLts validTime; 
	
	public InstanceIdentifier(){
		super();
		this.root = new ISOObjectIdentifier();
		this.extension = new CharacterString();
		this.assigningAuthorityName = new CharacterString();
		this.validTime = new IVLts();
	}
	
	/**
	 * The given root is kept as that same object, not copied.
	 */
	public InstanceIdentifier(ISOObjectIdentifier isOR){
		super();
		this.root = isOR;
		this.extension = new CharacterString();
		this.assigningAuthorityName = new CharacterString();
		this.validTime = new IVLts();
	}
		
	public InstanceIdentifier(ISOObjectIdentifier isOR, String lKlave){
		super();
		this.root = isOR;
		this.extension = new CharacterString(lKlave);
		this.assigningAuthorityName = new CharacterString();
		this.validTime = new IVLts();
	}

	public InstanceIdentifier(ISOObjectIdentifier isOR, String lKlave, String aAN){
		super();
		this.root = isOR;
		this.extension = new CharacterString(lKlave);
		this.assigningAuthorityName = new CharacterString(aAN);
		this.validTime = new IVLts();
	}
	
	public InstanceIdentifier(ISOObjectIdentifier isOR, String lKlave, String aAN, IVLts vT){
		super();
		this.root = isOR;
		this.extension = new CharacterString(lKlave);
		this.assigningAuthorityName = new CharacterString(aAN);
		this.validTime = vT;
	}
	
	public DataValue copiaIgual() {
		// The copy starts from the no-arg defaults, so a null part here leaves a fresh empty part
		// in the copy rather than null.
		InstanceIdentifier tipo = new InstanceIdentifier();
		if ( this.root != null )
			tipo.root = (ISOObjectIdentifier) this.root.copiaIgual();
		if ( this.extension != null )
			tipo.extension = (CharacterString)this.extension.copiaIgual();
		if ( this.assigningAuthorityName != null )
			tipo.assigningAuthorityName = (CharacterString)this.assigningAuthorityName.copiaIgual();
		if ( this.validTime != null )
			tipo.validTime = (IVLts)this.validTime.copiaIgual();
		tipo.setId( getId() );
		return tipo;	}

	/**
	 * Each entry added is the part's own HashSet, so the result holds one nested set per part.
	 * With an ISOObjectIdentifier root and prefix "X.", the root's nested set holds
	 * "X.II.root.OID.OIDLiteral".
	 */
	public HashSet montaListaCamposDetallados(boolean completo, String prefijo) {
		HashSet listaAtributos = new HashSet();
		String laRutaAtributo = prefijo + acronimo + "." ;

		// The root path becomes prefix + "II.root.".
		listaAtributos.add(this.root.montaListaCamposDetallados(completo, laRutaAtributo + "root." ));
		listaAtributos.add(this.extension.montaListaCamposDetallados(completo, laRutaAtributo + "extension."  ));
		listaAtributos.add(this.assigningAuthorityName.montaListaCamposDetallados(completo, laRutaAtributo + "assigningAuthorityName."  ));
		listaAtributos.add(this.validTime.montaListaCamposDetallados(completo, laRutaAtributo + "validTime."  ));
		return listaAtributos;
	}

}
