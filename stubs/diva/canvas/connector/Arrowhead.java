// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * An arrowhead whose tip is at its origin and whose base lies behind the
 * tip in the normal direction.
 */
public class Arrowhead {
	private static final double LENGTH = 10;
	private static final double HALF_WIDTH = 4;

	private double _x;
	private double _y;
	private double _normal;

	public Arrowhead(double x, double y, double normal) {
		_x = x;
		_y = y;
		_normal = normal;
	}

	public void setOrigin(double x, double y) {
		_x = x;
		_y = y;
	}

	public void setNormal(double normal) {
		_normal = normal;
	}

	/** Set the point to where the connector's line meets the arrowhead: the middle of its base. */
	public void getConnection(Point2D p) {
		p.setLocation(_x + LENGTH * Math.cos(_normal), _y + LENGTH * Math.sin(_normal));
	}

	/** Fill the arrowhead with the graphics' paint. */
	public void paint(Graphics2D g) {
		double cos = Math.cos(_normal);
		double sin = Math.sin(_normal);
		GeneralPath p = new GeneralPath();
		p.moveTo((float) _x, (float) _y);
		p.lineTo((float) (_x + LENGTH * cos - HALF_WIDTH * sin),
				(float) (_y + LENGTH * sin + HALF_WIDTH * cos));
		p.lineTo((float) (_x + LENGTH * cos + HALF_WIDTH * sin),
				(float) (_y + LENGTH * sin - HALF_WIDTH * cos));
		p.closePath();
		g.fill(p);
	}
}
