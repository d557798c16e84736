// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A figure that wraps another, its child, and stands in its place in the
 * layer, as a selected connector is wrapped by its manipulator.
 */
public abstract class FigureDecorator extends AbstractFigure {
	private Figure _child;

	/** Return a new decorator like this one, for the given figure. */
	public abstract FigureDecorator newInstance(Figure f);

	public Figure getChild() {
		return _child;
	}

	/** Wrap the figure: this decorator becomes its parent. */
	public void setChild(Figure child) {
		_child = child;
		child.setParent(this);
	}

	/**
	 * Return the part of the decorator under the region that takes the
	 * mouse: here the child.
	 */
	public Figure pick(Rectangle2D region) {
		return _child;
	}

	public Shape getShape() {
		return _child.getShape();
	}

	public Rectangle2D getBounds() {
		return _child.getBounds();
	}

	public boolean hit(Rectangle2D region) {
		return _child.hit(region);
	}

	public void paint(Graphics2D g) {
		_child.paint(g);
	}

	public void translate(double x, double y) {
		_child.translate(x, y);
	}
}
