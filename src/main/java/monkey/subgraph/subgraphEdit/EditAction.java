package monkey.subgraph.subgraphEdit;

/**
 * Enum representing edit actions the user may wish to perform on a single subgraph
 * 
 *
 */
public enum EditAction {

    /**
     * Each constant is sent as the source of an ActionEvent whose command is the constant's name.
     */
    DELETE,
    RESIZE,
    ISOLATE,
    LABEL, 
    STICK, 
    ADD_ANNOT,
    RENAME_GROUP,
    HIDE,
    SHOW;
}
