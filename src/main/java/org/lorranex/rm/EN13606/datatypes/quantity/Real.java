/*
 * Keeps a real number as a CharacterString literal, copies that literal with the id and lists it
 * under the "REAL" segment.
 */
package org.lorranex.rm.EN13606.datatypes.quantity;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

public class Real extends Quantity {

    private static final String acronimo = "REAL";
    private CharacterString realLiteral;

    public Real(){
        realLiteral = new CharacterString();
    }

    /**
     * Gives the simple name of the runtime class, for example "Real", and a subclass would give
     * its own name.
     */
    @Override
    public String getNombreClase(){
        String nombreClase=this.getClass().getName();
        nombreClase=nombreClase.substring(nombreClase.lastIndexOf(".")+1);
        return nombreClase;
    }

    public DataValue copiaIgual() {
        Real tipo = new Real();
        tipo.realLiteral = (CharacterString)this.realLiteral.copiaIgual();
        tipo.setId( getId() );
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo){
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        // With prefix "P.", the literal's set is built from "P.REAL.realLiteral.", and a null
        // literal adds nothing.
        if ( this.realLiteral != null)
            listaAtributos.add(this.realLiteral.montaListaCamposDetallados(completo, laRutaAtributo + "realLiteral."));
        return listaAtributos;
    }
}
