/*
 * Decides where the end of a transition connector may be dropped on a state and supplies the
 * perimeter sites it attaches to. Before a drag, setInfo records either the transition whose end
 * is being moved or the state a new transition starts from, along with which end is moving. accept
 * then rejects a state when the resulting source and destination pair already has a transition.
 * unsetInfo clears both, after which any node figure is accepted.
 */
package fsa;

import diva.canvas.Figure;
import diva.canvas.Site;
import diva.canvas.connector.ConnectorEvent;
import diva.canvas.connector.PerimeterTarget;
import diva.graph.model.Node;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

public class StatePerimeterTarget extends PerimeterTarget {
    /**
     * Expected to be ConnectorEvent.HEAD_END or TAIL_END; any other value makes accept return
     * true.
     */
    int _end;
    Transition _transition = null;
    State _state = null;

    public void setInfo (Transition transition, int end) {
        _transition = transition;
	_state = null;
	_end = end;
    }

    public void setInfo (State state, int end) {
        _state = state;
	_transition = null;
	_end = end;
    }

    public void unsetInfo () {
        _transition = null;
	_state = null;
    }

    /** Return a site on the state's circle for the head of a transition. */
    public Site getHeadSite(Figure f, double x, double y) {
        // Every site has ID 0; its position on the circle comes from the given point and the
        // figure's centre, as StatePerimeterSite computes it.
        return new StatePerimeterSite(f, 0, x, y);
    }

    /** Return a site on the state's circle for the tail of a transition. */
    public Site getTailSite(Figure f, double x, double y) {
        return new StatePerimeterSite(f, 0, x, y);
    }

    public boolean accept(Figure f) {
        // Figures whose user object is not a graph Node are never targets.
        if (f.getUserObject() instanceof Node) {
	    StateMachine machine;
	    State state;
	    State s1;
	    State s2;
	    boolean rtn = true;
	    Node n = (Node) f.getUserObject();
            if (_transition != null) {
		machine = _transition.getOwner();
		state = (State) n.getSemanticObject();
		s1 = _transition.getSource();
		s2 = _transition.getDestination();
		switch (_end) {
		case ConnectorEvent.HEAD_END:
		    // Dropping the head back on its current destination is always allowed. Anywhere else,
		    // the pair of source and new destination must not already have a transition.
		    if (state != s2) {
		        rtn = !machine.transitionExists(s1, state);
		    }
		    break;
		case ConnectorEvent.TAIL_END:
		    if (state != s1) {
		        rtn = !machine.transitionExists(state, s2);
		    }
		    break;
		}
	    } else if (_state != null) {
		machine = _state.getOwner();
		state = (State) n.getSemanticObject();
		switch (_end) {
		case ConnectorEvent.HEAD_END:
		    // For a transition being drawn from _state, the head end checks _state to the
		    // candidate, and the tail end checks the reverse direction.
		    rtn = !machine.transitionExists(_state, state);
		    break;
		case ConnectorEvent.TAIL_END:
		    rtn = !machine.transitionExists(state, _state);
		    break;
		}
	    }
	    return rtn;
        } else {
            return false;
        }
    }
}
