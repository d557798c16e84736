// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.event;

import diva.canvas.Figure;

import java.awt.event.MouseEvent;

/**
 * A mouse event on a layer, with the figure that it is on and the
 * position in layer coordinates, which are the canvas's own here.
 */
public class LayerEvent extends MouseEvent {
	private Object _layer;
	private Figure _figure;

	/** Make the event for a mouse event on the layer and figure (or null). */
	public LayerEvent(MouseEvent e, Object layer, Figure figure) {
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(),
				e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(),
				e.getButton());
		_layer = layer;
		_figure = figure;
	}

	/** Return the figure that the event is on, or null. */
	public Figure getFigureSource() {
		return _figure;
	}

	/** Return the layer that the event is on. */
	public Object getLayerSource() {
		return _layer;
	}

	public double getLayerX() {
		return getX();
	}

	public double getLayerY() {
		return getY();
	}
}
