// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.util.java2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A shape with its fill and stroke: filled when it has a fill paint, then
 * outlined when it has a stroke paint (black to begin with).
 */
public class PaintedShape {
	public Shape shape;
	public Paint fillPaint;
	public Paint strokePaint = Color.black;
	public Stroke stroke = new BasicStroke(1);

	public PaintedShape(Shape s) {
		shape = s;
	}

	public PaintedShape(Shape s, Paint fill) {
		shape = s;
		fillPaint = fill;
	}

	public Rectangle2D getBounds() {
		return shape.getBounds2D();
	}

	public Stroke getStroke() {
		return stroke;
	}

	/** Return true if the shape covers part of the region. */
	public boolean hit(Rectangle2D region) {
		return shape.intersects(region);
	}

	public void paint(Graphics2D g) {
		if (fillPaint != null) {
			g.setPaint(fillPaint);
			g.fill(shape);
		}
		if (strokePaint != null) {
			g.setStroke(stroke);
			g.setPaint(strokePaint);
			g.draw(shape);
		}
	}
}
