/*
 * Links a party identifier with a text describing the relationship, plus an integer id; copiaIgual
 * copies each non-null field through its own copiaIgual, and montaListaCamposDetallados gathers
 * both fields' detailed lists under the prefix extended by "RelatedParty.".
 */
package org.lorranex.rm.EN13606.Context;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.coded.Text;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

public class RelatedParty  {

    private static final String acronimo = "RelatedParty" ;     
    private int identificador;
        
    //atributos
    private InstanceIdentifier party = new InstanceIdentifier();
    private Text relationship = new Text();
    
    public int getId (){
       return identificador;
    }

    public void setId (int identificador){
        this.identificador = identificador;
    }
    
    //devuelve el nombre de la clase sin el paquete
    public String getNombreClase () {
       	return getClass().getName().substring(getClass().getName().lastIndexOf(".")+1);
       } 

    public RelatedParty copiaIgual() {
	    RelatedParty clona = new RelatedParty();
	    
	    if (this.party != null)
	    	clona.party = (InstanceIdentifier)this.party.copiaIgual();

	    if (this.relationship != null)
	    	clona.relationship = (Text)this.relationship.copiaIgual();

	    clona.setId(this.getId());
	    
	    return clona;
    }    

    public HashSet montaListaCamposDetallados(boolean gList, String prefix) {
    	HashSet listaExa = new HashSet();
      // For prefix "" the party is listed under "RelatedParty.party."; each child result becomes
      // one element of the set, and both fields are called without null checks.
      prefix += acronimo + ".";
      listaExa.add(party.montaListaCamposDetallados(gList, prefix + "party."));
      listaExa.add(relationship.montaListaCamposDetallados(gList, prefix + "relationship."));
      return listaExa;
    }
    
}
