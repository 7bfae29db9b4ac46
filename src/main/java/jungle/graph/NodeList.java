package jungle.graph;

/**A doubly-linked list of Node objects.
 */
public class NodeList extends JList {

	public NodeList() {
		super();
	}

	public NodeList(Node n) {
		super();
		push(n);
	}

	public NodeList(NodeCursor c) {
		super();
		addAll(c);
	}

	/**Generate a NodeCursor for the list*/
	public NodeCursor cursor() {
		return new NodeListCursor(this);
	}

	public Node first() {
		return (Node) super.first();
	}

	/**Generate a shallow copy of the list (pointing to the same Node objects).*/
	public NodeList clone() {
		// Shallow: the new list has its own cells but holds the same Node objects.
		return new NodeList(cursor());
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		NodeCursor c = cursor();
		while (c.ok()) {
			Node n = c.node();
			sb.append(n.get("name") + " | ");
			c.next();
		}
		return sb.toString();
	}

	/**Add a Node to the list. Synonym for push(Node n). */
	public void addNode(Node n) {
		push(n);
	}

	/** Implementation of a cursor for the NodeList.
	 */
	private class NodeListCursor implements NodeCursor {
		JList list = null;
        /**
         * Starts at the first cell of the enclosing NodeList; ok() turns false once next() steps
         * past the last cell.
         */
        ListCell cell = head;

		private NodeListCursor(JList l) {
			list = l;
		}

        public void next() {
            cell = cell.succ;
        }

        public boolean ok() {
            return cell != null;
        }

        public void prev() {
            cell = cell.pred;
        }

        public int size() {
    		return list.size();
        }

        public boolean isEmpty() {
            return size() == 0;
        }

        public Object current() {
            return cell.get();
        }

        public Node node() {
            // Returns null once the cursor is off the list, where current() would fail on the null
            // cell.
            if (cell == null) return null;
            else return (Node) cell.get();
        }

        public NodeCursor clone() {
            NodeListCursor c = new NodeListCursor(list);
            // The copy starts at the same position but moves independently of this cursor.
            c.cell = cell;
            return c;
        }
	}
}
