/*
 * Keeps the graph model, the state machine and the connector shapes in step as the user drags
 * transition ends. On a grab, the connector target receives the transition, or the tail state when
 * the edge has no transition yet, together with the end being moved. On a drop, the proxy either
 * puts the end back on its old node, disconnects a new edge that never got a head, or builds a new
 * Transition for the new endpoint, copying the symbols and swapping it into the machine. Snap and
 * unsnap switch between arc and line for the connector and for the opposite-direction connector
 * between the same states, so a pair of transitions running both ways draws as two arcs.
 */
package fsa;

import diva.canvas.Figure;
import diva.canvas.connector.ConnectorEvent;
import diva.canvas.connector.ConnectorListener;
import diva.graph.GraphView;
import diva.graph.model.Edge;
import diva.graph.model.GraphModel;
import diva.graph.model.Node;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

import java.awt.geom.RectangularShape;

/**
 * The proxy listener for connector events in JFSA.
 */

public class TransitionProxy implements ConnectorListener {

    /**
     * Supplies the graph model, the view, the selection, the connector target and the lookup for
     * the opposite connector.
     */
    FSAGraphController _controller;

    public TransitionProxy(FSAGraphController controller) {
	_controller = controller;
    }

    /**
     * Warns the proxy that the connector is about to be grabbed.
     */
    public void connectorGrabbed(ConnectorEvent event) {
	Edge edge = (Edge) event.getConnector().getUserObject();
	Transition oldUserObject = (Transition) edge.getSemanticObject();
	StatePerimeterTarget target =
	    (StatePerimeterTarget) _controller.getConnectorTarget();
	// A null semantic object means no Transition exists yet, for example on a freshly created
	// edge, so the tail state is passed in its place.
	if (oldUserObject != null) {  
	    target.setInfo(oldUserObject,  event.getEnd());
	} else {
	    State tail = (State) edge.getTail().getSemanticObject(); 
	    target.setInfo(tail,  event.getEnd());
	}
    }
    
    /**
     * Tells the listener that the connector has been dropped.
     * The full target of the event is given as target.
     */
    public void connectorDropped(ConnectorEvent event) {
	GraphModel model = _controller.getGraphModel();
	GraphView view = _controller.getGraphView();
	StatePerimeterTarget target =
	    (StatePerimeterTarget) _controller.getConnectorTarget();
	TransitionConnector connector = (TransitionConnector) event.getConnector();

	Edge edge = (Edge) connector.getUserObject();
	// this gives the Actual figure the connector was dropped onto
	Figure targetFigure = event.getTarget();
	
	// head end
	if (event.getEnd() == ConnectorEvent.HEAD_END) {
	    // reset the connector target
	    target.unsetInfo();
	    // Dropped on empty space: an edge that never had a head is disconnected. Otherwise the
	    // head is snapped back to a site on its old node, found from the center of that node's
	    // bounds.
	    if (targetFigure == null) {
		if (edge.getHead() == null) {
		    _controller.getSelectionModel().clearSelection();
		    model.disconnectEdge(edge);
		} else {			
		    Figure nodeFig = 
			view.getNodeFigure(edge.getHead());
		    RectangularShape bounds = nodeFig.getBounds();
		    connector.setHeadSite(target.getHeadSite(nodeFig,
							     bounds.getCenterX(),
							     bounds.getCenterY()));
		    State head = (State)edge.getHead().getSemanticObject();
		    State tail = (State)edge.getTail().getSemanticObject();
		    // A self-loop is an arc. If an opposite-direction transition exists, both become arcs
		    // so they don't overlap; otherwise this one is a straight line.
		    if (tail == head) {
			connector.setIsArc(true);
		    } else {
			// see if there is another transition trying
			// to do the same thing
			TransitionConnector opposite =
			    _controller.getOppositeConnector(tail, head);
			if (opposite != null) {
			    connector.setIsArc(true);
			    opposite.setIsArc(true);
			} else {
			    connector.setIsArc(false);
			}
		    }
		}
	    } else {
		State tail = (State) edge.getTail().getSemanticObject(); 
		Node targetNode = (Node) targetFigure.getUserObject();
		State targetState = 
		    (State) targetNode.getSemanticObject();
		// Dropping onto the current head changes nothing.
		if (edge.getHead() != targetNode) {			
		    StateMachine machine = tail.getOwner();
		    // The endpoint is changed by building a new Transition, not by editing the old one.
		    // Its symbols are copied from the old transition, and a SymbolChangeException stops
		    // the copy without stopping the swap.
		    Transition newTransition = new Transition(tail, targetState);
		    newTransition.setUserObject(edge);			
		    Transition oldTransition = (Transition) edge.getSemanticObject();
		    // change the semantic object to reflect reality.
		    model.setEdgeHead(edge, targetNode);
		    edge.setSemanticObject(newTransition);
		    if (oldTransition != null) {
			SymbolSet oldSymbols =
			    oldTransition.getSymbolSet();
			SymbolSet newSymbols =
			    newTransition.getSymbolSet();
			try {
			    newSymbols.addSymbols(oldSymbols.getSymbolArray());
			} catch (SymbolChangeException sce) {
			}
			oldTransition.setUserObject(null);
			machine.removeTransition(oldTransition);
		    }
		    // This is reached even when there was no old transition, and it is how a newly drawn
		    // edge gets its Transition.
		    machine.addTransition(newTransition);
		}
	    }
	// tail end
	} else if (event.getEnd() == ConnectorEvent.TAIL_END) {
	    // reset the connector target
	    target.unsetInfo();
	    // Dropped on empty space: the tail always returns to its old node, because unlike the head
	    // an edge always has a tail.
	    if (targetFigure == null) {
		Figure nodeFig = 
		    view.getNodeFigure(edge.getTail());
		RectangularShape bounds = nodeFig.getBounds();
		connector.setTailSite(target.getTailSite(nodeFig,
							 bounds.getCenterX(),
							 bounds.getCenterY()));
		State head = (State)edge.getHead().getSemanticObject();
		State tail = (State)edge.getTail().getSemanticObject();
		if (tail == head) {
		    connector.setIsArc(true);
		} else {
		    // see if there is another transition trying
		    // to do the same thing
		    TransitionConnector opposite =
			_controller.getOppositeConnector(tail, head);
		    if (opposite != null) {
			connector.setIsArc(true);
			opposite.setIsArc(true);
		    } 
		}
	    } else {
		Node targetNode = (Node) targetFigure.getUserObject();
		State targetState = 
		    (State) targetNode.getSemanticObject();
		State head = (State) edge.getHead().getSemanticObject();
		// Unlike the head case, this path needs the edge to already have a Transition, since it
		// reads the owner from it.
		if (edge.getTail() != targetNode) {
		    Transition oldTransition = (Transition) edge.getSemanticObject();
		    StateMachine machine = oldTransition.getOwner();
		    Transition newTransition = 
			new Transition(targetState, head);
		    newTransition.setUserObject(edge);			
		    model.setEdgeTail(edge, targetNode);
		    edge.setSemanticObject(newTransition);
		    SymbolSet oldSymbols =
			oldTransition.getSymbolSet();
		    SymbolSet newSymbols =
			newTransition.getSymbolSet();
		    try {
			newSymbols.addSymbols(oldSymbols.getSymbolArray());
		    } catch (SymbolChangeException sce) {
		    }
		    oldTransition.setUserObject(null);
		    machine.removeTransition(oldTransition);
		    machine.addTransition(newTransition);
		}		
	    } 
	}
    }
    
