package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;
import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.DataValue;

/**
 * Coded with Equivalents
 */

public class CodedWithEquivalents extends CodedValue {
    /**
     * Prefix segment for this type's field names, e.g. "CE.codeValue".
     */
    private static final String acronimo = "CE"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
    protected  Vector<CodedWithEquivalents> translations = new  Vector<CodedWithEquivalents>();

    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
    public DataValue copiaIgual() {
        CodedWithEquivalents retorno = new CodedWithEquivalents();
        copiaFijos(this, retorno);
        if (retorno.translations == null ) {
           retorno.translations = new Vector<CodedWithEquivalents>();
        }
        // The copy's vector holds the same translation objects as this one. Only the vector itself
        // is new.
        for (CodedWithEquivalents equivalente : this.translations) {
            retorno.translations.add(equivalente);
        }

        retorno.setId(this.getId());

        return retorno;
    }

    /**
     * CodedValue's fields are listed under "CE." with its acronym turned off.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        vectorLista.add(  super.montaListaCamposDetallados(iniciarRecursividad,miPrefijo.toString(),false) );

              // Each translation adds its own nested set under "mappings.". Because it uses the
              // two-argument form it adds "CE." again, e.g. "obs.CE.mappings.CE.codeValue".
              if (  this.translations.size() > 0 ) {
               for ( CodedWithEquivalents mapeado: this.translations) {
                  vectorLista.add( mapeado.montaListaCamposDetallados(iniciarRecursividad,miPrefijo.toString()+"mappings."));
               }
              }

            return vectorLista;
    }

}
