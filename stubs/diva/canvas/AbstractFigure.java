// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import diva.canvas.interactor.AbstractInteractor;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A figure that keeps its parent, interactor and user object; subclasses
 * give its shape, painting and moving.
 */
public abstract class AbstractFigure implements Figure {
	private CanvasComponent _parent;
	private AbstractInteractor _interactor;
	private Object _userObject;

	public abstract Shape getShape();

	public Rectangle2D getBounds() {
		return getShape().getBounds2D();
	}

	public boolean hit(Rectangle2D region) {
		return getShape().intersects(region);
	}

	/** Return true: no figure is ever hidden here. */
	public boolean isVisible() {
		return true;
	}

	public CanvasComponent getParent() {
		return _parent;
	}

	public void setParent(CanvasComponent parent) {
		_parent = parent;
	}

	public Object getUserObject() {
		return _userObject;
	}

	public void setUserObject(Object o) {
		_userObject = o;
	}

	public AbstractInteractor getInteractor() {
		return _interactor;
	}

	public void setInteractor(AbstractInteractor interactor) {
		_interactor = interactor;
	}

	public TransformContext getTransformContext() {
		return null;
	}

	public void repaint() {
		Rectangle2D b = getBounds();
		repaint(DamageRegion.createDamageRegion(getTransformContext(),
				b.getX(), b.getY(), b.getWidth(), b.getHeight()));
	}

	public void repaint(DamageRegion region) {
		if (_parent != null) {
			_parent.repaint(region);
		}
	}
}
