/*
 * Represents money as a Real value with currency and literal strings, and can copy itself and list
 * its field paths under the "MO" segment.
 */
package org.lorranex.rm.EN13606.datatypes.quantity;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

public class MonetaryAmount extends Quantity{

    private static final String acronimo = "MO";
    private Real value;
    private CharacterString currency;
    private CharacterString literal;

    /**
     * value is not set here and stays null until assigned, and the path listing names it only as a
     * leaf.
     */
    public MonetaryAmount(){
        currency = new CharacterString();
        literal = new CharacterString();
    }

    @Override
    public String getNombreClase(){
        String nombreClase=this.getClass().getName();
        nombreClase=nombreClase.substring(nombreClase.lastIndexOf(".")+1);
        return nombreClase;
    }

    public DataValue copiaIgual() {
        MonetaryAmount tipo = new MonetaryAmount();
        // The Real is shared with the original rather than copied, while currency and literal are
        // copied without null checks.
        tipo.value = this.value;
        tipo.currency = (CharacterString)this.currency.copiaIgual();
        tipo.literal = (CharacterString)this.literal.copiaIgual();
        tipo.setId( getId() );
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo){
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        // For prefix "P.", this yields the leaf "P.MO.value" plus one nested set each for currency
        // and literal, built under "P.MO.currency." and "P.MO.literal.".
        listaAtributos.add(laRutaAtributo + "value");
        if ( this.currency != null)
            listaAtributos.add(this.currency.montaListaCamposDetallados(completo, laRutaAtributo + "currency."));
        if ( this.literal != null)
            listaAtributos.add(this.literal.montaListaCamposDetallados(completo, laRutaAtributo + "literal."));
        return listaAtributos;
    }
}