    /**
     * Tells the listener that the connector has been unsnapped from
     * its current site. The connector may be later reconnected elsewhere.
     */
    public void connectorUnsnapped(ConnectorEvent event) {
	// Unsnapping makes the connector a line. The moving end takes its state from the figure it
	// leaves, and the other end keeps its current state.
	State sinkState, sourceState;
	TransitionConnector connector = (TransitionConnector) event.getConnector();
	connector.setIsArc(false);
	Figure targetFigure = event.getTarget();
	Edge edge = (Edge) connector.getUserObject();
	if (event.getEnd() == ConnectorEvent.HEAD_END) {
	    sourceState = (State)edge.getTail().getSemanticObject();
	    sinkState = (State) ((Node) targetFigure.getUserObject()).getSemanticObject();
	} else if (event.getEnd() == ConnectorEvent.TAIL_END) {
	    sinkState = (State)edge.getHead().getSemanticObject();
	    sourceState = (State) ((Node) targetFigure.getUserObject()).getSemanticObject();		
	} else {
	    sinkState = (State)edge.getHead().getSemanticObject();
	    sourceState = (State) edge.getTail().getSemanticObject();
	}
	// When two distinct states are involved, the opposite-direction connector goes back to a line,
	// since it no longer has a partner arc.
	if (sinkState != sourceState) {
	    TransitionConnector opposite = 
		_controller.getOppositeConnector(sourceState, sinkState);
	    if (opposite != null) {
		opposite.setIsArc(false);
	    }
	}
    }
    
    /**
     * Tells the listener that the connector has been snapped to a
     * different site.
     */
    public void connectorSnapped(ConnectorEvent event) {
	// Works out the state pair the same way as connectorUnsnapped, then applies the same arc rules
	// as a drop: a self-loop is an arc, and a pair running both ways makes both connectors arcs.
	State sinkState, sourceState;
	TransitionConnector connector = (TransitionConnector) event.getConnector();
	Figure targetFigure = event.getTarget();
	Edge edge = (Edge) connector.getUserObject();
	if (event.getEnd() == ConnectorEvent.HEAD_END) {
	    sourceState = (State)edge.getTail().getSemanticObject();
	    sinkState = (State) ((Node) targetFigure.getUserObject()).getSemanticObject();
	} else if (event.getEnd() == ConnectorEvent.TAIL_END) {
	    sinkState = (State)edge.getHead().getSemanticObject();
	    sourceState = (State) ((Node) targetFigure.getUserObject()).getSemanticObject();		
	} else {
	    sinkState = (State)edge.getHead().getSemanticObject();
	    sourceState = (State) edge.getTail().getSemanticObject();
	}
	if (sinkState == sourceState) {
	    connector.setIsArc(true);
	} else {
	    // see if there is another transition trying
	    // to do the same thing
	    TransitionConnector opposite = 
		_controller.getOppositeConnector(sourceState, sinkState);
	    if (opposite != null) {
		connector.setIsArc(true);
		opposite.setIsArc(true);
	    } 
	}	
    }
    
    /**
     * Tells the listener that the connector has been dragged.
     */
    public void connectorDragged(ConnectorEvent event) {
    }
}
