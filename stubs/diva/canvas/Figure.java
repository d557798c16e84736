// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import diva.canvas.interactor.AbstractInteractor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A shape drawn on a figure layer, with an interactor that takes the mouse
 * events on it and a user object that says what it stands for.
 */
public interface Figure extends CanvasComponent {
	/** Return the bounds of the figure. */
	Rectangle2D getBounds();

	/** Return the outline of the figure. */
	Shape getShape();

	/** Return true if the figure covers part of the region. */
	boolean hit(Rectangle2D region);

	/** Paint the figure. */
	void paint(Graphics2D g);

	/** Move the figure. */
	void translate(double x, double y);

	/** Return the object that the figure stands for. */
	Object getUserObject();

	/** Set the object that the figure stands for. */
	void setUserObject(Object o);

	/** Return the interactor of the figure, or null. */
	AbstractInteractor getInteractor();

	/** Set the interactor that takes the mouse events on the figure. */
	void setInteractor(AbstractInteractor interactor);

	/** Set the component that the figure is drawn in. */
	void setParent(CanvasComponent parent);
}
