/*
 * Represents a locator made of an address string, a coded scheme and a plain literal. It
 * deep-copies the address and scheme, reuses the literal string and lists field paths. The
 * three-argument listing adds the "URL" segment only when estaComprimido is true.
 */
package org.lorranex.rm.EN13606.datatypes.ident_locator;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;

public class UniversalResourceLocation extends DataValue{

	private static final String acronimo = "URL";
	
	private CharacterString address;
	private CodedValue schema; 
	private String literal; 

	public UniversalResourceLocation(){
		super();
		this.address = new CharacterString();
		this.schema = new CodedValue();
		this.literal = "";	
	}

	public UniversalResourceLocation(String direccion){
		super();
		this.address = new CharacterString(direccion);
		this.schema = new CodedValue();
		this.literal = "";	
	}
	
	/**
	 * The given scheme object is stored itself, not copied, and the literal stays empty.
	 */
	public UniversalResourceLocation(String direccion, CodedValue esquema){
		super();
		this.address = new CharacterString(direccion);
		this.schema = esquema;
		this.literal = "";	
	}

	public UniversalResourceLocation(String direccion, CodedValue esquema, String lit){
		super();
		this.address = new CharacterString(direccion);
		this.schema = esquema;
		this.literal = lit;	
	}
	
	public DataValue copiaIgual() {
		// Address and scheme are copied with no null check, so both must be non-null, which holds
		// unless a null scheme was passed to a constructor.
		UniversalResourceLocation tipo = new UniversalResourceLocation();
			tipo.address = (CharacterString)this.address.copiaIgual();
			tipo.schema = (CodedValue)this.schema.copiaIgual();
			tipo.literal = this.literal;
		tipo.setId( getId() );
		return tipo;
	}

	public HashSet montaListaCamposDetallados(boolean completo, String prefijo) {
		HashSet listaAtributos = new HashSet();
		String laRutaAtributo = prefijo + acronimo + "." ;
		listaAtributos.add(this.address.montaListaCamposDetallados(completo, laRutaAtributo + "address." ));
		listaAtributos.add(this.schema.montaListaCamposDetallados(completo, laRutaAtributo + "schema." ));	
		
		// The literal is a plain string, so it is added as a leaf path such as prefix +
		// "URL.literal" rather than as a nested set.
		listaAtributos.add(laRutaAtributo + "literal" );
		return listaAtributos;
	}

	public HashSet montaListaCamposDetallados(boolean completo, String prefijo, boolean estaComprimido) {
		HashSet listaAtributos = new HashSet();
		if ( estaComprimido )
			prefijo= prefijo + acronimo + "." ;
		listaAtributos.add(this.address.montaListaCamposDetallados(completo, prefijo + "address." ));
		listaAtributos.add(this.schema.montaListaCamposDetallados(completo, prefijo + "schema." ));	
		
		listaAtributos.add(prefijo + "literal" );
		return listaAtributos;
	}
	
}
