package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.ident_locator.UniqueIdentifierString;

/**
 * Coded Value: instead of coding with codes, just upload letters..
 */

public class CodedSimpleValue extends DataValue {
    /**
     * Prefix segment for this type's field names, e.g. "CS.codeValue".
     */
    private static final String acronimo = "CS"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
    protected UniqueIdentifierString codingScheme; // URI where the codingScheme can be found, is a Terminology identifier

    protected String codingSchemeName; // la version humanamente legible de CodingScheme

    protected String codingSchemeVersion;
    protected String codeValue;


    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////

    /**
     * constructor de creacion
     */
    public CodedSimpleValue() {
        // Every field starts non-null. The Strings are empty and codingScheme is an empty
        // identifier.
        super();
        this.codingScheme = new UniqueIdentifierString();
        codingSchemeName = "";
        codingSchemeVersion = "";
        codeValue = "";
    }

    public CodedSimpleValue( String codeValue) {
        super();
        this.codingScheme = new UniqueIdentifierString();
        this.codingSchemeName = "";
        this.codingSchemeVersion = "";
        this.codeValue = codeValue;
    }

    public CodedSimpleValue( String codeValue, String codingSchemeName) {
        super();
        this.codingScheme = new UniqueIdentifierString();
        this.codingSchemeName = codingSchemeName;
        this.codingSchemeVersion = "";
        this.codeValue = codeValue;
    }

    public CodedSimpleValue( String codeValue, String codingSchemeName, String codingSchemeVersion) {
        super();
        this.codingScheme = new UniqueIdentifierString();
        this.codingSchemeName = codingSchemeName;
        this.codingSchemeVersion = codingSchemeVersion;
        this.codeValue = codeValue;
    }

    /**
     * Only this constructor passes a scheme text into the identifier. The others leave
     * codingScheme empty.
     */
    public CodedSimpleValue( String codeValue, String codingSchemeName, String codingSchemeVersion, String codingScheme) {
        super();
        this.codingScheme = new UniqueIdentifierString(codingScheme);
        this.codingSchemeName = codingSchemeName;
        this.codingSchemeVersion = codingSchemeVersion;
        this.codeValue = codeValue;
    }


    public String getValorCod() {
        return this.codeValue;
    }

    /**
     * Changes only codeValue. The scheme, name and version stay as they are.
     */
    public void setValorCod( String codeValue) {
        this.codeValue = codeValue;
    }

    public DataValue copiaIgual() {
        // The fresh copy starts with the no-argument defaults. A null field in this object
        // therefore comes out as "" or an empty identifier in the copy, not as null.
        CodedSimpleValue retorno = new CodedSimpleValue();
        if (this.codeValue != null) {
            retorno.codeValue = this.codeValue;
        }
        if (this.codingScheme != null) {
            retorno.codingScheme = (UniqueIdentifierString) this.codingScheme.copiaIgual();
        }
        if (this.codingSchemeName != null) {
            retorno.codingSchemeName = this.codingSchemeName;
        }
        if (this.codingSchemeVersion != null) {
            retorno.codingSchemeVersion = this.codingSchemeVersion;
        }
        retorno.setId(this.getId());
        return retorno;
    }

    /**
     * For "obs." the set holds "obs.CS.codeValue", "obs.CS.codingSchemeName" and
     * "obs.CS.codingSchemeVersion", plus a nested set for codingScheme. The three String names are
     * listed even when their values are empty.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        vectorLista.add( miPrefijo+"codeValue");
        if (this.codingScheme != null ) {
            vectorLista.add( this.codingScheme.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "codingScheme."));
        }
        vectorLista.add( miPrefijo+"codingSchemeName");
        vectorLista.add(miPrefijo+"codingSchemeVersion");

        return vectorLista;
    }

    /**
     * Subclasses call this with usarAcronimo false so their own acronym replaces "CS.".
     * CodedValue, for example, yields "CV.codeValue" rather than "CV.CS.codeValue".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        vectorLista.add( miPrefijo+"codeValue");
        if (this.codingScheme != null ) {
            vectorLista.add( this.codingScheme.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "codingScheme."));
        }
        vectorLista.add( miPrefijo+"codingSchemeName");
        vectorLista.add(miPrefijo+"codingSchemeVersion");

        return vectorLista;
    }

}
