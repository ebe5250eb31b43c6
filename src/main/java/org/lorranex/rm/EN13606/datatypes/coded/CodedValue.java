package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.ident_locator.UniqueIdentifierString;

/**
 * Coded Value: instead of coding with codes, just upload letters..
 */

public class CodedValue extends CodedSimpleValue {
    /**
     * Prefix segment for this type's field names, e.g. "CV.displayName".
     */
    private static final String acronimo = "CV"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
    protected String displayName;


    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////

    /**
     * constructor de creacion
     */
    public CodedValue() {
        // The parent constructor sets the code fields to empty values. Only displayName is added
        // here.
        super();
        displayName = "";
    }

    public CodedValue( String codeValue, String displayName) {
        super();
        this.codingScheme = new UniqueIdentifierString();
        this.codingSchemeName = "";
        this.codingSchemeVersion = "";
        this.codeValue = codeValue;
        this.displayName = displayName;
    }

    /**
     * codingScheme is the identifier text of the scheme the code comes from.
     */
    public CodedValue( String codeValue, String displayName, String codingScheme) {
        super();
        this.codingScheme = new UniqueIdentifierString(codingScheme);
        this.codingSchemeName = "";
        this.codingSchemeVersion = "";
        this.codeValue = codeValue;
        this.displayName = displayName;
    }


    public String getValorCod() {
        return this.codeValue;
    }

    public void setValorCod( String codeValue) {
        this.codeValue = codeValue;
    }

    /**
     * getSignifCod and getDescripcion both read displayName. setSignifCod and setDescripcion both
     * write it.
     */
    public String getSignifCod() {
        return this.displayName;
    }

    public void setSignifCod( String displayName) {
        this.displayName = displayName;
    }

    public String getDescripcion() {
        return this.displayName;
    }

    public void setDescripcion( String displayName) {
        this.displayName = displayName;
    }


    public DataValue copiaIgual() {
        CodedValue retorno = copiaFijos(this, new CodedValue());
        retorno.setId(this.getId());
        return retorno;
    }

    /**
     * Copies the code fields and displayName of origen into destino and returns destino, so the
     * copies made here and by subclasses keep them. Fields that are null in origen keep the
     * defaults of new CodedValue() in destino, such as "" or an empty identifier.
     */
    protected static CodedValue copiaFijos(CodedValue origen, CodedValue destino) {
        if (origen.codeValue != null) {
            destino.codeValue = origen.codeValue;
        }
        if (origen.codingScheme != null) {
            destino.codingScheme = (UniqueIdentifierString) origen.codingScheme.copiaIgual();
        }
        if (origen.codingSchemeName != null) {
            destino.codingSchemeName = origen.codingSchemeName;
        }
        if (origen.codingSchemeVersion != null) {
            destino.codingSchemeVersion = origen.codingSchemeVersion;
        }

        if  (origen.displayName != null) {
            destino.displayName = origen.displayName;
        }
        return destino;
    }

    /**
     * The parent's fields are listed under this type's prefix with the parent acronym turned off.
     * For "obs." that gives "obs.CV.codeValue", ..., and "obs.CV.displayName".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer( PREFIJO);
        miPrefijo.append(acronimo).append(".");

        // The parent's result comes in as one nested HashSet, not as separate names.
        vectorLista.add(  super.montaListaCamposDetallados(iniciarRecursividad,miPrefijo.toString(),false) );
        vectorLista.add( miPrefijo+"displayName");

        return vectorLista;
    }

    /**
     * Subclasses pass false here so that only their own acronym appears in the names.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo ) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        vectorLista.add(  super.montaListaCamposDetallados(iniciarRecursividad,miPrefijo.toString(),false) );
        vectorLista.add( miPrefijo+"displayName");

        return vectorLista;
    }

}
