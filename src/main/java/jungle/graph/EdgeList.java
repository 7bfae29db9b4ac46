/*
 * Linked list of Edge objects that serves as a graph's edge list and as each node's in, out and
 * incident lists; its cursor returns elements typed as Edge.
 */
package jungle.graph;

public class EdgeList extends JList{

	public EdgeList(){
		super();
	}

	/**
	 * push ignores null, so a null edge leaves the list empty.
	 */
	public EdgeList(Edge e){
		push(e);
	}

	public EdgeList(EdgeCursor c){
		super();
		addAll(c);
	}

	public EdgeCursor cursor(){
		return new EdgeListCursor(this);
	}

	public Edge first(){
		return (Edge) super.first();
	}
	
	public EdgeList clone(){
		// The copy is shallow: it holds the same Edge objects.
		return new EdgeList(cursor());
	}

	public void addEdge(Edge e){
		push(e);
	}

	private class EdgeListCursor implements EdgeCursor{
		JList list = null;
		ListCell cell = head;

		private EdgeListCursor(JList l){
			list = l;
		}

		public void next(){
			cell = cell.succ;
		}

		public void prev() {
			cell = cell.pred;
		}

		public boolean ok(){
			return cell != null;
		}

		public int size(){
			return list.size();
		}

		public boolean isEmpty(){
			return this.size() == 0;
		}

		public Object current(){
			return cell.get();
		}

		public Edge edge(){
			// Returns null once the cursor has moved past either end, where current() would throw
			// NullPointerException.
			if(cell == null)
				return null;
			return (Edge) cell.get();
		}
		
		public EdgeCursor clone(){
			EdgeListCursor c = new EdgeListCursor(list);
			c.cell = this.cell;
			return c;
		}
	}
}
