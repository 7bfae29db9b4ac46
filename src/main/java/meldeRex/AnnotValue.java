/*
 * Holds one annotation entry as strings: the annotation id, its value, and the id of the element
 * it annotates; getValue returns that string typed as Object.
 */
package meldeRex;

public class AnnotValue implements DataElement {
	private String annotId;
	private String value;
	private String elemId;
	
	// Accessor methods:
	
	public String getAnnotId() {
		return annotId;
	}

	public void setAnnotId(String annotId) {
		this.annotId = annotId;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getElemId() {
		return elemId;
	}

	public void setElemId(String elemId) {
		this.elemId = elemId;
	}

}
