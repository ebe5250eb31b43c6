/*
 * Carries only the inherited id: the copy is built through the id constructor, and the path
 * listing returns an empty set for any prefix.
 */
package org.lorranex.rm.EN13606.datatypes.periodic_time_interval;

import java.util.HashSet;

import org.lorranex.rm.EN13606.datatypes.DataValue;

public class EventRelatedPeriodicIntervalOfTime extends DataValue{

    private static final String acronimo = "EIVL";

    public EventRelatedPeriodicIntervalOfTime(){
        super();
    }

    public EventRelatedPeriodicIntervalOfTime(int id){
        super(id);
    }

    public DataValue copiaIgual() {
        // Passes getId() to the id constructor instead of calling setId afterwards.
        EventRelatedPeriodicIntervalOfTime tipo = new EventRelatedPeriodicIntervalOfTime(getId());
        return tipo;
    }

    public HashSet montaListaCamposDetallados(boolean completo, String prefijo) {
        HashSet listaAtributos = new HashSet();
        String laRutaAtributo = prefijo + acronimo + "." ;
        return listaAtributos;
    }
}
