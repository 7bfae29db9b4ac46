/*
 * Doubly linked list of non-null objects with head and tail pointers and a cached size. push/pop
 * work at the tail and unshift/shift at the head. Cursors walk the cells through their succ and
 * pred links, and addAll, clone and getIndex are built on cursors.
 */
package jungle.graph;

import java.io.Serializable;

public class JList implements Serializable{
	ListCell head;  // 1
	ListCell tail;  // n
	int size;

	public JList(){
		size = 0;
	}

	/**
	 * The fields start as null with size zero, then every element the cursor yields is appended in
	 * order.
	 */
	public JList(JCursor c){
		super();
		addAll(c);
	}

	public int size(){return size;}
	public boolean isEmpty(){return this.size() == 0;}
	
	public void clear(){
		head = null;
		tail = null;
		size = 0;
	}
	

	public void addAll(JCursor c){
		while(c.ok()){
			push(c.current());
			c.next();
		}
	}

	public void unshift(Object obj){
		// Null is dropped, so size counts only stored elements.
		if(obj == null) return;

		ListCell cell = new ListCell(obj);
		if(head != null)
			head.pred = cell;
		cell.succ = head;
		head = cell;
		size++;
		// The first cell added to an empty list is also its tail.
		if(size == 1)
			tail = head;
	}

	/**
	 * Needs a non-empty list; on an empty one cell is null, and cell.succ throws
	 * NullPointerException. pop has the same precondition at the tail.
	 */
	public Object shift(){
		ListCell cell = head;
		head = cell.succ;
		if(head != null)
			head.pred = null;
		size--;
		if(size == 0)
			tail = null;
		return cell.get();
	}

	public void push(Object obj){
		if(obj == null) return;

		ListCell cell = new ListCell(obj);
		if(tail != null)
			tail.succ = cell;
		cell.pred = tail;
		tail = cell;
		size++;
		if(size == 1)
			head = tail;
	}

	public Object pop(){
		ListCell cell = tail;
		tail = cell.pred;
		if(tail != null)
			tail.succ = null;
		size--;
		if(size == 0)
			head = null;
		return cell.get();
	}

	public boolean contains(Object obj){
		ListCell cell = head;
		for(int i = 0; i < size; i++){
			if(cell.get().equals(obj)) return true;
			cell = cell.succ;
		}
		return false;
	}

	/**
	 * Unlinks only the first equal element and does nothing if none matches. The removed cell
	 * keeps its own succ, so a cursor resting on it can still call next(); Graph.clear and
	 * clearEdges depend on this while they remove elements.
	 */
	public void remove(Object obj){
		ListCell cell = head;
		for(int i = 0; i < size; i++){
			if(cell.get().equals(obj)){
				if(cell.pred != null) cell.pred.succ = cell.succ;
				if(cell.succ != null) cell.succ.pred = cell.pred;

				if(cell == head) head = cell.succ;
				if(cell == tail) tail = cell.pred;

				size--;
				return;
			}
			cell = cell.succ;
		}
	}

	/**
	 * Walks x links from head, so get(2) follows succ twice; an index at or beyond size returns
	 * null.
	 */
	public Object get(int x){
		if(x >= size) return null;
		ListCell cell = head;
		for(int i = 0; i < x; i++){
			cell = cell.succ;
		}
		return cell.get();
	}

	public Object first(){
		if(head != null) return head.get();
		return null;
	}

	public Object last(){
		if(tail != null) return tail.get();
		return null;
	}

	public int getIndex(Object o){
		int i = 0;
		JCursor c = cursor();
		while(c.ok()){
			if(o.equals(c.current()))
				return i;
			i++;
			c.next();
		}
		return -1;
	}
	
	public JList clone(){
		return new JList(cursor());
	}

	public JCursor cursor(){
		return new JListCursor(this);
	}

	private class JListCursor implements JCursor{
		JList list = null;
		ListCell cell = head;

		private JListCursor(JList l){
			list = l;
		}

		public void next(){
			cell = cell.succ;
		}
		
		public boolean ok(){
			return cell != null;
		}

		public void prev() {
			cell = cell.pred;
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
		
		public JCursor clone(){
			JListCursor c = new JListCursor(list);
			c.cell = this.cell;
			return c;
		}

	}
}
