/*
 * Kinds of input line; TabDelimReader picks NODES, EDGES or ANNOTATION by column count.
 */
package meldeRex;

public enum TabDelimEnum {
	COMMENT,
	NODES,
	EDGES,
	ANNOTATION
}
