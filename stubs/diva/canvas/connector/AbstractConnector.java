// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.connector;

import diva.canvas.AbstractFigure;
import diva.canvas.Site;
import diva.canvas.toolbox.LabelFigure;
import diva.util.java2d.PaintedShape;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * A connector painted as a path, with an arrowhead at its head and a label;
 * subclasses route the path.
 */
public abstract class AbstractConnector extends AbstractFigure implements Connector {
	/** How far from its path, in pixels, a connector is still hit. */
	private static final float HIT_WIDTH = 6;

	private Site _tailSite;
	private Site _headSite;
	private PaintedShape _path = new PaintedShape(new Line2D.Double());
	private Arrowhead _headEnd;
	private LabelFigure _label;

	public AbstractConnector(Site tail, Site head) {
		_tailSite = tail;
		_headSite = head;
	}

	/** Return the painted path; routing sets its shape. */
	public PaintedShape getPaintedPath() {
		return _path;
	}

	public Shape getShape() {
		return _path.shape;
	}

	public Site getTailSite() {
		return _tailSite;
	}

	public Site getHeadSite() {
		return _headSite;
	}

	public void setTailSite(Site site) {
		_tailSite = site;
		route();
	}

	public void setHeadSite(Site site) {
		_headSite = site;
		route();
	}

	public Arrowhead getHeadEnd() {
		return _headEnd;
	}

	public void setHeadEnd(Arrowhead end) {
		_headEnd = end;
		repaint();
	}

	/** Return the end drawn at the tail: connectors here have none. */
	public Arrowhead getTailEnd() {
		return null;
	}

	public LabelFigure getLabelFigure() {
		return _label;
	}

	public void setLabel(String label) {
		if (_label == null) {
			_label = new LabelFigure(label);
			_label.setParent(this);
		} else {
			_label.setString(label);
		}
		repaint();
	}

	public void setStroke(Stroke stroke) {
		_path.stroke = stroke;
		repaint();
	}

	public void setStrokePaint(Paint paint) {
		_path.strokePaint = paint;
		repaint();
	}

	/** Return true if the region is near the path or on the label. */
	public boolean hit(Rectangle2D region) {
		return new BasicStroke(HIT_WIDTH).createStrokedShape(_path.shape).intersects(region)
			|| (_label != null && _label.hit(region));
	}

	public void paint(Graphics2D g) {
		_path.paint(g);
		if (_headEnd != null) {
			g.setPaint(_path.strokePaint);
			_headEnd.paint(g);
		}
		if (_label != null) {
			_label.paint(g);
		}
	}
}
