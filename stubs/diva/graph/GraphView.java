// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph;

import diva.canvas.CanvasUtilities;
import diva.canvas.Figure;
import diva.canvas.GraphicsPane;
import diva.canvas.connector.Connector;
import diva.canvas.connector.PerimeterTarget;
import diva.graph.model.Edge;
import diva.graph.model.GraphModel;
import diva.graph.model.Node;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The figures of a graph model's nodes and edges, drawn in the foreground
 * layer of a graph pane.
 */
public class GraphView {
	private GraphPane _pane;
	private AbstractGraphController _controller;
	private NodeRenderer _nodeRenderer;
	private EdgeRenderer _edgeRenderer;
	private HashMap _nodeFigures = new HashMap();
	private HashMap _edgeFigures = new HashMap();

	public GraphView(GraphModel model, GraphPane pane, AbstractGraphController controller) {
		_pane = pane;
		_controller = controller;
		model.setGraphView(this);
	}

	public AbstractGraphController getGraphController() {
		return _controller;
	}

	public GraphicsPane getGraphicsPane() {
		return _pane;
	}

	public NodeRenderer getNodeRenderer() {
		return _nodeRenderer;
	}

	public void setNodeRenderer(NodeRenderer renderer) {
		_nodeRenderer = renderer;
	}

	public EdgeRenderer getEdgeRenderer() {
		return _edgeRenderer;
	}

	public void setEdgeRenderer(EdgeRenderer renderer) {
		_edgeRenderer = renderer;
	}

	public void addNodeFigureToLayer(Figure f) {
		_pane.getForegroundLayer().add(f);
	}

	public void addEdgeFigureToLayer(Figure f) {
		_pane.getForegroundLayer().add(f);
	}

	/** Make the figure the node's: the figure's user object is the node. */
	public void addNodeMapping(Node n, Figure f) {
		_nodeFigures.put(n, f);
		f.setUserObject(n);
	}

	/** Make the figure the edge's: the figure's user object is the edge. */
	public void addEdgeMapping(Edge e, Figure f) {
		_edgeFigures.put(e, f);
		f.setUserObject(e);
	}

	public Figure getNodeFigure(Node n) {
		return (Figure) _nodeFigures.get(n);
	}

	public Figure getEdgeFigure(Edge e) {
		return (Figure) _edgeFigures.get(e);
	}

	/** Centre the node's figure on (x, y) and route its edges again. */
	public void placeNodeFigure(Figure f, double x, double y) {
		Rectangle2D b = f.getBounds();
		f.translate(x - b.getCenterX(), y - b.getCenterY());
		for (Iterator it = _edgeFigures.values().iterator(); it.hasNext();) {
			Connector c = (Connector) it.next();
			if (c.getTailSite().getFigure() == f || c.getHeadSite().getFigure() == f) {
				c.route();
			}
		}
	}

	/** Draw a connected edge between its nodes' figures. */
	public void edgeConnected(Edge e) {
		Figure tail = getNodeFigure(e.getTail());
		Figure head = getNodeFigure(e.getHead());
		Point2D tailCenter = CanvasUtilities.getCenterPoint(tail);
		Point2D headCenter = CanvasUtilities.getCenterPoint(head);
		PerimeterTarget target = _controller.getConnectorTarget();
		Connector c = _edgeRenderer.render(e,
				target.getTailSite(tail, headCenter.getX(), headCenter.getY()),
				target.getHeadSite(head, tailCenter.getX(), tailCenter.getY()));
		c.setInteractor(_controller.getEdgeInteractor());
		addEdgeFigureToLayer(c);
		addEdgeMapping(e, c);
	}

	/** Take the figure of a disconnected edge away. */
	public void edgeDisconnected(Edge e) {
		Figure f = (Figure) _edgeFigures.remove(e);
		if (f != null) {
			_pane.getForegroundLayer().remove(f);
		}
	}

	/** Take the figure of a removed node away. */
	public void nodeRemoved(Node n) {
		Figure f = (Figure) _nodeFigures.remove(n);
		if (f != null) {
			_pane.getForegroundLayer().remove(f);
		}
	}
}
