// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.toolbox;

import diva.canvas.AbstractFigure;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A line of text, placed by its bounds. */
public class LabelFigure extends AbstractFigure {
	/** Space, in pixels, between a label moved off a shape and the shape. */
	private static final double GAP = 2;

	private static final FontRenderContext RENDER_CONTEXT =
		new FontRenderContext(null, true, true);

	private String _string;
	private Font _font = new Font("Dialog", Font.PLAIN, 12);
	private double _x;
	private double _y;

	public LabelFigure(String s) {
		_string = s;
	}

	public void setString(String s) {
		repaint();
		_string = s;
		repaint();
	}

	/** Set the font style, such as Font.BOLD. */
	public void setStyle(int style) {
		_font = _font.deriveFont(style);
		repaint();
	}

	/** Set the font size, in points. */
	public void setSize(int size) {
		_font = _font.deriveFont((float) size);
		repaint();
	}

	/** Return the bounds of the text. */
	public Shape getShape() {
		Rectangle2D b = _font.getStringBounds(_string, RENDER_CONTEXT);
		return new Rectangle2D.Double(_x, _y, b.getWidth(), b.getHeight());
	}

	public void paint(Graphics2D g) {
		g.setFont(_font);
		g.setPaint(Color.black);
		Rectangle2D b = _font.getStringBounds(_string, RENDER_CONTEXT);
		g.drawString(_string, (float) _x, (float) (_y - b.getY()));
	}

	public void translate(double x, double y) {
		repaint();
		_x += x;
		_y += y;
		repaint();
	}

	/** Centre the label on the point. */
	public void translateForce(Point2D p) {
		Rectangle2D b = getBounds();
		translate(p.getX() - b.getCenterX(), p.getY() - b.getCenterY());
	}

	/**
	 * Move the label off the shape: above its place, or else below, right,
	 * left or to a corner, to the first of these where it does not overlap
	 * the shape. It stays where it is if it overlaps in all of them.
	 */
	public void autoAnchor(Shape s) {
		Rectangle2D b = getBounds();
		double dx = b.getWidth() / 2 + GAP;
		double dy = b.getHeight() / 2 + GAP;
		double[][] offsets = { { 0, -dy }, { 0, dy }, { dx, 0 }, { -dx, 0 },
				{ dx, -dy }, { -dx, -dy }, { dx, dy }, { -dx, dy } };
		for (int i = 0; i < offsets.length; i++) {
			Rectangle2D r = new Rectangle2D.Double(b.getX() + offsets[i][0],
					b.getY() + offsets[i][1], b.getWidth(), b.getHeight());
			if (!s.intersects(r)) {
				translate(offsets[i][0], offsets[i][1]);
				return;
			}
		}
	}
}
