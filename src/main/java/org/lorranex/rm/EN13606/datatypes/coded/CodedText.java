package org.lorranex.rm.EN13606.datatypes.coded;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

/**
 * Coded Text: keeping friendly-understanable values along with codes and multi-language
 */

public class CodedText extends Text {
    /**
     * Prefix segment for this type's field names, e.g. "CODED_TEXT.codedValue".
     */
    private static final String acronimo = "CODED_TEXT"; // elvalor de ACRONIMO en una clase indica el TIPO real de DATA VALUE

    /////////////////////////////////
    // CAMPOS LOCALES
    /////////////////////////////////

    private ConceptDescriptor codedValue;


    /////////////////////////////////
    // FUNCIONES COMUNES
    //      copiaIgual
    //      montaListaCamposDetallados
    /////////////////////////////////
    public CodedText() {
        super();
        // codedValue always holds a ConceptDescriptor after construction. Text's own fields are
        // set by super().
        codedValue = new ConceptDescriptor();
    }

    public DataValue copiaIgual() {
        CodedText retorno = new CodedText();
        retorno.setId(this.getId());
        // The original text set through setSignifCod is kept.
        retorno.setSignifCod(this.getSignifCod());
        // The concept descriptor is copied through its own copiaIgual.
        retorno.codedValue = (ConceptDescriptor) this.codedValue.copiaIgual();
        return retorno;
    }


    /**
     * Only codedValue is listed here; the fields inherited from Text are not. For "obs." the
     * entries look like "obs.CODED_TEXT.codedValue.CD.codeValue".
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        miPrefijo.append(acronimo).append(".");

        if (this.codedValue != null ) {
            vectorLista.add( this.codedValue.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "codedValue."));
        }

        return vectorLista;
    }


    /**
     * una variante del metood basico con un bullean a mayores para indicar que se use el acronimo
     * @param iniciarRecursividad    se pasa a los campos embebidos
     * @param PREFIJO   el prefijo acumulado para la estructura de nombres
     * @param usarAcronimo   si se debe anadir el acronimo al prefijo
     * @return  los items detallados
     */
    public HashSet montaListaCamposDetallados(boolean iniciarRecursividad, String PREFIJO, boolean usarAcronimo) {
        // crea un vector con los campos elementales de la clase o subclases embebidas
        // para posteriormente crear EleMatrizTerminos o EleMatrizTerminosYValores en estructuras que contienen eventos
        HashSet vectorLista= new HashSet();

        // With usarAcronimo false the "CODED_TEXT." segment is left out. The nested descriptor
        // still adds its own "CD." segment.
        StringBuffer miPrefijo = new StringBuffer(PREFIJO);
        if ( usarAcronimo ) {
            miPrefijo.append(acronimo).append(".");
        }
        if (this.codedValue != null ) {
            vectorLista.add( this.codedValue.montaListaCamposDetallados(iniciarRecursividad, miPrefijo + "codedValue."));
        }

        return vectorLista;
    }

}
