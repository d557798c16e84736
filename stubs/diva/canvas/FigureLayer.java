// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import diva.canvas.event.LayerEvent;
import diva.canvas.interactor.AbstractInteractor;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * A layer of figures, the one at index 0 on top. A mouse press goes to the
 * topmost figure under the mouse whose interactor accepts it, else to the
 * interactors of the layer itself; the drag and release that follow go to
 * the same interactor, or to the figure that grabbed the pointer.
 */
public class FigureLayer implements CanvasComponent {
	private Vector _figures = new Vector();
	private Vector _interactors = new Vector();
	private Vector _pressed = new Vector();
	private CanvasPane _pane;
	private double _pickHalo = 0.5;
	private Figure _grabbed;

	/** Add a figure on top of the others. */
	public void add(Figure f) {
		_figures.add(0, f);
		f.setParent(this);
		repaint();
	}

	/** Take a figure away. */
	public void remove(Figure f) {
		if (_figures.remove(f)) {
			f.setParent(null);
			repaint();
		}
	}

	/** Put the figure in the given place, 0 being the top. */
	public void setIndex(int index, Figure f) {
		_figures.remove(f);
		_figures.add(index, f);
		repaint();
	}

	/** Put a figure in the place of another, as a decorator takes its child's. */
	public void replace(Figure old, Figure f) {
		_figures.set(_figures.indexOf(old), f);
		f.setParent(this);
		repaint();
	}

	public int getFigureCount() {
		return _figures.size();
	}

	/** Return the figures, the top one first. */
	public Iterator figuresFromFront() {
		return Arrays.asList(_figures.toArray()).iterator();
	}

	/** Return the topmost figure that covers part of the region, or null. */
	public Figure pick(Rectangle2D region) {
		for (Iterator it = figuresFromFront(); it.hasNext();) {
			Figure f = (Figure) it.next();
			if (f.hit(region)) {
				return f;
			}
		}
		return null;
	}

	/** Set how far from the mouse, in pixels, a figure is still under it. */
	public void setPickHalo(double halo) {
		_pickHalo = halo;
	}

	/** Add an interactor for the presses that no figure here takes. */
	public void addInteractor(AbstractInteractor interactor) {
		_interactors.add(interactor);
	}

	/**
	 * Send the rest of this press, and the drag and release that follow, to
	 * the figure's interactor, which is handed the press now.
	 */
	public void grabPointer(LayerEvent e, Figure f) {
		_grabbed = f;
		f.getInteractor().mousePressed(new LayerEvent(e, this, f));
	}

	public CanvasPane getCanvasPane() {
		return _pane;
	}

	/** Set the pane that the layer is drawn in. */
	public void setCanvasPane(CanvasPane pane) {
		_pane = pane;
	}

	/** Paint the figures, the bottom one first. */
	public void paint(Graphics2D g) {
		Object[] figures = _figures.toArray();
		for (int i = figures.length - 1; i >= 0; i--) {
			((Figure) figures[i]).paint(g);
		}
	}

	/**
	 * Hand a mouse event on to the interactor that takes it. Return true if
	 * a press was taken here.
	 */
	public boolean dispatchEvent(MouseEvent e) {
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			_grabbed = null;
			_pressed.clear();
			Rectangle2D region = new Rectangle2D.Double(e.getX() - _pickHalo,
					e.getY() - _pickHalo, 2 * _pickHalo, 2 * _pickHalo);
			for (Iterator it = figuresFromFront(); it.hasNext();) {
				Figure f = (Figure) it.next();
				if (!f.hit(region)) {
					continue;
				}
				if (f instanceof FigureDecorator) {
					f = ((FigureDecorator) f).pick(region);
				}
				LayerEvent le = new LayerEvent(e, this, f);
				if (f.getInteractor() != null && f.getInteractor().accept(le)) {
					_grabbed = f;
					f.getInteractor().mousePressed(le);
					return true;
				}
			}
			for (Iterator it = _interactors.iterator(); it.hasNext();) {
				AbstractInteractor interactor = (AbstractInteractor) it.next();
				LayerEvent le = new LayerEvent(e, this, null);
				if (interactor.accept(le)) {
					_pressed.add(interactor);
					interactor.mousePressed(le);
				}
			}
			return !_pressed.isEmpty();
		case MouseEvent.MOUSE_MOVED:
			for (Iterator it = _interactors.iterator(); it.hasNext();) {
				AbstractInteractor interactor = (AbstractInteractor) it.next();
				LayerEvent le = new LayerEvent(e, this, null);
				if (interactor.isMotionEnabled() && interactor.accept(le)) {
					interactor.mouseMoved(le);
				}
			}
			return false;
		default:
			if (_grabbed != null) {
				send(_grabbed.getInteractor(), new LayerEvent(e, this, _grabbed));
			} else {
				for (Iterator it = _pressed.iterator(); it.hasNext();) {
					send((AbstractInteractor) it.next(), new LayerEvent(e, this, null));
				}
			}
			return false;
		}
	}

	private void send(AbstractInteractor interactor, LayerEvent e) {
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
			interactor.mouseDragged(e);
		} else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			interactor.mouseReleased(e);
		}
	}

	public CanvasComponent getParent() {
		return _pane;
	}

	public TransformContext getTransformContext() {
		return null;
	}

	public void repaint() {
		if (_pane != null) {
			_pane.repaint();
		}
	}

	public void repaint(DamageRegion region) {
		repaint();
	}
}
