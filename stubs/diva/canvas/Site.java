// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import java.awt.geom.Point2D;

/**
 * A point where a connector attaches, on a figure or free on a layer, with
 * the normal direction in which the connector leaves it.
 */
public interface Site {
	/** Return the figure that the site is on, or null. */
	Figure getFigure();

	/** Return the position of the site. */
	Point2D getPoint();

	/** Return the position of the site in the given context. */
	Point2D getPoint(TransformContext context);

	double getX();

	double getY();

	/** Return the direction, in radians, in which a connector leaves. */
	double getNormal();

	/** Set the direction in which a connector leaves. */
	void setNormal(double normal);
}
