package monkey.subgraph.subgraphBuilder;

/**
 * Counts the brackets of a query as it is read, to tell whether they match.
 */
public class BracketSet {

    private int open = 0;

    public void newBracketPair() {
        open++;
    }

    /**
     * @return false when there is no open bracket to close
     */
    public boolean closeSet() {
        if (open == 0) {
            return false;
        }
        open--;
        return true;
    }

    public boolean hasOpenedBrackets() {
        return open > 0;
    }
}
