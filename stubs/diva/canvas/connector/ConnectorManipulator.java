// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import diva.canvas.AbstractFigure;
import diva.canvas.Figure;
import diva.canvas.FigureDecorator;
import diva.canvas.FigureLayer;
import diva.canvas.Site;
import diva.canvas.event.LayerEvent;
import diva.canvas.event.MouseFilter;
import diva.canvas.interactor.AbstractInteractor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Vector;

/**
 * Decorates a selected connector with a handle on each end. Dragging a
 * handle, with a press that the handle filter passes, moves that end: over
 * a figure that the connector target accepts it snaps to a site there,
 * elsewhere it follows the mouse. The listeners hear of each step.
 */
public abstract class ConnectorManipulator extends FigureDecorator {
	private static final double HANDLE_SIZE = 6;

	// What a connector event tells: which listener method hears it.
	private static final int GRABBED = 0;
	private static final int SNAPPED = 1;
	private static final int UNSNAPPED = 2;
	private static final int DRAGGED = 3;
	private static final int DROPPED = 4;

	private double _snapHalo;
	private PerimeterTarget _target;
	private Vector _listeners = new Vector();
	private MouseFilter _handleFilter;
	private HandleInteractor _handleInteractor = new HandleInteractor();
	private Handle _headHandle = new Handle(ConnectorEvent.HEAD_END);
	private Handle _tailHandle = new Handle(ConnectorEvent.TAIL_END);

	/** Give a new manipulator this one's settings and listeners, and return it. */
	protected FigureDecorator copyTo(ConnectorManipulator m) {
		m._snapHalo = _snapHalo;
		m._target = _target;
		m._listeners = _listeners;
		m.setHandleFilter(_handleFilter);
		return m;
	}

	/** Set how far from the mouse, in pixels, a figure is still snapped to. */
	public void setSnapHalo(double halo) {
		_snapHalo = halo;
	}

	public void setConnectorTarget(PerimeterTarget target) {
		_target = target;
	}

	public void addConnectorListener(ConnectorListener l) {
		_listeners.add(l);
	}

	/** Set the filter of the presses that drag a handle. */
	public void setHandleFilter(MouseFilter filter) {
		_handleFilter = filter;
		_handleInteractor.setMouseFilter(filter);
	}

	public Figure getHeadHandle() {
		return _headHandle;
	}

	/** Return the handle under the region, or else the connector. */
	public Figure pick(Rectangle2D region) {
		if (_headHandle.hit(region)) {
			return _headHandle;
		}
		if (_tailHandle.hit(region)) {
			return _tailHandle;
		}
		return getChild();
	}

	public boolean hit(Rectangle2D region) {
		return super.hit(region) || _headHandle.hit(region) || _tailHandle.hit(region);
	}

	public void paint(Graphics2D g) {
		super.paint(g);
		_headHandle.paint(g);
		_tailHandle.paint(g);
	}

	private Connector getConnector() {
		return (Connector) getChild();
	}

	/** Return the site of the connector's end, HEAD_END or TAIL_END. */
	private Site getSite(int end) {
		return end == ConnectorEvent.HEAD_END ? getConnector().getHeadSite()
			: getConnector().getTailSite();
	}

	/** A small square on one end of the connector. */
	private class Handle extends AbstractFigure {
		private int _end;

		Handle(int end) {
			_end = end;
			setParent(ConnectorManipulator.this);
			setInteractor(_handleInteractor);
		}

		public Shape getShape() {
			Point2D p = getSite(_end).getPoint();
			return new Rectangle2D.Double(p.getX() - HANDLE_SIZE / 2,
					p.getY() - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
		}

		public void paint(Graphics2D g) {
			g.setPaint(Color.blue);
			g.fill(getShape());
		}

		/** Handles stay on the connector's ends. */
		public void translate(double x, double y) {
		}
	}

	/** Moves the end of the grabbed handle. */
	private class HandleInteractor extends AbstractInteractor {
		private int _end;
		private Figure _snapped;

		public void mousePressed(LayerEvent e) {
			_end = ((Handle) e.getFigureSource())._end;
			_snapped = getSite(_end).getFigure();
			fire(GRABBED, _snapped);
		}

		public void mouseDragged(LayerEvent e) {
			double x = e.getLayerX();
			double y = e.getLayerY();
			FigureLayer layer = (FigureLayer) e.getLayerSource();
			Figure f = snapTarget(layer, x, y);
			if (f != _snapped) {
				if (_snapped != null) {
					fire(UNSNAPPED, _snapped);
				}
				_snapped = f;
				if (f != null) {
					setSite(_end == ConnectorEvent.HEAD_END ? _target.getHeadSite(f, x, y)
						: _target.getTailSite(f, x, y));
					fire(SNAPPED, f);
				}
			}
			if (f == null) {
				setSite(new AutonomousSite(layer, x, y));
			}
			fire(DRAGGED, f);
		}

		public void mouseReleased(LayerEvent e) {
			fire(DROPPED, _snapped);
		}

		private void fire(int kind, Figure target) {
			ConnectorEvent e = new ConnectorEvent(getConnector(), _end, target);
			for (Iterator it = _listeners.iterator(); it.hasNext();) {
				ConnectorListener l = (ConnectorListener) it.next();
				switch (kind) {
				case GRABBED:
					l.connectorGrabbed(e);
					break;
				case SNAPPED:
					l.connectorSnapped(e);
					break;
				case UNSNAPPED:
					l.connectorUnsnapped(e);
					break;
				case DRAGGED:
					l.connectorDragged(e);
					break;
				default:
					l.connectorDropped(e);
				}
			}
		}

		private void setSite(Site site) {
			if (_end == ConnectorEvent.HEAD_END) {
				getConnector().setHeadSite(site);
			} else {
				getConnector().setTailSite(site);
			}
		}

		/** Return the topmost figure near the point that the target accepts, or null. */
		private Figure snapTarget(FigureLayer layer, double x, double y) {
			Rectangle2D region = new Rectangle2D.Double(x - _snapHalo, y - _snapHalo,
					2 * _snapHalo, 2 * _snapHalo);
			for (Iterator it = layer.figuresFromFront(); it.hasNext();) {
				Figure f = (Figure) it.next();
				if (f.hit(region) && _target.accept(f)) {
					return f;
				}
			}
			return null;
		}
	}
}
