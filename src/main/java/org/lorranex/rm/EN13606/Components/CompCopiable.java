/*
 * Declares copiaIgual, which gives back a RecordComponent copy of the implementing object.
 */
package org.lorranex.rm.EN13606.Components;

public interface CompCopiable {
   public abstract RecordComponent copiaIgual();
}
