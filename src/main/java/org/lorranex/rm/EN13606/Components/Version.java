package org.lorranex.rm.EN13606.Components;

import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.Context.Attestation_Info;
import org.lorranex.rm.EN13606.Context.Audit_Info;

/**
@uml.dependency   supplier="org.lorranex.rm.EN13606.Context.Attestation_Info"
@uml.dependency   supplier="org.lorranex.rm.EN13606.Context.Audit_Info"
*/
public class Version{

	private Audit_Info							audit_trail;
	private Composition							data;
	/**
	 * Every element is cast to Attestation_Info when the version is copied.
	 */
	private Vector p_Version_Info_Association; // of Context.Attestation_Info
	private int identificador;
	
	public String getNombreClase() {
		String cadena=getClass().getName();
		cadena=cadena.substring(cadena.lastIndexOf(".")+1);
		return cadena;
	}


	public Version(){
		
	}

	public Version(int identificador){
		this.identificador = identificador;
		this.p_Version_Info_Association = new Vector();
	}

	public int getId() {
		return identificador;
	}

	public void setId(int identificador) {
		this.identificador = identificador;
	}

	
	/**
	 * A null field stays null in the clone. Each attestation is copied one by one, so the clone
	 * shares no list or element with this version.
	 */
	public Version  copiaIgual () {
		Version clon=new Version();
		if (audit_trail!=null)
			clon.audit_trail=audit_trail.copiaIgual();
		if (data!=null)
			clon.data=(Composition)data.copiaIgual();
		if (p_Version_Info_Association!=null) {
			Vector apoyo=new Vector();
			Iterator it=p_Version_Info_Association.iterator();
			while (it.hasNext()) {
				Attestation_Info atestacion=(Attestation_Info)it.next();
				apoyo.add(atestacion.copiaIgual());
			}
			clon.p_Version_Info_Association=apoyo;
		}
		clon.setId(this.getId());
		return clon;
	}
}
