// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph.model;

import diva.graph.GraphView;

import java.util.Vector;

/**
 * The nodes and edges of a graph. Its view follows it: connecting an edge
 * draws it, and disconnecting an edge or removing a node takes its figure
 * away.
 */
public class GraphModel {
	private Vector _nodes = new Vector();
	private Vector _edges = new Vector();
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

	public void addNode(Node n) {
		_nodes.add(n);
	}

	public void removeNode(Node n) {
		_nodes.remove(n);
		_view.nodeRemoved(n);
	}

	/** Join the edge from the tail to the head, and have the view draw it. */
	public void connectEdge(Edge e, Node tail, Node head) {
		e.setTail(tail);
		e.setHead(head);
		_edges.add(e);
		_view.edgeConnected(e);
	}

	public void disconnectEdge(Edge e) {
		_edges.remove(e);
		_view.edgeDisconnected(e);
	}

	public void setEdgeTail(Edge e, Node tail) {
		e.setTail(tail);
	}

	public void setEdgeHead(Edge e, Node head) {
		e.setHead(head);
	}
}
