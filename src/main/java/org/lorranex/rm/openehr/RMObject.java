package org.lorranex.rm.openehr;

import java.io.Serializable;

/**
 * Abstract superclass for all Reference Model classes. It makes all
 * <code>RMObject</code>s {@link Serializable}.
 *
 */
public abstract class RMObject implements Serializable {

    /**
     * Used by subclasses that do not declare their own; DataValue declares its own.
     */
    protected static final long serialVersionUID = 1L;

}
