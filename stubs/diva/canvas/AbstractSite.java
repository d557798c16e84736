// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import java.awt.geom.Point2D;

/** A site whose coordinates are read off its point. */
public abstract class AbstractSite implements Site {
	public Point2D getPoint(TransformContext context) {
		return getPoint();
	}

	public double getX() {
		return getPoint().getX();
	}

	public double getY() {
		return getPoint().getY();
	}
}
