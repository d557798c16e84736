// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/** Geometry helpers for figures. */
public class CanvasUtilities {
	/** Return the shape transformed by the transform. */
	public static Shape transform(Shape s, AffineTransform at) {
		return at.createTransformedShape(s);
	}

	/**
	 * Return the shape moved by (x, y). A rectangular shape, such as an
	 * ellipse, keeps its kind.
	 */
	public static Shape translate(Shape s, double x, double y) {
		if (s instanceof RectangularShape) {
			RectangularShape r = (RectangularShape) ((RectangularShape) s).clone();
			r.setFrame(r.getX() + x, r.getY() + y, r.getWidth(), r.getHeight());
			return r;
		}
		return AffineTransform.getTranslateInstance(x, y).createTransformedShape(s);
	}

	/** Return the centre of the figure's bounds. */
	public static Point2D getCenterPoint(Figure f) {
		Rectangle2D b = f.getBounds();
		return new Point2D.Double(b.getCenterX(), b.getCenterY());
	}
}
