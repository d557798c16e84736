// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.toolbox;

import java.awt.Paint;
import java.awt.geom.Ellipse2D;

/** A figure drawn as a filled ellipse. */
public class BasicEllipse extends BasicFigure {
	public BasicEllipse(double x, double y, double width, double height, Paint fill) {
		super(new Ellipse2D.Double(x, y, width, height), fill);
	}
}
