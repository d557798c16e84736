// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph.model;

import diva.graph.GraphView;

/**
 * The nodes and edges of a graph. Its view follows it: connecting an edge
 * draws it, and disconnecting an edge or removing a node takes its figure
 * away. Nothing asks the model for its nodes or edges, so it keeps no list
 * of them: the view holds their figures.
 */
public class GraphModel {
	private GraphView _view;

	/** Set the view that follows this model. */
	public void setGraphView(GraphView view) {
		_view = view;
	}

	public Node createNode(Object semanticObject) {
		return new Node(semanticObject);
	}

	public Edge createEdge(Object semanticObject) {
		return new Edge(semanticObject);
	}

	/** Add a node, whose figure the caller has put in the view. */
	public void addNode(Node n) {
	}

	public void removeNode(Node n) {
		_view.nodeRemoved(n);
	}

	/** Join the edge from the tail to the head, and have the view draw it. */
	public void connectEdge(Edge e, Node tail, Node head) {
		e.setTail(tail);
		e.setHead(head);
		_view.edgeConnected(e);
	}

	public void disconnectEdge(Edge e) {
		_view.edgeDisconnected(e);
	}

	public void setEdgeTail(Edge e, Node tail) {
		e.setTail(tail);
	}

	public void setEdgeHead(Edge e, Node head) {
		e.setHead(head);
	}
}
