/*
 * Models a ratio as two PhysicalQuantity parts, copying both and listing each under
 * "RTO.numerator." or "RTO.denominator.".
 */
package org.lorranex.rm.EN13606.datatypes.quantity;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class Ratio extends Quantity {

    private static final String acronimo = "RTO";
    private PhysicalQuantity numerator;
    private PhysicalQuantity denominator;

    public Ratio(){
        numerator = new PhysicalQuantity();
        denominator = new PhysicalQuantity();
    }

    /**
     * Returns the runtime class's name after its last dot, for example "Ratio".
     */
    @Override
    public String getNombreClase(){
        String nombreClase=this.getClass().getName();
        nombreClase=nombreClase.substring(nombreClase.lastIndexOf(".")+1);
        return nombreClase;
    }

    public DataValue copiaIgual() {
        Ratio tipo = new Ratio();
        // Numerator and denominator are only ever set to new objects, so they are copied without a
        // null check.
        tipo.numerator = (PhysicalQuantity)this.numerator.copiaIgual();
        tipo.denominator = (PhysicalQuantity)this.denominator.copiaIgual();
        tipo.setId( getId() );
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo){
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        // For prefix "P.", the numerator's value paths land under "P.RTO.numerator.PQ.value.", one
        // nested set per part.
        if ( this.numerator != null)
            listaAtributos.add(this.numerator.montaListaCamposDetallados(completo, laRutaAtributo + "numerator."));
        if ( this.denominator != null)
            listaAtributos.add(this.denominator.montaListaCamposDetallados(completo, laRutaAtributo + "denominator."));
        return listaAtributos;
    }

}
