/*
 * Parse node that holds an id with an untyped qualifier and value.
 */
package org.jalnenor.adlparser;

public class AttributeValue
    extends Parsed {

    String id;
    Object qualifier;
    Object value;
}
