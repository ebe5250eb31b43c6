/*
 * Checks unit strings for validity and whether two units are equivalent.
 */
package org.lorranex.rm.openehr.support.measurement;

public interface MeasurementService {
	
	public boolean isValidUnitsString(String unit);
	
	public boolean unitsEquivalent(String unit1, String unit2);

}
