// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * The content of a canvas: it paints on the canvas and takes its mouse
 * events.
 */
public abstract class CanvasPane implements CanvasComponent {
	private JCanvas _canvas;

	/** Paint the pane. */
	public abstract void paint(Graphics2D g);

	/** Hand a mouse event of the canvas on. */
	public abstract void dispatchEvent(MouseEvent e);

	public JCanvas getCanvas() {
		return _canvas;
	}

	void setCanvas(JCanvas canvas) {
		_canvas = canvas;
	}

	public CanvasComponent getParent() {
		return null;
	}

	public TransformContext getTransformContext() {
		return null;
	}

	public void repaint() {
		if (_canvas != null) {
			_canvas.repaint();
		}
	}

	/**
	 * This stub repaints the whole canvas for any region, unlike Diva, which repaints only the
	 * region.
	 */
	public void repaint(DamageRegion region) {
		repaint();
	}
}
