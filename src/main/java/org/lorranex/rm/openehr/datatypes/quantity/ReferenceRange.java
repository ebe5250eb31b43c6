package org.lorranex.rm.openehr.datatypes.quantity;

import org.lorranex.rm.openehr.RMObject;

/**
 * A named range of values of an ordered type, e.g. the normal range of a
 * measurement.
 *
 * @param <T> the ordered type of the range bounds
 */
public class ReferenceRange<T extends DvOrdered> extends RMObject {
}
