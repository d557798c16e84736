package fsa;

import diva.canvas.connector.AbstractConnector;
import diva.canvas.selection.SelectionModel;
import diva.graph.GraphView;
import diva.graph.model.Edge;
import diva.graph.model.GraphModel;
import diva.graph.model.Node;

import fsa.machine.State;
import fsa.machine.StateEvent;
import fsa.machine.StateListener;
import fsa.machine.StatePropertyEvent;
import fsa.machine.Transition;
import fsa.machine.TransitionEvent;
import fsa.machine.TransitionListener;
import fsa.machine.TransitionMovedEvent;

import java.awt.geom.Point2D;

////////////////////////////////////////////////////////////////////////
//// FSAGUIProxy
/**
 * A proxy which listens to events from the simulation and propagates these
 * changes to the display.
 *
 */
public class FSAGUIProxy
    implements StateListener, TransitionListener {

    /**
     * Construct a proxy with the given controller.
     */
    public FSAGUIProxy(FSAGraphController controller) {
	_controller = controller;
    }

    /**
     * Invoked when a state is added. This updates the graph view
     * to reflect the addition of the state.
     */
    public void stateAdded(StateEvent e) {
	// Every other handler finds this state's figure through the node stored as the state's user
	// object, so stateAdded must run for a state before any other event about it.
	GraphModel model = _controller.getGraphModel();
	GraphView view = _controller.getGraphView();
	State state = e.getState();
	String label = state.getProperty("label");
	Point2D position = state.getPosition();

	Node newNode = model.createNode(state);
	// The node is stored on the state before anything else is built, so a later event can always
	// map the state back to this node.
	state.setUserObject(newNode);
	StateFigure f =
	    (StateFigure)view.getNodeRenderer().render(newNode);
	f.setInteractor(_controller.getNodeInteractor());
	view.addNodeFigureToLayer(f);
	view.placeNodeFigure(f, position.getX(), position.getY());
	// The figure is placed and mapped to the node before the node enters the model, so the view
	// already holds a figure for it.
	view.addNodeMapping(newNode, f);
	model.addNode(newNode);

	// A state without a label keeps the figure's default text.
	if(label != null) {
	    f.setLabelString(label);
	}
    }

   /**
     * Invoked when a state is removed. This clears the selection and
     * removes the state's node from the graph model.
     */
    public void stateRemoved(StateEvent e) {
	SelectionModel sm = _controller.getSelectionModel();
	// The selection is cleared first so it cannot keep holding the figure of the removed node.
	sm.clearSelection();

	GraphModel model = _controller.getGraphModel();

	State s = e.getState();
	Node n = (Node)s.getUserObject();

	model.removeNode(n);
    }

    /**
     * Invoked when a state description is set. Does nothing.
     */
    public void stateDescriptionChanged(StateEvent e) {	
    }

    /**
     * Invoked when a state is marked as start or not start.
     * This updates the figure on the canvas to reflect the state.
     */
    public void startStateChange(StateEvent e) {	
	GraphView view = _controller.getGraphView();
	State s = e.getState();
	StateFigure f =
	    (StateFigure)view.getNodeFigure((Node)s.getUserObject());
	// A state can be both start and final, so the figure type is chosen from both flags;
	// finalStateChange applies the same table.
	if(s.isStartState()) {
	    if(s.isFinalState()) {
		f.setStateType(StateFigure.INITIAL_FINAL_STATE);
	    } else {
		f.setStateType(StateFigure.INITIAL_STATE);
	    }
	} else {
	    if(s.isFinalState()) {
		f.setStateType(StateFigure.FINAL_STATE);
	    } else {
		f.setStateType(StateFigure.NORMAL_STATE);
	    }
	}
    }
    /**
     * Invoked when a state is marked as final or not final.
     * This updates the figure on the canvas to reflect the state.
     */
    public void finalStateChange(StateEvent e) {
	GraphView view = _controller.getGraphView();
	State s = e.getState();
	StateFigure f =
	    (StateFigure)view.getNodeFigure((Node)s.getUserObject());
	if(s.isFinalState()) {
	    if(s.isStartState()) {
		f.setStateType(StateFigure.INITIAL_FINAL_STATE);
	    } else {
		f.setStateType(StateFigure.FINAL_STATE);
	    }
	} else {
	    if(s.isStartState()) {
		f.setStateType(StateFigure.INITIAL_STATE);
	    } else {
		f.setStateType(StateFigure.NORMAL_STATE);
	    }
	}
    }
 
    /**
     * Invoked when a state property changed, such as label and position.
     * This updates the figure on the canvas to reflect the state.
     */
    public void statePropertyChanged(StatePropertyEvent e) {
	String propertyName = e.getPropertyName();
	// Position arrives as separate "x" and "y" events; each re-places the figure from the full
	// current position.
	if(propertyName.equals("x") || propertyName.equals("y")) {
	    GraphView view = _controller.getGraphView();
	    State s = e.getState();
	    Point2D position = s.getPosition();
	    view.placeNodeFigure(view.getNodeFigure((Node)s.getUserObject()),
		    position.getX(), position.getY());
        } else if(propertyName.equals("label")) {
	    State s = e.getState();
	    StateFigure f =
		(StateFigure)_controller.getGraphView().
		getNodeFigure((Node)s.getUserObject());
	    f.setLabelString(s.getProperty("label"));
	}
    }

    /**
     * Invoked when a transition is added. This updates the graph view
     * to reflect the addition of the transtion.
     */
    public void transitionAdded(TransitionEvent e) {
	Transition t = e.getTransition();
	Edge edge = (Edge)t.getUserObject();
	// A transition that already carries an edge is skipped, so a repeated event never builds a
	// second edge for it.
	if(edge == null) {
	    GraphView view = _controller.getGraphView();
	    GraphModel model = _controller.getGraphModel();
	    Node source =
		(Node)t.getSource().getUserObject();
	    Node destination =
		(Node)t.getDestination().getUserObject();
	    edge = model.createEdge(t);
	    model.connectEdge(edge, source, destination);
	    t.setUserObject(edge);
	    // Set the label.
	    TransitionConnector figure = (TransitionConnector)
		view.getEdgeFigure(edge);
	    figure.setLabel(t.getSymbolSet().getFormattedSymbolString());
	    // See if there is an opposite transition and if so,
	    // draw both figures as arcs.
	    State sourceState = (State)source.getSemanticObject();
	    State destinationState = (State)destination.getSemanticObject();
	    TransitionConnector oppositeFigure =
		_controller.getOppositeConnector(sourceState, destinationState);
	    if(oppositeFigure != null) {
		// There is an opposite transition, so set both to be arcs.
		figure.setIsArc(true);
		oppositeFigure.setIsArc(true);
	    }
        }
    }

    /**
     * Invoked when a transition is removed. This updates the graph view
     * to reflect the removal the transition.
     */
    public void transitionRemoved(TransitionEvent e) {
	Transition t = e.getTransition();
	Edge edge = (Edge)t.getUserObject();
	// A transition with no edge has nothing on the canvas to take down.
	if(edge != null) {
	    SelectionModel sm = _controller.getSelectionModel();
	    sm.clearSelection();
	    GraphModel model = _controller.getGraphModel();
	    model.disconnectEdge(edge);
	    // With this transition gone only the reverse direction remains, so its figure goes back to
	    // a straight line.
	    TransitionConnector oppositeFigure =
		_controller.getOppositeConnector(t.getSource(), t.getDestination());
	    if(oppositeFigure != null) {
		// The opposite figure no longer needs to be an arc.
		oppositeFigure.setIsArc(false);
	    }
	}
    }
    
    /**
     * Invoked when a transition moves connections in the model.
     * Does nothing.
     */
    public void transitionMoved(TransitionMovedEvent e) {
	
    }

    /**
     * Invoked when a transition changes symbols.
     * This updates the graph view
     * to reflect the changes of the symbols.
     */
    public void transitionSymbolsChanged(TransitionEvent e) {
	Transition t = e.getTransition();
	// Expects transitionAdded to have run, so the user object is already the transition's edge.
	Edge edge = (Edge)t.getUserObject();
	GraphView view = _controller.getGraphView();
	AbstractConnector connector =
	    (AbstractConnector)view.getEdgeFigure(edge);
	connector.setLabel(t.getSymbolSet().getFormattedSymbolString());
    }

    /** The controller of the graph components. */
    FSAGraphController _controller;
}
