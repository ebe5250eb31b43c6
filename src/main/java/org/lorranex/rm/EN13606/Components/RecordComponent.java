/*
 * Base class for record components. It holds the shared metadata fields, an int id and a list of
 * Link objects, and leaves the class name and structure text to subclasses. The constructors
 * create a fresh empty object for each field not passed in, store passed objects as given, and
 * wrap only name from a String in a new CharacterString. A subclass builds its own clone and then
 * calls copiaFijos to deep-copy these shared fields into it. getLinks and addLink return new
 * Vectors, so callers get a snapshot of the list rather than the list itself.
 */
package org.lorranex.rm.EN13606.Components;

import java.util.Iterator;
import java.util.Vector;

import org.lorranex.rm.EN13606.Context.Audit_Info;
import org.lorranex.rm.EN13606.datatypes.basic.Boolean;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;
import org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue;
import org.lorranex.rm.EN13606.datatypes.coded.CodedValue;
import org.lorranex.rm.EN13606.datatypes.generic_collection.Set;
import org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier;

/**
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.coded.CodedValue"
@uml.dependency   supplier="org.lorranex.rm.EN13606.Context.Audit_Info"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.basic.Boolean"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.coded.CodedSimpleValue"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.generic_collection.Set"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier"
@uml.dependency   supplier="org.lorranex.rm.EN13606.Components.RecordComponent"
@uml.dependency   supplier="org.lorranex.rm.EN13606.datatypes.ident_locator.InstanceIdentifier"
@uml.dependency   supplier="org.lorranex.rm.EN13606.Components.Link"
@uml.dependency   supplier="org.lorranex.rm.EN13606.Components.RecordComponent"
*/
public abstract class RecordComponent implements CompCopiable {
	
	protected CharacterString					name;
	protected InstanceIdentifier				archetype_id;
	protected InstanceIdentifier				rc_id;
	protected CodedValue						meaning;
	protected Boolean							archetype_root;
	protected Boolean							synthesised;
	protected Set								policy_ids;
	protected CodedSimpleValue					sensitivity;
	protected Audit_Info						feeder_audit;
	/**
	 * Starts empty for every instance through this initializer. It must hold only Link objects,
	 * since copiaFijos casts each element to Link.
	 */
	protected Vector 							links=new Vector(); // of Components.Link
	protected int identificador;
	
	public int getId() {
		return identificador;
	}

