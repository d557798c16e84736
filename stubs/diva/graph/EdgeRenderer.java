// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph;

import diva.canvas.Site;
import diva.canvas.connector.Connector;
import diva.graph.model.Edge;

/** Makes the connector of an edge between two sites. */
public interface EdgeRenderer {
	Connector render(Edge e, Site tailSite, Site headSite);
}
