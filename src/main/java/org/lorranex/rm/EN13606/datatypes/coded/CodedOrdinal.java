package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

/**
 * EasilySorted - Coded Ordinal:
 */

public class CodedOrdinal extends org.lorranex.rm.EN13606.datatypes.coded.CodedValue {
    /**
     * Prefix segment for this type's field names, e.g. "CO.position".
     */
    private static final String acronimo = "CO"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////

    private org.lorranex.rm.EN13606.datatypes.quantity.Integer position;

    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados

    /////////////////////////////////
    public CodedOrdinal() {
        super();
        // position is always set on construction.
        this.position= new org.lorranex.rm.EN13606.datatypes.quantity.Integer();
    }


    public DataValue copiaIgual() {
        CodedOrdinal retorno =new CodedOrdinal();
        copiaFijos(this, retorno);
        retorno.position = this.position;

        retorno.setId(this.getId());
        return retorno;
    }


    /**
     * Only position is listed. For "obs." the set holds "obs.CO.position"; the coded fields
     * inherited from CodedValue do not appear.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        vectorLista.add( miPrefijo+"position");

        return vectorLista;
    }


    /**
     * With usarAcronimo false the single entry is PREFIJO plus "position".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        vectorLista.add( miPrefijo+"position");

        return vectorLista;
    }


}
