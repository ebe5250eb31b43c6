/*
 * Parse node with no fields of its own; it only inherits Parsed's toString.
 */
package org.jalnenor.adlparser;

public class Invariant
    extends Parsed {

}
