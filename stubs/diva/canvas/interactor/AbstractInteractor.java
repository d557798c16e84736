// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.interactor;

import diva.canvas.event.LayerEvent;
import diva.canvas.event.MouseFilter;

/**
 * Takes the mouse events on a figure or a layer. It accepts the presses
 * that its mouse filter passes (all, without a filter), and mouse motion
 * only when motion is enabled.
 */
public abstract class AbstractInteractor {
	private MouseFilter _filter;
	private boolean _motionEnabled;

	public boolean accept(LayerEvent e) {
		return _filter == null || _filter.accept(e);
	}

	public void setMouseFilter(MouseFilter filter) {
		_filter = filter;
	}

	public boolean isMotionEnabled() {
		return _motionEnabled;
	}

	public void setMotionEnabled(boolean flag) {
		_motionEnabled = flag;
	}

	public void mousePressed(LayerEvent e) {
	}

	public void mouseDragged(LayerEvent e) {
	}

	public void mouseReleased(LayerEvent e) {
	}

	public void mouseMoved(LayerEvent e) {
	}
}
