package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

/**
 * Concept Role
 */

public class ConceptRole extends DataValue {
    /**
     * Prefix segment for this type's field names, e.g. "CR.name".
     */
    private static final String acronimo = "CR"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////
    private CodedValue name;
    private ConceptDescriptor value;
    private org.lorranex.rm.EN13606.datatypes.basic.Boolean inverted;

    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
     public ConceptRole() {
        // name, value and inverted are all created here. The null checks when listing can only
        // fail if a field is set to null after construction.
        super();
        this.name = new CodedValue();
        this.value = new ConceptDescriptor();
        this.inverted =  new org.lorranex.rm.EN13606.datatypes.basic.Boolean();
    }

    public DataValue copiaIgual() {
        ConceptRole retorno = new ConceptRole();
        // Each part is copied through its own copiaIgual, so the copy shares no embedded objects
        // with this one.
        retorno.name =(CodedValue) this.name.copiaIgual();
        retorno.value =(ConceptDescriptor) this.value.copiaIgual();
        retorno.inverted = (org.lorranex.rm.EN13606.datatypes.basic.Boolean) this.inverted.copiaIgual();

        retorno.setId(this.getId());
        return retorno;
    }

    /**
     * Each part adds one nested set with its own acronym. For "obs." the entries look like
     * "obs.CR.name.CV.codeValue" and "obs.CR.value.CD.codeValue".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        if (this.name != null ) {
            vectorLista.add( this.name.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "name."));
        }
        if (this.value != null ) {
            vectorLista.add( this.value.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "value."));
        }
        if (this.inverted != null ) {
            vectorLista.add( this.inverted.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "inverted."));
        }

        return vectorLista;
    }


        /**
         * With usarAcronimo false the "CR." segment is left out. Nested parts still add their own
         * acronyms.
         */
        public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }

        if (this.name != null ) {
            vectorLista.add( this.name.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "name."));
        }
        if (this.value != null ) {
            vectorLista.add( this.value.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "value."));
        }
        if (this.inverted != null ) {
            vectorLista.add( this.inverted.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "inverted."));
        }

        return vectorLista;
    }



}
