/*
 * Describes the setting of a care session through a time interval, two identifiers, two coded
 * values and an optional list of other participants held as FunctionalRole objects. copiaIgual
 * builds a field-by-field copy, copying each participant through FunctionalRole.copiaIgual, and
 * montaListaCamposDetallados walks the same fields to gather their detailed field lists under a
 * dotted path prefix. The participant list starts null, and a null list is carried into copies as
 * null.
 */
package org.lorranex.rm.EN13606.Context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.generic_collection.IVLts;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

/**
 * <b>Clinical_Session</b>
 */
public class Clinical_Session  {

    private static final String acronimo = "Clinical_Session" ;     
    private int identificador;
    
    //atributos
    private IVLts session_time = new IVLts();
    private InstanceIdentifier hca_legally_responsible_for_care = new InstanceIdentifier();
    private InstanceIdentifier health_care_facillity = new InstanceIdentifier();
    private CodedValue service_setting = new CodedValue();
    private CodedSimpleValue territory = new CodedSimpleValue();
    /**
     * Raw Vector: every element is cast to FunctionalRole when copied or listed, so an element of
     * any other type fails there with ClassCastException.
     */
    private Vector other_participations;                                //Vector de FunctionalRole
 
    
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

    
    public Clinical_Session copiaIgual() {
	    Clinical_Session clona = new Clinical_Session();
	    
	    if (this.session_time != null)
	    	clona.session_time = (IVLts)this.session_time.copiaIgual();
	    
	    if (this.hca_legally_responsible_for_care != null)
	    	clona.hca_legally_responsible_for_care = (InstanceIdentifier)this.hca_legally_responsible_for_care.copiaIgual(); 

	    if (this.health_care_facillity != null)
	    	clona.health_care_facillity = (InstanceIdentifier) this.health_care_facillity.copiaIgual();
	    
	    if (this.service_setting != null)
	    	clona.service_setting = (CodedValue) this.service_setting.copiaIgual();

	    if (this.territory != null)
	    	clona.territory = (CodedSimpleValue) this.territory.copiaIgual();
	    
	    // A new Vector is built so the copy does not share the list with the source; an empty list
	    // gives an empty Vector, not null.
	    if (this.other_participations != null) {	    	
		    Vector vectorOtros = new Vector();
		    Iterator iterVector = this.other_participations.iterator();	    	
	    	while (iterVector.hasNext()) {
	    		vectorOtros.add(((FunctionalRole)iterVector.next()).copiaIgual());
	    	}
	    	clona.other_participations = vectorOtros;
	    }
	    
	    clona.setId(this.getId());
	    
	    return clona;
    }

    public HashSet montaListaCamposDetallados(boolean gList, String prefix) {
    	HashSet listaExa = new HashSet();
      // With prefix "" the path becomes "Clinical_Session.", so session_time receives
      // "Clinical_Session.session_time.".
      prefix += acronimo + ".";
      
      // Each child result is added as a single element of the HashSet rather than merged, so the
      // returned set holds at most one entry per call, and equal results collapse into one.
      listaExa.add(session_time.montaListaCamposDetallados(gList, prefix + "session_time."));
      listaExa.add(hca_legally_responsible_for_care.montaListaCamposDetallados(gList, prefix + "hca_legally_responsible_for_care."));
      listaExa.add(health_care_facillity.montaListaCamposDetallados(gList, prefix + "health_care_facillity."));
      listaExa.add(service_setting.montaListaCamposDetallados(gList, prefix + "service_setting."));
      listaExa.add(territory.montaListaCamposDetallados(gList, prefix + "territory."));
      if (other_participations != null) {
        // Every participant gets the same "other_participations." prefix, with no index to tell
        // them apart.
        Iterator iter = other_participations.iterator();      
        while (iter.hasNext()) {
        	listaExa.add(((FunctionalRole)iter.next()).montaListaCamposDetallados(gList, prefix + "other_participations."));
        }
      }
      
      return listaExa;
    }      
         
}
