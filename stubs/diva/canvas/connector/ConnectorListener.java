// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

/** A listener to the moves of a connector's ends by a manipulator. */
public interface ConnectorListener {
	void connectorGrabbed(ConnectorEvent e);

	void connectorSnapped(ConnectorEvent e);

	void connectorUnsnapped(ConnectorEvent e);

	void connectorDragged(ConnectorEvent e);

	void connectorDropped(ConnectorEvent e);
}
