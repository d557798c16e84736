package fsa;

import diva.canvas.Figure;
import diva.canvas.FigureLayer;
import diva.canvas.Site;
import diva.canvas.connector.AutonomousSite;
import diva.canvas.connector.Connector;
import diva.canvas.connector.ConnectorManipulator;
import diva.canvas.event.LayerEvent;
import diva.canvas.event.MouseFilter;
import diva.canvas.interactor.AbstractInteractor;
import diva.graph.AbstractGraphController;
import diva.graph.EdgeInteractor;
import diva.graph.GraphPane;
import diva.graph.GraphView;
import diva.graph.model.Edge;
import diva.graph.model.GraphModel;
import diva.graph.model.Node;

import fsa.machine.State;

import java.awt.event.InputEvent;

/**
 * A tool for creating transitions in the state-transition
 * diagram. When the mouse is pressed on top of a node,
 * we create a new transition originating at the node.
 */
public class TransitionCreator extends AbstractInteractor {

    /**
     * Construct an edge creator tool
     */
    public TransitionCreator() {
	// shift + button 1
	setMouseFilter(new MouseFilter(InputEvent.BUTTON1_MASK,
            InputEvent.SHIFT_MASK));
    }
    
    /**
     * Event handler for when the user presses on the node the
     * transition starts from.
     */
    public void mousePressed(LayerEvent event) {        
	//Get the position of the mouse on the layed so the sites
	//can be created relative to the layers so as to avoid errors.
	
	double x = event.getLayerX();       
	// Layer coordinates are used so the new sites are placed relative to the layer.
	double y = event.getLayerY();      
	
	FigureLayer layer = (FigureLayer) event.getLayerSource();
	
	Figure figure = event.getFigureSource();
	
	GraphPane cpane = (GraphPane) layer.getCanvasPane();
	
	// The pressed figure must carry a Node whose semantic object is a State.
	Node tail = (Node)figure.getUserObject();
	State tailState = (State) tail.getSemanticObject();
	
	GraphModel model = cpane.getGraphModel();
	
	AbstractGraphController controller =
	    (AbstractGraphController) cpane.getGraphController();
	
	EdgeInteractor interactor = controller.getEdgeInteractor();
	
	// Get the tail site on the pressed node.
	Site tailSite = controller.getConnectorTarget()
	    .getTailSite(figure, x, y);
	// Make a site where we are at currently
	Site head = new AutonomousSite(layer, x,y);
	
	// The edge starts with a null semantic object. TransitionProxy.connectorGrabbed falls back to
	// the tail State in that case.
	Edge edge = model.createEdge(null);
	
	GraphView view = cpane.getGraphView();
	Connector edgeFigure = view.getEdgeRenderer()
	    .render(edge, tailSite, head);
	edgeFigure.setInteractor(interactor);
	view.addEdgeFigureToLayer(edgeFigure);
	view.addEdgeMapping(edge, edgeFigure);

	// Only the tail is attached here. The head is set when the drag is dropped on a node.
	model.setEdgeTail(edge, tail);
	controller.getSelectionModel().addSelection(edgeFigure);      

	// Adding to the selection first is what gives the connector a ConnectorManipulator parent.
	// Grabbing its head handle makes the ongoing drag move the head.
	ConnectorManipulator manipulator =
	    (ConnectorManipulator) edgeFigure.getParent();
	layer.grabPointer(event,
			manipulator.getHeadHandle());       
    }
}
