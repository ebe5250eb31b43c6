/*
 * Holds a boolean value with a text literal, both set by either constructor: the literal to a new
 * CharacterString, the value to false. copiaIgual copies the value and the literal, and the two
 * montaListaCamposDetallados variants list the value path plus the literal's paths. Within this
 * file the simple name Boolean means this class, not java.lang.Boolean.
 */
package org.lorranex.rm.EN13606.datatypes.basic;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

/**
 * <b>Boolean</b>
 * 
 * Subclase de DataValue
 */
public class Boolean extends DataValue {
	
    private static final String acronimo = "BL" ;

    // Atributo especifico de la clase, definido en este mismo nivel
    private CharacterString booleanLiteral;
    
    private boolean value;

	public Boolean () { 
		super();
        this.booleanLiteral = new CharacterString();
        this.value = false;
	}

    public Boolean (int identificadorBoolean){
        super(identificadorBoolean);
        this.booleanLiteral = new CharacterString();
        this.value = false;
    }

    
    public DataValue copiaIgual() {
	    Boolean clona = new Boolean();
	    
	    if (this.booleanLiteral != null)
	    	clona.booleanLiteral = (CharacterString) this.booleanLiteral.copiaIgual();
	    
	    clona.value = this.value;
	    
	    clona.setId(this.getId());
	    
	    return clona;
    }    

    public HashSet montaListaCamposDetallados(boolean gList, String prefix) {
    	HashSet listaExa = new HashSet();
      prefix += acronimo + ".";    	
      // For prefix "X." this adds "X.BL.value", and the literal's entries are merged in under
      // "X.BL.booleanliteral.".
      listaExa.add(prefix+"value");
      listaExa.addAll(booleanLiteral.montaListaCamposDetallados(gList, prefix + "booleanliteral."));      
      return listaExa;
    }
    
    public HashSet montaListaCamposDetallados(boolean gList, String prefix, boolean añadirPrefijoNombre) {
    	HashSet listaExa = new HashSet();
    	// When false the prefix is used as given, so "X." yields "X.value".
    	if (añadirPrefijoNombre)
    		prefix += acronimo + ".";    	
      listaExa.add(prefix+"value");
      listaExa.addAll(booleanLiteral.montaListaCamposDetallados(gList, prefix + "booleanliteral."));      
      return listaExa;
    }
    
}
