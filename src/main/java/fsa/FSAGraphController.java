package fsa;

import diva.canvas.GraphicsPane;
import diva.canvas.connector.ArcManipulator;
import diva.canvas.event.MouseFilter;
import diva.canvas.selection.SelectionDragger;
import diva.canvas.selection.SelectionModel;
import diva.canvas.selection.SelectionRenderer;
import diva.graph.AbstractGraphController;
import diva.graph.EdgeInteractor;
import diva.graph.GraphView;
import diva.graph.NodeInteractor;
import diva.graph.model.Edge;
import diva.graph.model.Node;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

import java.awt.event.InputEvent;

////////////////////////////////////////////////////////////////////////
//// FSAGraphController
/**
 * A FSA graph controller, which controls the interaction of nodes
 * and edges in the graphical editor.
 */
public class FSAGraphController extends AbstractGraphController {

    /**
     * Create a new graph controller.
     */
    public FSAGraphController(StateMachine machine, SymbolDialog symbolDialog) {
        SelectionModel sm = getSelectionModel();
        // Only one figure can be selected at a time.
        sm.setSelectionMode(SelectionModel.SINGLE_SELECTION);

        _ni = new NodeInteractor(this, sm);
        _machine = machine;
        _editRenderer = (SelectionRenderer)_ni.getSelectionRenderer();

        // The filter describes the range of mouse events that are
        // listened to.
        MouseFilter filter = new MouseFilter(InputEvent.BUTTON1_MASK
                | InputEvent.BUTTON3_MASK);
        // Buttons 1 and 3 both select, so a right click on a state selects it as well.
        _ni.setSelectionFilter(filter);

        // Add interactors.
        _ni.addInteractor(new TransitionCreator());

	_ni.getDragInteractor().addLayerListener(
            new StatePositionListener());

        // Attach handlers to the new nodes.
        setNodeInteractor(_ni);

        // The selection interactor.
        EdgeInteractor ei = new EdgeInteractor(this, sm);
        // Edges use the same filter as states, so both respond to the same buttons.
        ei.setSelectionFilter(filter);
        ei.addInteractor(new TransitionPopupMenu(symbolDialog));
        setEdgeInteractor(ei);

        // Create a locator to define the valid points on a state where
        // we will allow a connector to attach.  This will allow nice snap
        // connection points on the states.
        StatePerimeterTarget cTarget = new StatePerimeterTarget();

        // Set up the connector target here so that all the currently created
        // connectors can be set.
        setConnectorTarget(cTarget);

        // The manipulator for creating and dragging connectors from a state.
        ArcManipulator connM = new ArcManipulator();
	// Set the snap halo and the connector target.
	connM.setSnapHalo(0.5);
	// This is the same target passed to setConnectorTarget, so connectors being dragged snap to
	// the same points as existing ones.
	connM.setConnectorTarget(cTarget);
	// Make sure to listen for the addition of new edges here.
	connM.addConnectorListener(new TransitionProxy(this));
	// Set the handle filter.
	MouseFilter handleFilter = new MouseFilter(InputEvent.SHIFT_MASK, 0, 0);
	connM.setHandleFilter(handleFilter);
	// Now set the prototype connector.
	ei.setPrototypeDecorator(connM);
    }

    //////////////////////////////////////////////////////////////////////////
    //// public members ////

    /**
     * Specify the FSAGraphPane that we reside in.
     */
    public void setFSAGraphPane(FSAGraphPane fsaGraphPane) {
	// Each call adds another popup menu interactor, so this is meant to be called once per pane.
	_ni.addInteractor(new StatePopupMenu(_machine, fsaGraphPane));
    }

    /**
     * Initialize the interaction manipulators.
     */
    public void initializeInteraction() {
        GraphView view = getGraphView();
        GraphicsPane pane = view.getGraphicsPane();

        // Drag selection covers both edges and states; the graph view must already be set when
        // this runs.
        SelectionDragger sd = new SelectionDragger(pane);

        sd.addSelectionInteractor(getEdgeInteractor());
        sd.addSelectionInteractor(getNodeInteractor());
    }

     /**
      * Return the figure of the transition from dest to source,
      * or null if there is none.
      */
     public TransitionConnector getOppositeConnector(State source, State dest) {
	// Get the figure for the transition in the opposite direction
	// if one exists.
	StateMachine machine = source.getOwner();
	// The lookup is reversed: for source A and dest B it asks the owning machine for the
	// transition from B to A. No such transition gives null.
	Transition opposite = machine.getTransition(dest, source);
	if(opposite != null) {
	    GraphView view = getGraphView();
	    Edge edge = (Edge)opposite.getUserObject();
	    return (TransitionConnector)view.getEdgeFigure(edge);
	}
	return null;
     }

    /**
     * Set up the listeners and handlers for editing mode.
     */
    public void enterEditMode() {
        // Edit mode re-enables the canvas that enterExecuteMode disables.
        getGraphView().getGraphicsPane().getCanvas().setEnabled(true);
    }

    /**
     * Set up the listeners and handlers for execution mode.
     */
    public void enterExecuteMode() {
        // Handle selection differently -disable selection on the canvas.
        getGraphView().getGraphicsPane().getCanvas().setEnabled(false);
        // Make sure that the selection is cleared.
        getSelectionModel().clearSelection();
    }

    /**
     * Get the figure associated with the given State from
     * the associated graph view.
     */
    public StateFigure getStateFigure(State state) {
	// Valid only for a state that has been through FSAGUIProxy.stateAdded, which stores its node.
	Node node = (Node)state.getUserObject();
	return (StateFigure)getGraphView().getNodeFigure(node);
    }

    /**
     * Get the edge figure associated with the given transition from
     * the associated graph view.
     */
    public TransitionConnector getEdgeFigure(Transition t) {
	Edge e = (Edge)t.getUserObject();
	return (TransitionConnector)getGraphView().getEdgeFigure(e);
    }

    ///////////////////////////
    //// private variables ////

    /** The NodeInteractor that is used for editing the diagram. */
    NodeInteractor _ni;

    /** The editing selection renderer. */
    SelectionRenderer _editRenderer;

    /** The execution selection renderer. */
    SelectionRenderer _executeRenderer;

    /** The State machine we act on */
    StateMachine _machine;
}
