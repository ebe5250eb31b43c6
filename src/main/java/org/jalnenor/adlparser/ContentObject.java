/*
 * Parse node that holds an id, a constraint string and a raw attribute list.
 */
package org.jalnenor.adlparser;

import java.util.List;

public class ContentObject
    extends Parsed {

    String id;
    String constraint;
    List attributes;

}
