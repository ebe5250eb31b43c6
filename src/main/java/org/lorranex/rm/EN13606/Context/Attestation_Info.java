package org.lorranex.rm.EN13606.Context;

import org.lorranex.rm.EN13606.datatypes.basic.TimePoint;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.EncapsulatedData;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

/**
 * Holds attestation data. Every field starts null and is only assigned inside copiaIgual.
 */
public class Attestation_Info  {

    private static final String acronimo = "Attestation_Info" ;     
    private int identificador;

    //atributos
    private TimePoint time;  //fecha, hora
    private EncapsulatedData proof; //evidencia, binario o texto
    private EncapsulatedData legal_image;  //imagen, binario o texto
    private FunctionalRole attester;  //rol de un individuo
    private InstanceIdentifier target;  //identificador de la instancia objetivo
 
    
    public int getId (){
       return identificador;
    }

    public void setId (int identificador){
        this.identificador = identificador;
    }
    
    //devuelve el nombre de la clase sin el paquete
    public String getNombreClase () {
       	// Keeps the text after the last dot, so "org.lorranex.rm.EN13606.Context.Attestation_Info"
       	// gives "Attestation_Info". With no dot, lastIndexOf is -1 and the whole name is kept.
       	return getClass().getName().substring(getClass().getName().lastIndexOf(".")+1);
       } 

    /**
     * Each non-null field is copied through its own copiaIgual; a null field stays null in the
     * copy.
     */
    public Attestation_Info copiaIgual() {
	    Attestation_Info clona = new Attestation_Info();
	    
	    if (this.time != null)
	    	clona.time = (TimePoint)this.time.copiaIgual();
	    if (this.proof != null)
	    	clona.proof = (EncapsulatedData)this.proof.copiaIgual();
	    if (this.legal_image != null)
	    	clona.legal_image = (EncapsulatedData)this.legal_image.copiaIgual();
	    if (this.attester != null)
	    	clona.attester = this.attester.copiaIgual();
	    if (this.target != null)
	    	clona.target = (InstanceIdentifier)this.target.copiaIgual();
	    
	    clona.setId(this.getId());
	    
	    return clona;
    }
         
}
