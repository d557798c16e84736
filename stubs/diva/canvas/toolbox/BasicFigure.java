// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.toolbox;

import diva.canvas.AbstractFigure;
import diva.canvas.CanvasUtilities;
import diva.util.java2d.PaintedShape;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/** A figure drawn as a filled and outlined shape. */
public class BasicFigure extends AbstractFigure {
	private PaintedShape _shape;

	public BasicFigure(Shape s, Paint fill) {
		_shape = new PaintedShape(s, fill);
	}

	public Shape getShape() {
		return _shape.shape;
	}

	public void setFillPaint(Paint p) {
		_shape.fillPaint = p;
		repaint();
	}

	public void paint(Graphics2D g) {
		_shape.paint(g);
	}

	public void translate(double x, double y) {
		repaint();
		_shape.shape = CanvasUtilities.translate(_shape.shape, x, y);
		repaint();
	}
}
