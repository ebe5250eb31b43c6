package org.lorranex.rm.EN13606.datatypes.char_string_multimedia;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;

/**
 * A Charcter with possible charset.
 */

public class Character extends DataValue {
    /**
     * Prefix segment for this type's field names, e.g. "char.characterLiteral".
     */
    private static final String acronimo = "char"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    
    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////

    private char characterLiteral;
    private CodedValue charset;


    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
    public Character() {
        super();
        // charset is created here and copiaIgual never replaces it with null, so the copy and
        // listing code can use it without a null check.
        this.charset = new CodedValue();
    }

    public DataValue copiaIgual() {
        Character retorno =new Character();
        retorno.characterLiteral = this.characterLiteral;
        // The charset is copied through its own copiaIgual, so the copy does not share that
        // CodedValue with this one.
        retorno.charset = (CodedValue) this.charset.copiaIgual();

        retorno.setId(this.getId());
        return retorno;
    }

    /**
     * Lists this type's field paths. For PREFIJO "obs." the set holds "obs.char.characterLiteral"
     * and a nested set from charset under "obs.char.charset.".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        vectorLista.add(miPrefijo+"characterLiteral");
        // The nested result is added as one element, so the set mixes String names and HashSets.
        // Because charset is a CodedValue, its entries look like "obs.char.charset.CV.codeValue".
        vectorLista.add( this.charset.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "charset."));


        return vectorLista;
    }


    /**
     * Same as the two-argument form, but the acronym can be left out. With "obs." and false the
     * entry is "obs.characterLiteral".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        vectorLista.add(miPrefijo+"characterLiteral");
        vectorLista.add( this.charset.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "charset."));


        return vectorLista;
    }

}
