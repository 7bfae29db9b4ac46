package monkey.subgraph;

import java.util.EnumSet;

import monkey.subgraph.subgraphBuilder.BuildCommand;

/**
 * The steps a subgroup query is built from, as the SubgraphPanel sends them. toString gives the
 * text shown in the query list.
 */
public enum SubgraphBuildCommand implements BuildCommand {

    ADD_QUERY("QUERY"),
    AND("AND"),
    OR("OR"),
    OPEN("("),
    CLOSE(")"),
    DELETE("DELETE"),
    RESET("RESET"),
    DONE("DONE"),
    /**
     * A bracketed sub-expression, once the query is turned into filters.
     */
    LIST("LIST");

    private final String listText;

    private SubgraphBuildCommand(String listText) {
        this.listText = listText;
    }

    /**
     * The commands that may follow this one: an operand (a query or a bracketed list) is followed
     * by an operator, a closing bracket or the end; an operator or an opening bracket by an
     * operand; an empty query by an opening bracket, or by a query once one is selected.
     */
    public EnumSet<SubgraphBuildCommand> getValidNextCommands() {
        switch (this) {
            case ADD_QUERY:
            case CLOSE:
            case LIST:
                return EnumSet.of(AND, OR, CLOSE, DONE, DELETE);
            case AND:
            case OR:
            case OPEN:
                return EnumSet.of(ADD_QUERY, OPEN, DELETE);
            case DONE:
                return EnumSet.noneOf(SubgraphBuildCommand.class);
            default:
                // Add waits for a fresh selection in the panel
                return EnumSet.of(OPEN);
        }
    }

    public SubgraphBuildCommand getSubgraphBuildCommand() {
        return this;
    }

    @Override
    public String toString() {
        return listText;
    }
}
