// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph;

import diva.canvas.connector.PerimeterTarget;
import diva.canvas.selection.SelectionModel;
import diva.graph.model.GraphModel;

/**
 * Holds the interaction of a graph pane: the selection, the interactors of
 * nodes and edges and the target that connector ends attach to.
 */
public abstract class AbstractGraphController {
	private SelectionModel _selectionModel = new SelectionModel();
	private NodeInteractor _nodeInteractor;
	private EdgeInteractor _edgeInteractor;
	private PerimeterTarget _connectorTarget;
	private GraphPane _pane;

	/** Set up the interactors on the pane; called when the pane is set. */
	public abstract void initializeInteraction();

	/** Join the controller to its pane. */
	public void setGraphPane(GraphPane pane) {
		_pane = pane;
		initializeInteraction();
	}

	public GraphView getGraphView() {
		return _pane.getGraphView();
	}

	public GraphModel getGraphModel() {
		return _pane.getGraphModel();
	}

	public SelectionModel getSelectionModel() {
		return _selectionModel;
	}

	public NodeInteractor getNodeInteractor() {
		return _nodeInteractor;
	}

	public void setNodeInteractor(NodeInteractor interactor) {
		_nodeInteractor = interactor;
	}

	public EdgeInteractor getEdgeInteractor() {
		return _edgeInteractor;
	}

	public void setEdgeInteractor(EdgeInteractor interactor) {
		_edgeInteractor = interactor;
	}

	public PerimeterTarget getConnectorTarget() {
		return _connectorTarget;
	}

	public void setConnectorTarget(PerimeterTarget target) {
		_connectorTarget = target;
	}
}
