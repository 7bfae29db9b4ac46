package jungle.graph;

import java.io.Serializable;

/**
 * One cell of a JList: the element it holds and links to its neighbours.
 */
public class ListCell implements Serializable{
	ListCell succ;
	ListCell pred;
	private final Object obj;

	public ListCell(Object obj){
		this.obj = obj;
	}

	public Object get(){
		return obj;
	}
}
