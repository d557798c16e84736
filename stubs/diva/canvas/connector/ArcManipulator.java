// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.FigureDecorator;

/**
 * The manipulator of connectors that may be drawn as arcs, with the two end
 * handles of a connector manipulator.
 */
public class ArcManipulator extends ConnectorManipulator {
	/** Return a copy of this manipulator, for a selected connector. */
	public FigureDecorator newInstance(Figure f) {
		return copyTo(new ArcManipulator());
	}
}
