package meldeRex;

import java.util.HashMap;
import java.util.Vector;

/**
 * Basic implementation of annotation data.
 */
public class Annot extends HashMap<String, Object>{
	/**
	 * One Annot is both the description of an annotation id and, through the inherited map, its
	 * values keyed by element id.
	 */
	private String id;
	private String name;
	private String type;
	private String forElem;
	/**
	 * When true, values go through putMulti and each element id maps to a Vector of strings; when
	 * false, each element id maps to one value.
	 */
	private boolean multi;
	
	// Accessor methods:

	public String getAnnotId() {
		return id;
	}

	public void setAnnotId(String id) {
		this.id = id;
	}

	public String getAnnotName() {
		return name;
	}

	public void setAnnotName(String name) {
		this.name = name;
	}

	public String getAnnotType() {
		return type;
	}

	public void setAnnotType(String type) {
		this.type = type;
	}
	
	public String getAnnotForElem() {
		return forElem;
	}
	
	public void setAnnotForElem(String forElem) {
		this.forElem = forElem;
	}

	public boolean annotIsMulti() {
		return multi;
	}
	public void setAnnotMulti(boolean multi) {
		this.multi = multi;
	}
	
	/**
	 * Puts the value of the object into the HashMap for its particular key.
	 * Used in the instance that the element in question has several annotations for this type.
	 * @param key -- the key tag (usually edge or node id)
	 * @param value -- the object to be placed into the Vector list at this position
	 */
	public void putMulti(String key, Object value){
		// An existing key is assumed to hold a Vector, so a repeated element id adds to the list
		// instead of replacing it. A null value throws on toString.
		if (containsKey(key)){
			Vector<String> values = (Vector<String>)this.get(key);
			values.add(value.toString());
		} else {
			Vector<String> values = new Vector<String>();
			values.add(value.toString());
			this.put(key, values);
		}
	}

}
