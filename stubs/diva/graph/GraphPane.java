// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph;

import diva.canvas.GraphicsPane;
import diva.graph.model.GraphModel;

/** A graphics pane showing a graph model through a view and its controller. */
public class GraphPane extends GraphicsPane {
	private GraphModel _model;
	private GraphView _view;
	private AbstractGraphController _controller;

	public GraphPane(GraphModel model, AbstractGraphController controller) {
		_model = model;
		_controller = controller;
		_view = new GraphView(model, this, controller);
		controller.setGraphPane(this);
	}

	public GraphModel getGraphModel() {
		return _model;
	}

	public GraphView getGraphView() {
		return _view;
	}

	public AbstractGraphController getGraphController() {
		return _controller;
	}
}
