// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import diva.canvas.Figure;

/** Tells of a connector end being grabbed, snapped, unsnapped, dragged or dropped. */
public class ConnectorEvent {
	/** The head end of the connector. */
	public static final int HEAD_END = 21;

	/** The tail end of the connector. */
	public static final int TAIL_END = 22;

	private Connector _connector;
	private int _end;
	private Figure _target;

	public ConnectorEvent(Connector connector, int end, Figure target) {
		_connector = connector;
		_end = end;
		_target = target;
	}

	public Connector getConnector() {
		return _connector;
	}

	/** Return HEAD_END or TAIL_END. */
	public int getEnd() {
		return _end;
	}

	/** Return the figure that the end is, or was, snapped to, or null. */
	public Figure getTarget() {
		return _target;
	}
}
