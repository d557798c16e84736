// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import diva.canvas.AbstractSite;
import diva.canvas.Figure;
import diva.canvas.FigureLayer;

import java.awt.geom.Point2D;

/** A site at a point of a layer, on no figure: a dragged connector end. */
public class AutonomousSite extends AbstractSite {
	private double _x;
	private double _y;
	private double _normal;

	public AutonomousSite(FigureLayer layer, double x, double y) {
		_x = x;
		_y = y;
	}

	public Figure getFigure() {
		return null;
	}

	public Point2D getPoint() {
		return new Point2D.Double(_x, _y);
	}

	public double getNormal() {
		return _normal;
	}

	public void setNormal(double normal) {
		_normal = normal;
	}
}
