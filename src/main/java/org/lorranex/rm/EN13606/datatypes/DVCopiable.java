package org.lorranex.rm.EN13606.datatypes;

public interface DVCopiable {
	/**
	 * Implementers return DataValue, so callers cast the copy back to its concrete type.
	 */
	public DataValue copiaIgual();  // Obliga a las clases que la implementan a definir el metodo
}
