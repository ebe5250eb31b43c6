/*
 * Holds an object identifier as a plain string on top of UniqueIdentifierString, with a copy
 * method and a path listing that reports it under the "OID" segment.
 */
package org.lorranex.rm.EN13606.datatypes.ident_locator;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class ISOObjectIdentifier extends UniqueIdentifierString{

    private static final String acronimo = "OID";
    private String OIDLiteral;


    public ISOObjectIdentifier(){
        this.OIDLiteral = "";
    }

    public ISOObjectIdentifier(String codigo){
        this.OIDLiteral = codigo;
    }

    @Override
    public DataValue copiaIgual() {
        ISOObjectIdentifier tipo = new ISOObjectIdentifier();
        // A null literal is not copied, so the copy keeps the empty string from the no-arg
        // constructor.
        if ( this.OIDLiteral != null )
            tipo.OIDLiteral = this.OIDLiteral;
        tipo.setId( getId() );
        return tipo;
    }

    @Override
    public HashSet montaListaCamposDetallados(boolean completo, String prefijo) {
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        listaAtributos.add(laRutaAtributo + "OIDLiteral");
        return listaAtributos;
    }
}
