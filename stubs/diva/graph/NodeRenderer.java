// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph;

import diva.canvas.Figure;
import diva.graph.model.Node;

/** Makes the figure of a node. */
public interface NodeRenderer {
	Figure render(Node n);
}
