/*
 * Holds the audit record of one commit as eight identifier, time and coded fields, each created at
 * construction, plus an integer id. copiaIgual builds a new instance and replaces every field with
 * that field's own copiaIgual result, so the copy shares no field objects with the source. The id
 * is copied as a plain int.
 */
package org.lorranex.rm.EN13606.Context;

import org.lorranex.rm.EN13606.datatypes.basic.TimePoint;
import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

/**
 * <b>Audit_Info</b>
 */
public class Audit_Info  {

    private static final String acronimo = "Audit_Info" ;     
    private int identificador;            
       
    //atributos
    private InstanceIdentifier ehr_system = new InstanceIdentifier();
    private TimePoint time_committed = new TimePoint();
    private InstanceIdentifier commiter = new InstanceIdentifier();
    private CodedSimpleValue revision_status = new CodedSimpleValue();
    private CodedValue reason_for_revision = new CodedValue();                              
    private InstanceIdentifier previous_version = new InstanceIdentifier();                 
    private InstanceIdentifier contribution_id = new InstanceIdentifier();              
    private InstanceIdentifier version_set_id = new InstanceIdentifier();
 
    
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
    
    /**
     * No null checks are made here: each field gets an object from its initializer and nothing
     * shown assigns null, so every call below has an object to copy.
     */
    public Audit_Info copiaIgual() {
	    Audit_Info clona = new Audit_Info();
	    
	    clona.ehr_system = (InstanceIdentifier)this.ehr_system.copiaIgual(); 
	    clona.time_committed = (TimePoint)this.time_committed.copiaIgual(); 
	    clona.commiter = (InstanceIdentifier)this.commiter.copiaIgual(); 
	    clona.revision_status = (CodedSimpleValue)this.revision_status.copiaIgual(); 
	    clona.reason_for_revision = (CodedValue)this.reason_for_revision.copiaIgual(); 
	    clona.previous_version = (InstanceIdentifier)this.previous_version.copiaIgual(); 
	    clona.contribution_id = (InstanceIdentifier)this.contribution_id.copiaIgual(); 
	    clona.version_set_id = (InstanceIdentifier)this.version_set_id.copiaIgual(); 

	    // The id is set last on the copy; new Audit_Info() leaves it at 0 until this line.
	    clona.setId(this.getId());
	    
	    return clona;
    }
    
}
