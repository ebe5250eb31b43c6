/*
 * Models multimedia content as a data string plus coded attributes, a locator, an integrity check
 * and an optional nested thumbnail. The constructor fills every field except thumbnail, and
 * copiaIgual relies on that when it deep-copies each field through its own copiaIgual without null
 * checks. Both montaListaCamposDetallados variants build a HashSet of dotted field paths for this
 * value and delegate to each embedded value for its own paths. The three-argument form differs
 * only in whether the "ED." segment is added to the prefix.
 */
package org.lorranex.rm.EN13606.datatypes.char_string_multimedia;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;
import org.lorranex.rm.EN13606.datatypes.ident_locator.UniversalResourceLocation;

/**
 * Encapsulated Data: multimedia contents, tyically images
 */

public class EncapsulatedData extends DataValue{
    private static final String acronimo = "ED"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
    private String data="";
    protected CodedSimpleValue mediaType;
    protected CodedSimpleValue charset;
    protected CodedSimpleValue language;
    private CodedSimpleValue compression;

    private UniversalResourceLocation reference; // link, file
    private String integrityCheck = "";
    private CodedSimpleValue integrityCheckAlgorithm;
    /**
     * Only field the constructor leaves null, so copying and listing skip it until it is set; when
     * set, both recurse into it.
     */
    private EncapsulatedData thumbnail;


    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
    public EncapsulatedData() {
       super();
        // Each coded field starts as an empty value rather than null, which lets copiaIgual call
        // copiaIgual on them directly.
        this.mediaType = new CodedSimpleValue();
        this.charset = new CodedSimpleValue();
        this.language = new CodedSimpleValue();
        this.compression = new CodedSimpleValue();
        this.reference = new  UniversalResourceLocation();
        this.integrityCheck = "";
        this.integrityCheckAlgorithm = new CodedSimpleValue();
    }

    public DataValue copiaIgual() {
        // The fresh instance's default fields are overwritten below, except thumbnail, which stays
        // null when the source has none.
        EncapsulatedData retorno =new EncapsulatedData();
        // Strings are immutable, so sharing data and integrityCheck between source and copy is
        // enough.
        retorno.data = this.data;
        retorno.mediaType = (CodedSimpleValue) this.mediaType.copiaIgual();
        retorno.charset = (CodedSimpleValue) this.charset.copiaIgual();
        retorno.language = (CodedSimpleValue) this.language.copiaIgual();
        retorno.compression = (CodedSimpleValue) this.compression.copiaIgual();
        retorno.reference = (UniversalResourceLocation) this.reference.copiaIgual();
        retorno.integrityCheck = this.integrityCheck;
        retorno.integrityCheckAlgorithm = (CodedSimpleValue) this.integrityCheckAlgorithm.copiaIgual();
        if (this.thumbnail != null ) {
            retorno.thumbnail = (EncapsulatedData) this.thumbnail.copiaIgual();
        }

        // The copy keeps the same id as the source.
        retorno.setId(this.getId());
        return retorno;
    }

    /**
     * HashSet.add puts each embedded value's returned set in as one nested element, not flattened,
     * so the result is a tree of sets with path strings at the leaves.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer( PREFIJO);
        // With PREFIJO "X." the prefix becomes "X.ED.", giving leaves such as "X.ED.data" and
        // "X.ED.integrityCheck".
        miPrefijo.append(acronimo).append(".");

        vectorLista.add( miPrefijo+"data");
        if (this.mediaType != null ) {
            vectorLista.add( this.mediaType.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "mediaType."));
        }
        if (this.charset != null ) {
            vectorLista.add( this.charset.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "charset."));
        }
        if (this.language != null ) {
            vectorLista.add( this.language.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "language."));
        }
        if (this.compression != null ) {
            vectorLista.add( this.compression.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "compression."));
        }
        if (this.reference != null ) {
            vectorLista.add( this.reference.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "reference."));
        }
        vectorLista.add( miPrefijo+"integrityCheck");
        if (this.integrityCheckAlgorithm != null ) {
            vectorLista.add( this.integrityCheckAlgorithm.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "integrityCheckAlgorithm."));
        }
        // The thumbnail adds its own acronym, so its data path reads "X.ED.thumbnail.ED.data".
        if (this.thumbnail != null ) {
            vectorLista.add( this.thumbnail.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "thumbnail."));
        }

        return vectorLista;
    }


    /**
     * Same listing as the two-argument form, but the caller decides whether the acronym segment is
     * added.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        // With usarAcronimo false and PREFIJO "X.", the data path is "X.data" instead of
        // "X.ED.data".
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        vectorLista.add( miPrefijo+"data");
        if (this.mediaType != null ) {
            vectorLista.add( this.mediaType.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "mediaType."));
        }
        if (this.charset != null ) {
            vectorLista.add( this.charset.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "charset."));
        }
        if (this.language != null ) {
            vectorLista.add( this.language.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "language."));
        }
        if (this.compression != null ) {
            vectorLista.add( this.compression.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "compression."));
        }
        if (this.reference != null ) {
            vectorLista.add( this.reference.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "reference."));
        }
        vectorLista.add( miPrefijo+"integrityCheck");
        if (this.integrityCheckAlgorithm != null ) {
            vectorLista.add( this.integrityCheckAlgorithm.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "integrityCheckAlgorithm."));
        }
        if (this.thumbnail != null ) {
            vectorLista.add( this.thumbnail.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "thumbnail."));
        }

        return vectorLista;
    }



}
