package org.lorranex.rm.EN13606.datatypes.basic;

import org.lorranex.rm.EN13606.datatypes.DataValue;

/**
 * <b>TimePoint</b>
 * 
 * Subclase de DataValue
 * 
 * La fecha y hora se guarda como un string con texto.
 */
public class TimePoint extends DataValue {
	
    private static final String acronimo = "TS" ;
    private final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";

    // Atributo especifico de la clase, definido en este mismo nivel
    private String timeLiteral;
    
    public TimePoint () { 
    	super();
        this.timeLiteral = "";
    }
    
    /**
     * Stores the argument as given, with no format check. A null argument is kept and later
     * returned by toString.
     */
    public TimePoint (String valorFechaHora) {    	
        this.timeLiteral = valorFechaHora;
    }

    public DataValue copiaIgual() {
	    TimePoint clona = new TimePoint();
	    
	    // Strings are immutable, so sharing the literal is enough. A null literal becomes "" in
	    // the copy.
	    if (this.timeLiteral != null)
		    clona.timeLiteral = this.timeLiteral;	    
	    
    	clona.setId(this.getId());
	    
	    return clona;
    }    
    

    /**
     * Returns the raw literal, which is "" for a default instance.
     */
    @Override
    public String toString() {        
        return this.timeLiteral;
    }
	
}
