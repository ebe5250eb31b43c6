/*
 * Wraps an identifier literal in a CharacterString, copies it part by part and lists its field
 * path. The two-argument listing always adds the "UID" segment, and the three-argument form adds
 * it only on request.
 */
package org.lorranex.rm.EN13606.datatypes.ident_locator;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

public class UniqueIdentifierString extends DataValue {

	private static final String acronimo = "UID";
	
	private CharacterString UIDLiteral; 
	 

	/**
	 * Leaves UIDLiteral null, and copying and path listing then skip it.
	 */
	public UniqueIdentifierString(){}

	public UniqueIdentifierString(String literal){
		UIDLiteral=new CharacterString(literal);
	}
	
	public DataValue copiaIgual(){
		UniqueIdentifierString tipo = new UniqueIdentifierString();
		if ( this.UIDLiteral != null )
			tipo.UIDLiteral = (CharacterString)this.UIDLiteral.copiaIgual();
		tipo.setId( getId() );
		return tipo;
	}

	public HashSet montaListaCamposDetallados(boolean completo, String prefijo){
		HashSet listaAtributos = new HashSet();
		String laRutaAtributo = prefijo + acronimo + "." ;
		if  ( this.UIDLiteral != null ){
			listaAtributos.add(this.UIDLiteral.montaListaCamposDetallados(completo,laRutaAtributo + "UIDLiteral."));	
		}
		return listaAtributos;
	}

	/**
	 * With estaComprimido true this matches the two-argument form. With false the segment is left
	 * out, so prefix "P." gives "P.UIDLiteral." instead of "P.UID.UIDLiteral.".
	 */
	public HashSet montaListaCamposDetallados(boolean completo, String prefijo, boolean estaComprimido){
		HashSet listaAtributos = new HashSet();
		if ( estaComprimido )
			prefijo=prefijo + acronimo + ".";
		if  ( this.UIDLiteral != null ){
			listaAtributos.add(this.UIDLiteral.montaListaCamposDetallados(completo,prefijo + "UIDLiteral."));	
		}
		return listaAtributos;
	}
	
}
