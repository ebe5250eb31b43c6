/*
 * A set value wrapping a java.util.HashSet of arbitrary elements together with a CharacterString
 * literal. Membership, size and emptiness checks delegate to the HashSet, so element equality
 * follows each element's equals and hashCode. Some set operations change an existing instance and
 * others build a new one, as noted on each. copiaIgual produces a separate set holding the same
 * elements.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import java.util.HashSet;
import java.util.Iterator;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

public class Set extends DataValue {

    private static final String acronimo = "SET";

    private CharacterString literal;
    /**
     * Never null after either constructor, and only this class assigns it.
     */
    private HashSet privateSet;
    
    public Set() {
        super();

        this.literal = new CharacterString();
        this.privateSet = new HashSet();
    }

    public Set(String literal) {
        super();

        this.literal = new CharacterString( literal );
        this.privateSet = new HashSet();
    }    
    
    
    public boolean contains(Object elemento){
        return this.privateSet.contains( elemento );
    }
    /**
     * Chosen over contains(Object) only when the argument's static type is Set. Both look the
     * argument up as a single element, not as a subset.
     */
    public boolean contains(Set set){
        return this.privateSet.contains( set );
    }
    public boolean notEmpty(){
        return ! this.privateSet.isEmpty();
    }
    public boolean isEmpty(){
        return this.privateSet.isEmpty();
    }
    public int cardinallity(){
        return this.privateSet.size();
    }
    /**
     * Adds this set's elements into the argument and returns the argument, so the caller's set
     * changes and this one does not. For example, {1,2}.union({2,3}) turns the argument into
     * {1,2,3}.
     */
    public Set union(Set set){
        Iterator it = this.privateSet.iterator();
        
        while( it.hasNext() ){
            Object elemento = it.next();
            if( !set.privateSet.contains(elemento) ) {
                set.privateSet.add(elemento);
            }
        }
        
        return set;
    }
    /**
     * Adds to this set in place and returns it, which allows chained calls.
     */
    public Set union(Object elemento){
        if( !this.privateSet.contains(elemento) ){
            this.privateSet.add(elemento);
        }
        
        return this;
    }
    /**
     * Builds a new Set holding the elements of this one that are absent from the argument, leaving
     * both inputs unchanged. For example, {1,2}.except({2,3}) returns {1}, and the result's
     * literal is empty.
     */
    public Set except(Set set){
        Set nuevaSet = new Set();
        
        Iterator it = this.privateSet.iterator();
        
        while( it.hasNext() ){
            Object elemento = it.next();
            if( !set.contains(elemento) ) {
                nuevaSet.privateSet.add(elemento);
            }
        }
        
        return nuevaSet;
    }
    public Set except(Object elemento){
        return null;
    }
    public Set intersection(Set set){
        return null;
    }
    
    
    
    
    @Override
    public DataValue copiaIgual(){
        Set copia = new Set();
        if( this.literal != null ) copia.literal = (CharacterString) this.literal.copiaIgual();
        // The copy's HashSet shares the element objects with the original. Adding or removing
        // elements on one does not affect the other, but changes inside a shared element show in
        // both.
        if( this.privateSet != null ) copia.privateSet.addAll( this.privateSet );
        
        copia.setId( this.getId() );

        return copia;
    }
}
