// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.Site;

/**
 * Says which figures a connector end may attach to, and gives the sites
 * on a figure's perimeter where it attaches.
 */
public abstract class PerimeterTarget {
	/** Return true if a connector end may attach to the figure. */
	public abstract boolean accept(Figure f);

	/** Return a site for a head on the figure, placed from the point (x, y). */
	public abstract Site getHeadSite(Figure f, double x, double y);

	/** Return a site for a tail on the figure, placed from the point (x, y). */
	public abstract Site getTailSite(Figure f, double x, double y);
}
