package meldeRex;

/**
 * Basic interface that data elements (edges and annotation values) implement.
 * @see Edge
 * @see AnnotValue
 */
public interface DataElement {

}
