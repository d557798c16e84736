package fsa;

import diva.canvas.FigureLayer;
import diva.graph.GraphPane;
import diva.graph.GraphView;
import diva.graph.model.GraphModel;

import fsa.machine.StateMachine;

////////////////////////////////////////////////////////////////////////
//// FSAGraphPane
/**
 * This class provides a graphical view of the finite state machine.
 *
 * @see diva.canvas.CanvasPane
 */
public class FSAGraphPane extends GraphPane {
    /**
     * Create a new GraphPane with an empty GraphModel and
     * an FSAGraphController.
     */
    public FSAGraphPane(StateMachine machine,
			SymbolDialog symbolDialog,
			FSAPanel fsaPanel) {
	// The pane always starts from an empty model; states appear through the proxy events.
	super(new GraphModel(),
	      new FSAGraphController(machine, symbolDialog));

	// Nullify the overlay layer.
	_nullifyLayer(getOverlayLayer());

	// The animation layer takes the overlay layer's slot.
	_animationLayer = new FigureLayer();
	// The animation layer is set up before it is put into slot 1, where the overlay layer used to
	// be.
	_initNewLayer(_animationLayer);
	_layers.set(1, _animationLayer);

	_machine = machine;
	_fsaPanel = fsaPanel;

       	GraphView gv = getGraphView();
        // Set up the renderers.
	gv.setEdgeRenderer(new TransitionRenderer());
	gv.setNodeRenderer(new StateRenderer());

	FSAGraphController gc = (FSAGraphController)getGraphController();
	// This adds the state popup menu, which needs this pane.
	gc.setFSAGraphPane(this);

	// Make proxies which wait for events from the nodes.
	FSAGUIProxy proxy = new FSAGUIProxy(gc);
	// The proxies are attached after the renderers are set, because the proxy casts every rendered
	// figure to StateFigure or TransitionConnector.
	machine.addStateListener(proxy);
	machine.addTransitionListener(proxy);

	getForegroundLayer().setPickHalo(.5);

	getBackgroundEventLayer().addInteractor(
	    new StateCreator(machine, this));
    }

    /**
     * Get the animation layer.
     */
    public FigureLayer getAnimationLayer() {
	return _animationLayer;
    }

    public void stateCountChanged() {
	_fsaPanel.updateStatesAndString();
    }

    /** The animation layer. */
    private FigureLayer _animationLayer;

    /** The state machine to act on. */
    private StateMachine _machine;

    /** The panel this graph pane is located on.*/
    private FSAPanel _fsaPanel;
}
