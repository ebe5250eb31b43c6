/*
 * Describes one role taken in care as a coded function, a performer identifier and a coded mode,
 * each created at construction, plus an integer id. copiaIgual copies each non-null field through
 * its own copiaIgual, and montaListaCamposDetallados collects the detailed field lists of the
 * three fields under the prefix extended by "FunctionalRole.".
 */
package org.lorranex.rm.EN13606.Context;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedWithEquivalents;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

public class FunctionalRole  {

    private static final String acronimo = "FunctionalRole" ;     
    private int identificador;
            
    //atributos
    private CodedWithEquivalents function  = new CodedWithEquivalents();
    private InstanceIdentifier performer = new InstanceIdentifier();
    private CodedValue mode = new CodedValue();
    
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

    public FunctionalRole copiaIgual() {
	    FunctionalRole clona = new FunctionalRole();
	    
	    if (this.function != null)
	    	clona.function = (CodedWithEquivalents)this.function.copiaIgual();

	    if (this.performer != null)
	    	clona.performer = (InstanceIdentifier)this.performer.copiaIgual();

	    if (this.mode != null)
	    	clona.mode = (CodedValue)this.mode.copiaIgual();

	    clona.setId(this.getId());
	    
	    return clona;
    }    

    public HashSet montaListaCamposDetallados(boolean gList, String prefix) {
    	HashSet listaExa = new HashSet();
      // With prefix "X." the function field is listed under "X.FunctionalRole.function."; each
      // child result goes into the set as one element, and no null check is made before the three
      // calls.
      prefix += acronimo + ".";
      listaExa.add(function.montaListaCamposDetallados(gList, prefix + "function."));
      listaExa.add(performer.montaListaCamposDetallados(gList, prefix + "performer."));
      listaExa.add(mode.montaListaCamposDetallados(gList, prefix + "mode."));
      return listaExa;
    }
    
}
