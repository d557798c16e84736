// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.Site;

/** A figure drawn from a tail site to a head site. */
public interface Connector extends Figure {
	Site getTailSite();

	Site getHeadSite();

	/** Attach the tail to the site and route the connector again. */
	void setTailSite(Site site);

	/** Attach the head to the site and route the connector again. */
	void setHeadSite(Site site);

	/** Work out the connector's path from its sites. */
	void route();
}
