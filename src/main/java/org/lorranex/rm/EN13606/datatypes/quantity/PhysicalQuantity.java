/*
 * Pairs a Real value with a unit string, copies both deeply and lists their paths under the "PQ"
 * segment by asking each part for its own set.
 */
package org.lorranex.rm.EN13606.datatypes.quantity;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

public class PhysicalQuantity extends Quantity{

    private static final String acronimo = "PQ";
    private Real value;
    private CharacterString unit;

    public PhysicalQuantity(){
        value=new Real();
        unit = new CharacterString();
    }

    @Override
    public String getNombreClase(){
        String nombreClase=this.getClass().getName();
        nombreClase=nombreClase.substring(nombreClase.lastIndexOf(".")+1);
        return nombreClase;
    }

    public DataValue copiaIgual() {
        // Both parts come from the constructor as new objects and are reassigned only here, so
        // copying them needs no null check.
        PhysicalQuantity tipo = new PhysicalQuantity();
        tipo.value = (Real)this.value.copiaIgual();
        tipo.unit = (CharacterString)this.unit.copiaIgual();
        tipo.setId( getId() );
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo){
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        // With prefix "P.", the value's set is built from "P.PQ.value." and, through Real, holds
        // paths under "P.PQ.value.REAL.realLiteral.".
        listaAtributos.add(this.value.montaListaCamposDetallados(completo, laRutaAtributo + "value."));
        listaAtributos.add(this.unit.montaListaCamposDetallados(completo, laRutaAtributo + "unit."));
        return listaAtributos;
    }
}
