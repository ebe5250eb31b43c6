package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.generic_collection.Sequence;

/**
 * Concept descriptor: csixtential: has qualifiers to express key concepts
 */

public class ConceptDescriptor extends CodedWithEquivalents {
    /**
     * Prefix segment for this type's field names, e.g. "CD.qualifier".
     */
    private static final String acronimo = "CD"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
    protected org.lorranex.rm.EN13606.datatypes.generic_collection.Sequence qualifier;


    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
    public ConceptDescriptor() {
        super();
       // qualifier is always set, so copiaIgual can call copiaIgual on it without a check.
       this.qualifier= new org.lorranex.rm.EN13606.datatypes.generic_collection.Sequence();
    }

    public DataValue copiaIgual() {
        ConceptDescriptor retorno = new ConceptDescriptor();
        // The code fields are copied, the translations are shared as in CodedWithEquivalents, and
        // qualifier is copied through its own copiaIgual.
        copiaFijos(this, retorno);
        retorno.translations.addAll(this.translations);
        retorno.qualifier =  (org.lorranex.rm.EN13606.datatypes.generic_collection.Sequence) this.qualifier.copiaIgual();

        retorno.setId(this.getId());
        return retorno;
    }

    /**
     * The inherited fields are listed under "CD." with the parent acronym turned off. For "obs."
     * that gives "obs.CD.codeValue", "obs.CD.displayName", and a nested set under
     * "obs.CD.qualifier.".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        // The three-argument overload is CodedValue's, since CodedWithEquivalents does not declare
        // one. So only the code fields and displayName come from it, not translations.
        vectorLista.add(  super.montaListaCamposDetallados( iniciarRecursividad, miPrefijo.toString(),false));
        if (this.qualifier != null ) {
            vectorLista.add( this.qualifier.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "qualifier."));
        }

        return vectorLista;
    }

    /**
     * With usarAcronimo false, inherited and qualifier names start directly at PREFIJO.
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();


        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        vectorLista.add(  super.montaListaCamposDetallados(iniciarRecursividad,miPrefijo.toString(),false) );
        if (this.qualifier != null ) {
            vectorLista.add( this.qualifier.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "qualifier."));
        }
        return vectorLista;
    }


}
