/*
 * Describes a repeating time interval as a Set that holds a period interval, a phase string and a
 * coded alignment, with a copy method that duplicates each part.
 */
package org.lorranex.rm.EN13606.datatypes.periodic_time_interval;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;
import org.lorranex.rm.EN13606.datatypes.generic_collection.IVLts;
import org.lorranex.rm.EN13606.datatypes.generic_collection.Set;

public class PeriodicIntervalOfTime extends Set
{

	private static final String acronimo = "PIVL";
	// Atributos
	private IVLts period; // cuanto tiene de duracion la repeticion
	private String phase;
	private CodedSimpleValue alignment;

	// Constructora
	public PeriodicIntervalOfTime(){
		super();
		this.period=new IVLts();
		this.phase="";
		this.alignment=new CodedSimpleValue();
	}

	// Methods	
	@Override
	public DataValue copiaIgual(){
		// Period and alignment need no null check, because only the constructor and this method
		// set them, always to new objects.
		PeriodicIntervalOfTime tipo = new PeriodicIntervalOfTime();
		tipo.period = (IVLts)this.period.copiaIgual();
		tipo.phase = this.phase;
		tipo.alignment = (CodedSimpleValue)this.alignment.copiaIgual();
		tipo.setId( getId() );
		return tipo;		
	}

}
