package fsa;

import diva.canvas.Figure;
import diva.canvas.FigureLayer;
import diva.canvas.JCanvas;
import diva.canvas.event.LayerEvent;
import diva.canvas.interactor.AbstractInteractor;
import diva.graph.model.Node;

import fsa.machine.State;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/** An interactor that changes the ToolTipText on the Canvas to the
 *  description of the state moved over.
 */
public class ToolTipInteractor extends AbstractInteractor {

    private StateFigure _previous;
    private FigureLayer _layer;
    private JCanvas _canvas;

    public ToolTipInteractor(FigureLayer layer) {
        // Motion must be enabled, or mouseMoved is never delivered.
        setMotionEnabled(true);
        _layer = layer;
        _previous = null;
        _canvas = _layer.getCanvasPane().getCanvas();
    }

    public boolean accept(LayerEvent e) {
	// Only plain moves are handled. Presses and drags are left to other interactors.
	if (e.getID() == MouseEvent.MOUSE_MOVED)
	    return true;
	return false;
    }

    public void mouseMoved(LayerEvent e) {
        // Get the stateFigure that is currently being entered.

        double x = e.getLayerX() - 0.5;
        double y = e.getLayerY() - 0.5;
        // Picks with a 1x1 rectangle centred on the pointer.
        Rectangle2D.Double where = new Rectangle2D.Double(x, y, 1, 1);

        Figure under = _layer.pick(where);
        StateFigure stateFigure = null;
	if (under instanceof StateFigure) {
	    stateFigure = (StateFigure) under;
	}

	// The tooltip changes only when the state under the pointer changes. It is cleared when the
	// pointer leaves all states.
	if (stateFigure != _previous) {
	    // See if we changed something.

	    if (stateFigure != null) {
		// Show the state's description as the tool tip
		State state = (State) ((Node)stateFigure.getUserObject()).
		    getSemanticObject();
                _canvas.setToolTipText(state.getProperty("description"));
	    } else {
                _canvas.setToolTipText(null);
	    }

            _previous = stateFigure;
	}
    }
}
