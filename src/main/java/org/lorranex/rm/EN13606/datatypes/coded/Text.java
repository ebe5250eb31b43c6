package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

/**
 * Text: plain Text
 */

public class Text extends DataValue {
    /**
     * Prefix segment for this type's field names, e.g. "TEXT.language".
     */
    private static final String acronimo = "TEXT"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
   private CharacterString originalText;
    private CodedSimpleValue charset;
    private CodedSimpleValue language;



    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
     public Text() {
        // All three parts are created here. getSignifCod and setSignifCod rely on originalText
        // being non-null.
        super();
        this.originalText = new CharacterString();
        this.charset = new CodedSimpleValue();
        this.language = new CodedSimpleValue();
    }

    /**
     * Obtiene la descripcion del codigo (desde this.originalText.getExpresion) al ser Text el significado NO tiene codigo asociado
     * @return  la descripcion
     */
    public String getSignifCod() {
        // Text has no code, so the meaning is the original string itself.
        return originalText.getExpresion();
    }

    /**
     * Establecer la descripcion (cadena de texto)
    * @param OjCadena  la descripcion
   */
    public void setSignifCod(String OjCadena) {
        // Writes into the existing CharacterString rather than replacing it.
        originalText.setExpresion(OjCadena);
    }

    public DataValue copiaIgual() {
        Text retorno = new Text();
        // The fresh copy already has non-null parts. A null part here leaves the copy's default
        // part in place.
        retorno.setId(this.getId());

        if (this.originalText != null ) {
            retorno.originalText = (CharacterString) this.originalText.copiaIgual();
        }
        if (this.language != null ) {
            retorno.language =  (CodedSimpleValue) this.language.copiaIgual();
        }
        if (this.charset != null ) {
            retorno.charset =  (CodedSimpleValue) this.charset.copiaIgual();
        }
        return retorno;
    }

    /**
     * For "obs." the entries look like "obs.TEXT.originalText.ST.characterString" and
     * "obs.TEXT.language.CS.codeValue". Each part arrives as a nested set.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad,String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        if (this.originalText != null ) {
             vectorLista.add( this.originalText.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "originalText."));
        }
        if (this.language != null ) {
            vectorLista.add( this.language.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "language."));
        }
         if (this.charset != null ) {
            vectorLista.add( this.charset.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "charset."));
        }

        return vectorLista;
    }

    /**
     * With usarAcronimo false the "TEXT." segment is left out, e.g.
     * "obs.originalText.ST.characterString".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad,String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        if (this.originalText != null ) {
            vectorLista.add( this.originalText.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "originalText."));
        }
        if (this.language != null ) {
            vectorLista.add( this.language.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "language."));
        }
         if (this.charset != null ) {
            vectorLista.add( this.charset.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "charset."));
        }

        return vectorLista;
    }




}
