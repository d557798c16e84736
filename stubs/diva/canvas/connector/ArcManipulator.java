// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

/**
 * The manipulator of connectors that may be drawn as arcs. Here it has the
 * same two end handles as any connector manipulator.
 */
public class ArcManipulator extends ConnectorManipulator {
}
