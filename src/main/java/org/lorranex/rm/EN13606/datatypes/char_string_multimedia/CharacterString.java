package org.lorranex.rm.EN13606.datatypes.char_string_multimedia;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;

/**
 * CharacterString: unidirectional text- no languages. EN13606 type = ST
 */

public class CharacterString extends DataValue {
    /**
     * Prefix segment for this type's field names, e.g. "ST.characterString".
     */
    private static final String acronimo = "ST"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
    private String characterString = "";
    /**
     * charset and language start as null here. The setters below create them on first use.
     */
    protected CodedSimpleValue charset;
    protected CodedSimpleValue language;

    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
    public CharacterString() {
        super();
    }

    public CharacterString(String cadenaCaracteres) {
        super();
        this.characterString = cadenaCaracteres;
    }


    /**
     * Obtiene el Nombre Dinamicamente Explotando el nombre de la Clase
     * @return  el Nombre de la clase
     */
    public String getNombre() {
        // Keeps only the text after the last dot of the runtime class name. For a subclass it
        // returns the subclass name, e.g. "CharacterString" for this class.
        String fullName = this.getClass().getName();
        int lastIndex = fullName.lastIndexOf(".");
        return fullName.substring(lastIndex + 1);
    }

    /**
     * If a charset already exists, its code value is changed in place. Anyone holding the object
     * from getCharset sees the new code.
     */
    public void setCharset(String nuevoCharset) {
        if ( this.charset != null) {
            this.charset.setValorCod(nuevoCharset);
        } else {
            this.charset = new CodedSimpleValue(nuevoCharset);
        }
    }

    public void setCharacterString(String nuevoCharacterString) {
        if (this.characterString != null) {
            this.characterString = nuevoCharacterString;
        }else{
            this.characterString = nuevoCharacterString;
        }
    }

    /**
     * Same rule as setCharset: an existing language object is changed in place, otherwise a new
     * one is created.
     */
    public void setLanguage(String nuevoLanguage) {
        if ( this.language != null) {
            this.language.setValorCod(nuevoLanguage);
        } else {
            this.language = new CodedSimpleValue(nuevoLanguage);
        }
    }

    public CodedSimpleValue getCharset() {
        return charset;
    }

    public String getCharacterString() {
        return characterString;
    }

    /**
     * getExpresion and setExpresion read and write the same field as getCharacterString and
     * setCharacterString.
     */
    public String getExpresion() {
        return this.characterString;
    }

    public void setExpresion(String cadenaCaracteres) {
        this.characterString = cadenaCaracteres;
    }

    public DataValue copiaIgual() {
        CharacterString retorno =new CharacterString();
        // A null string leaves the copy with the empty string set by the field initialiser.
        if (this.characterString != null )        {
            retorno.characterString = this.characterString;
        }
        if (this.charset != null) {
            retorno.charset = (CodedSimpleValue) this.charset.copiaIgual();
        }
        if (this.language != null) {
            retorno.language = (CodedSimpleValue) this.language.copiaIgual();
        }
        retorno.setId(this.getId());
        return retorno;
    }

    /**
     * Only the string itself is listed. For PREFIJO "obs." the set holds just
     * "obs.ST.characterString".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad,String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();
        
        StringBuffer miPrefijo = new StringBuffer( PREFIJO);
        miPrefijo.append(acronimo).append(".");
        vectorLista.add( miPrefijo+"characterString"); // el Strign puro no tiene charset!!
        return vectorLista;
    }

    /**
     * With usarAcronimo false the entry is PREFIJO plus "characterString", with no "ST." segment.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad,String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        vectorLista.add( miPrefijo+"characterString"); // el Strign puro no tiene charset!!
        return vectorLista;
    }



}
