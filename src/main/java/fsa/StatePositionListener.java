/*
 * When a drag on a state figure ends, copies the figure's centre into its State's position, so the
 * model follows moves made on the canvas.
 */
package fsa;

import diva.canvas.Figure;
import diva.canvas.event.LayerEvent;
import diva.canvas.event.LayerListener;
import diva.graph.model.Node;

import fsa.machine.State;

import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

public class StatePositionListener implements LayerListener {
    /**
     * Set by any drag and cleared at release, so a press and release with no drag leaves the
     * position untouched.
     */
    private boolean _wasDragged;
    public StatePositionListener() {}


    public void mouseDragged(LayerEvent evt) {
        _wasDragged = true;
    }

    public void mousePressed(LayerEvent evt) {
        // nothing to do
    }

    public void mouseReleased(LayerEvent evt) {
        if (_wasDragged) {
	    Figure f = evt.getFigureSource();
	    Node n = (Node) f.getUserObject();
	    State s = (State) n.getSemanticObject();
	    RectangularShape r = f.getBounds();
	    // The stored position is the centre of the figure's bounds, not its top-left corner.
	    s.setPosition(new Point2D.Double(r.getCenterX(), r.getCenterY()));
	    _wasDragged = false;
	}
    }
}
