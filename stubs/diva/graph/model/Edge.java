// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph.model;

/** An edge of a graph model from its tail node to its head node. */
public class Edge {
	private Object _semanticObject;
	private Node _tail;
	private Node _head;

	public Edge(Object semanticObject) {
		_semanticObject = semanticObject;
	}

	public Object getSemanticObject() {
		return _semanticObject;
	}

	public void setSemanticObject(Object o) {
		_semanticObject = o;
	}

	public Node getTail() {
		return _tail;
	}

	void setTail(Node tail) {
		_tail = tail;
	}

	public Node getHead() {
		return _head;
	}

	void setHead(Node head) {
		_head = head;
	}

	/** Return the named property: edges here carry none, so null. */
	public Object getProperty(String name) {
		return null;
	}
}
