// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph.model;

/** A node of a graph model, standing for its semantic object. */
public class Node {
	private Object _semanticObject;

	public Node(Object semanticObject) {
		_semanticObject = semanticObject;
	}

	public Object getSemanticObject() {
		return _semanticObject;
	}
}
