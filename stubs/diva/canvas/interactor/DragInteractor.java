// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.interactor;

import diva.canvas.Figure;
import diva.canvas.event.LayerEvent;
import diva.canvas.event.LayerListener;

import java.util.Iterator;
import java.util.Vector;

/**
 * Moves the pressed figure with the mouse, and tells its layer listeners
 * of the press, each drag and the release.
 */
public class DragInteractor extends AbstractInteractor {
	private Vector _listeners = new Vector();
	private double _x;
	private double _y;

	public void addLayerListener(LayerListener l) {
		_listeners.add(l);
	}

	public void mousePressed(LayerEvent e) {
		_x = e.getLayerX();
		_y = e.getLayerY();
		for (Iterator it = _listeners.iterator(); it.hasNext();) {
			((LayerListener) it.next()).mousePressed(e);
		}
	}

	public void mouseDragged(LayerEvent e) {
		translate(e.getFigureSource(), e.getLayerX() - _x, e.getLayerY() - _y);
		_x = e.getLayerX();
		_y = e.getLayerY();
		for (Iterator it = _listeners.iterator(); it.hasNext();) {
			((LayerListener) it.next()).mouseDragged(e);
		}
	}

	public void mouseReleased(LayerEvent e) {
		for (Iterator it = _listeners.iterator(); it.hasNext();) {
			((LayerListener) it.next()).mouseReleased(e);
		}
	}

	/** Move the dragged figure. */
	protected void translate(Figure f, double x, double y) {
		f.translate(x, y);
	}
}