	public void setId(int identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fills every field except identificador, which stays 0.
	 */
	public RecordComponent (){
		name=new CharacterString();
		archetype_id=new InstanceIdentifier();
		rc_id=new InstanceIdentifier();
		meaning=new CodedValue();
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		sensitivity=new CodedSimpleValue();
		feeder_audit=new Audit_Info();
	}

	public RecordComponent (int identificador){
		this.identificador=identificador;
		name=new CharacterString();
		archetype_id=new InstanceIdentifier();
		rc_id=new InstanceIdentifier();
		meaning=new CodedValue();
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		sensitivity=new CodedSimpleValue();
		feeder_audit=new Audit_Info();
	}

	/**
	 * name is wrapped in a new CharacterString. Each constructor below takes one more field as
	 * given and still creates the remaining ones empty.
	 */
	public RecordComponent (int identificador, String name){
		this.identificador=identificador;
		this.name=new CharacterString(name);
		archetype_id=new InstanceIdentifier();
		rc_id=new InstanceIdentifier();
		meaning=new CodedValue();
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		sensitivity=new CodedSimpleValue();
		feeder_audit=new Audit_Info();
	}

	/**
	 * archetype_id is stored as passed. A null argument leaves it null, and copiaFijos would then
	 * throw when this component is the source.
	 */
	public RecordComponent (int identificador, String name, InstanceIdentifier archetype_id){
		this.identificador=identificador;
		this.name=new CharacterString(name);
		this.archetype_id=archetype_id;
		rc_id=new InstanceIdentifier();
		meaning=new CodedValue();
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		sensitivity=new CodedSimpleValue();
		feeder_audit=new Audit_Info();
	}

	public RecordComponent (int identificador, String name, InstanceIdentifier archetype_id, InstanceIdentifier rc_id){
		this.identificador=identificador;
		this.name=new CharacterString(name);
		this.archetype_id=archetype_id;
		this.rc_id=rc_id;
		meaning=new CodedValue();
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		sensitivity=new CodedSimpleValue();
		feeder_audit=new Audit_Info();
	}

	public RecordComponent (int identificador, String name, InstanceIdentifier archetype_id, InstanceIdentifier rc_id, CodedValue meaning){
		this.identificador=identificador;
		this.name=new CharacterString(name);
		this.archetype_id=archetype_id;
		this.rc_id=rc_id;
		this.meaning=meaning;
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		sensitivity=new CodedSimpleValue();
		feeder_audit=new Audit_Info();
	}

	public RecordComponent (int identificador, String name, InstanceIdentifier archetype_id, InstanceIdentifier rc_id, CodedValue meaning, CodedSimpleValue sensitivity){
		this.identificador=identificador;
		this.name=new CharacterString(name);
		this.archetype_id=archetype_id;
		this.rc_id=rc_id;
		this.meaning=meaning;
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		this.sensitivity=sensitivity;
		feeder_audit=new Audit_Info();
	}

	/**
	 * Fullest form: only archetype_root, synthesised and policy_ids are still created empty here.
	 */
	public RecordComponent (int identificador, String name, InstanceIdentifier archetype_id, InstanceIdentifier rc_id, CodedValue meaning, CodedSimpleValue sensitivity, Audit_Info feeder_audit){
		this.identificador=identificador;
		this.name=new CharacterString(name);
		this.archetype_id=archetype_id;
		this.rc_id=rc_id;
		this.meaning=meaning;
		archetype_root=new Boolean();
		synthesised=new Boolean();
		policy_ids=new Set();
		this.sensitivity=sensitivity;
		this.feeder_audit=feeder_audit;
	}


	/**
	 * Callers cannot add to or remove from links through the returned Vector, but the Link
	 * instances inside it are the same objects.
	 */
	public Vector getLinks() {
		Vector resultado= new Vector();
		resultado.addAll(links);
		return resultado;
	}

	/**
	 * Each Link of the argument is appended. The returned Vector is a snapshot taken after the add.
	 */
	public Vector addLink(Vector link) {
		Vector resultado=new Vector();
		// Link objects are appended as references, not copies, and duplicates are kept. A null
		// argument makes addAll throw a NullPointerException.
		links.addAll(link);
		resultado.addAll(links);
	    return resultado;
	}

	/**
	 * Deep-copies every field of origen into destino through copiaIgual and returns destino. Every
	 * field of origen must be non-null, or this throws a NullPointerException.
	 * destino's links is replaced by a new Vector of Link copies, never merged with what it held.
	 */
	public static RecordComponent copiaFijos(RecordComponent origen, RecordComponent destino) {
		// Fields are copied in declaration order. A null field in origen stops the copy part way
		// and leaves destino partly overwritten.
		destino.name=(CharacterString)origen.name.copiaIgual();
		destino.archetype_id=(InstanceIdentifier)origen.archetype_id.copiaIgual();
		destino.rc_id=(InstanceIdentifier)origen.rc_id.copiaIgual();
		destino.meaning=(CodedValue)origen.meaning.copiaIgual();
		destino.archetype_root=(Boolean)origen.archetype_root.copiaIgual();
		destino.synthesised=(Boolean)origen.synthesised.copiaIgual();
		destino.policy_ids=(Set)origen.policy_ids.copiaIgual();
		destino.sensitivity=(CodedSimpleValue)origen.sensitivity.copiaIgual();
		// No cast is needed here, so Audit_Info's copiaIgual already returns an Audit_Info.
		destino.feeder_audit=origen.feeder_audit.copiaIgual();
		// Each Link goes through Link.copiaIgual, so destino ends up sharing no Link instance with
		// origen.
		Vector apoyo=new Vector();
		Iterator it=origen.links.iterator();
		while (it.hasNext()) {
			Link enlace=(Link)it.next();
			apoyo.add(enlace.copiaIgual());
		}
		destino.links=apoyo;
	    return destino;
	}


	/**
	 * Returns the text held by name; a null name throws a NullPointerException.
	 */
	public String getRCNombre() {
		return name.getExpresion();
	}

	/**
	 * Updates the CharacterString already held in name instead of replacing it, so anything
	 * holding that same object sees the change.
	 */
	public void setRCNombre(String nombre) {
		name.setCharacterString(nombre);
	}

	/**
	 * Section returns the simple class name here and builds the structure text as nested arquetipo
	 * tags.
	 */
	public abstract String getNombreClase();
	public abstract String obtenerEstructura();
}
