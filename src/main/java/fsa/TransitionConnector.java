/*
 * Draws a transition as either a straight line or a circular arc, keeping both shapes allocated
 * and installing one of them as the painted path whenever setIsArc flips the mode and reroutes.
 * route() sets the site normals, the end decorations and the shape geometry from the current site
 * positions. In arc mode it caches the circle's center, radius and start angle, and in line mode
 * it caches the end points; repositionLabel reads those cached values to put the label at the
 * middle of the curve. The stroke color and width come from Colors, based on the classification
 * state, touch count and loop portion, and each setter of those three reapplies them through
 * updateColors. A connector whose two sites share one figure is forced into arc mode and drawn as
 * a fixed half-ellipse above the sites.
 */
package fsa;

import diva.canvas.CanvasUtilities;
import diva.canvas.Site;
import diva.canvas.TransformContext;
import diva.canvas.connector.AbstractConnector;
import diva.canvas.toolbox.LabelFigure;

import java.awt.BasicStroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/**
 * Connector rendering for transitions, drawn as a line or an arc.
 */
public class TransitionConnector extends AbstractConnector {

    /**
     * Only one of _arc and _line is the painted shape at a time: _arc while _isArc is true and
     * _line while it is false.
     */
    private Arc2D _arc;
    private Line2D _line;
    /**
     * End points cached by straight-line routing. repositionLabel uses them for the label midpoint
     * when not in arc mode.
     */
    private Point2D _headPt;
    private Point2D _tailPt;
    /**
     * Half the sweep of the arc in radians; each site is tilted this far off the straight
     * tail-to-head direction. The default of π/10 (18 degrees) gives a 36-degree arc.
     */
    private double _angle;
    /**
     * Center, radius and start angle (radians) cached by routing a two-state arc, for use by
     * repositionLabel.
     */
    private double _centerX;
    private double _centerY;
    private double _radius;
    private double _startAngle;
    private boolean _isArc;
    /**
     * Classification state; it is replaced only when Colors.canOverwrite allows the new value.
     */
    private int _state;
    private int _touchCount;
    private int _loopPortion;

    private void initFields() {
        _angle = Math.PI / 10;
        _touchCount = 0;
        _loopPortion = Colors.UNTOUCHED_LOOP;
    }
    
    /**
     * Starts in line mode with _line installed, which route's line branch needs for its Line2D
     * cast. If both sites are on one figure, that first route switches straight to arc mode.
     */
    public TransitionConnector(Site tail, Site head) {
        super(tail, head);
        this.initFields();
	_isArc = false;
	_line = new Line2D.Double();
	_arc = new Arc2D.Double();
	getPaintedPath().shape = _line;
	setStroke(new BasicStroke(2.0f));
	route();
    }

    public double getAngle() {
        return _angle;
    }

    /**
     * Replaces the stroke, so the 2.0 width set in the constructor lasts only until the first
     * state, touch or loop update.
     */
    protected void updateColors() {
        setStrokePaint(Colors.getClassificationColor(_state, _touchCount,
            _loopPortion));
        setStroke(new BasicStroke(Colors.getClassificationWidth(_state,
            _touchCount, _loopPortion)));
	repaint();
    }

    /**
     * Touch (increase the touch count) of this edge
     */

    public void touch() {
        _touchCount++;
        updateColors();
    }

    /**
     * Reset the touch count of the edge (set it back to 0)
     */

    public void resetTouchCount() {
        _touchCount = 0;
        updateColors();
    }

    /**
     * Set the state of this edge.
     */

    public void setState(int state) {
        // Even when the new state is refused, the colors are reapplied and the edge repaints.
        if (Colors.canOverwrite(state, _state)) {
            _state = state;
        }
        updateColors();
    }
    
    
    /**
     * Set the loop portion of the edge.
     */
    
    public void setLoopPortion(int portion) {
        // Accepts the new portion only when Colors.canOverwriteLoop allows it; colors are
        // reapplied either way.
        if (Colors.canOverwriteLoop(portion, _loopPortion)) {
            _loopPortion = portion;
        }
        updateColors();
    }

    public void repositionLabel() {
	if (getLabelFigure() != null) {
	    Point2D.Double midPoint;
	    // The angle startAngle + _angle is the middle of the sweep. sin(θ+π/2) equals cos θ and
	    // cos(θ+π/2) equals −sin θ, so this is the Arc2D point (cx + r·cos θ, cy − r·sin θ). With
	    // the default angle, a tail at (0,0) and a head at (100,0), this gives about (50, 7.9).
	    if (_isArc) {
		midPoint = new Point2D.Double(_centerX + _radius *
					      Math.sin(_startAngle + _angle +
						       Math.PI/2),
					      _centerY + _radius *
					      Math.cos(_startAngle + _angle +
						       Math.PI/2));
	    } else {
		midPoint = new Point2D.Double((_headPt.getX() +
					       _tailPt.getX())/2,
					      (_headPt.getY() +
					       _tailPt.getY())/2);
	    }
	    getLabelFigure().translateForce(midPoint);
	    // autoAnchor lets the label pick its anchor against whichever shape is currently painted.
	    getLabelFigure().autoAnchor(getPaintedPath().shape);
	}
    }

    public void route() {
	repaint();
        Site tail = getTailSite();
	Site head = getHeadSite();
        TransformContext tc = getTransformContext();
	Point2D tailPt;
	Point2D headPt;
	// Reads the site points in the connector's transform context when there is one, so all later
	// geometry uses a single coordinate frame.
	if (tc != null) {
	    tailPt = tail.getPoint(tc);
	    headPt = head.getPoint(tc);
	} else {
	    tailPt = tail.getPoint();
	    headPt = head.getPoint();
	}
	Point2D tailCenter;
	// The figure's center gives the direction between the states; a site with no figure falls back
	// to its own point.
	if (tail.getFigure() != null) {
	    tailCenter = CanvasUtilities.getCenterPoint(tail.getFigure());
	} else {
	    tailCenter = tailPt;
	}
	Point2D headCenter;
	if (head.getFigure() != null) {
	    headCenter = CanvasUtilities.getCenterPoint(head.getFigure());
	} else {
	    headCenter = headPt;
	}
	if (_isArc) {

	    // for arc
	    if (head.getFigure() == tail.getFigure()) {
		// For a self-loop, both normals tilt by _angle to either side of straight up, which
		// spreads the two ends over the top of the shared figure.
		tail.setNormal(-Math.PI/2 + _angle); 
		head.setNormal(-Math.PI/2 - _angle);
		
		// The points are read again after the normals change, because the positions used below
		// must match the new normals.
		tailPt = tail.getPoint();
		headPt = head.getPoint();
		if (getHeadEnd() != null) {
		    getHeadEnd().setNormal(-Math.PI/2);
		    getHeadEnd().setOrigin(head.getPoint().getX(), head.getPoint().getY());
		    getHeadEnd().getConnection(head.getPoint());
		}
		
		// The box spans from the head's x to the tail's x, and from 50 above to 50 below the
		// sites. The 0 to 180 degree arc is therefore its upper half, rising 50 units above the
		// head.
		Rectangle2D.Double arcRect = new Rectangle2D.Double(head.getPoint().getX(),head.getPoint().getY() - 50, tail.getPoint().getX() - head.getPoint().getX(), 100);
		_arc.setArc(arcRect, 0, 180, Arc2D.OPEN); 
		
		if(getLabelFigure() != null){		
		    LabelFigure l = getLabelFigure();
		    Rectangle2D shapeBounds = l.getBounds();		
		    
		    // Places the label at the horizontal midpoint, shifted by half its width, and at the
		    // arc's top, 50 units above the head.
		    double x = headPt.getX() + ((tailPt.getX() - headPt.getX())/2) + (shapeBounds.getWidth()/2);
		    double y = headPt.getY() - 50;
		    l.translateForce(new Point2D.Double(x,y));
		    l.autoAnchor(getPaintedPath().shape);
		}
		
		repaint();
		// Returns early, skipping repositionLabel: the self-loop label is already placed, and the
		// cached center and radius describe no self-loop.
		return;
		
	    }

	    // compute tail & head positions of connector
            double deltaX = headCenter.getX() - tailCenter.getX();
            double deltaY = headCenter.getY() - tailCenter.getY();
            double angle = Math.atan2(deltaY, deltaX);
            double midAngle = _angle;
	    double tailAngle = Math.PI/2 - midAngle;
            tail.setNormal(angle + midAngle);
            head.setNormal(angle - midAngle - Math.PI);
	    if (tc != null) {
		tailPt = tail.getPoint(tc);
		headPt = head.getPoint(tc);
	    } else {
		tailPt = tail.getPoint();
		headPt = head.getPoint();
	    }

            // Second pass: the direction is taken from the actual site points, so the end
            // decorations line up with where the arc really starts and ends.
            deltaX = headPt.getX() - tailPt.getX();
            deltaY = headPt.getY() - tailPt.getY();
            angle = Math.atan2(deltaY, deltaX);
	    if (getHeadEnd() != null) {
		getHeadEnd().setNormal(angle - midAngle - Math.PI);
		getHeadEnd().setOrigin(headPt.getX(), headPt.getY());
		getHeadEnd().getConnection(headPt);
	    }

	    if (getTailEnd() != null) {
		getTailEnd().setNormal(angle - midAngle);
		getTailEnd().setOrigin(tailPt.getX(), tailPt.getY());
		getTailEnd().getConnection(tailPt);
	    }

	    // compute center of circle
	    double posX = headPt.getX() - tailPt.getX();
	    double posY = headPt.getY() - tailPt.getY();
	    angle = Math.atan2(posY, posX);
	    double r = Math.sqrt(posX * posX + posY * posY)/2;
	    double b = -r * Math.tan(tailAngle);
	    
	    double centerX = tailPt.getX() + r*Math.cos(angle) - b*Math.sin(angle);
	    double centerY = tailPt.getY() + r*Math.sin(angle) + b*Math.cos(angle);
	    r = Math.sqrt(r*r+b*b);
	    _centerX = centerX;
	    _centerY = centerY;
	    _radius = r;
	    // In the example, the start is 3π/2 − π/10 = 252°. The Arc2D point at 252° on that circle
	    // is (0,0), the tail.
	    _startAngle = 3*Math.PI/2 - midAngle - angle; // starting angle of arc
	    if (_angle < 0) {
		_startAngle += Math.PI;
	    }
	    // Arc2D takes degrees, so both angles are converted. The sweep is 2·_angle; with the
	    // defaults it runs from 252° to 288°, ending at the head.
	    _arc.setArcByCenter(centerX, centerY, r,
				_startAngle/Math.PI*180, 
				(2 * midAngle)/Math.PI*180,
				Arc2D.OPEN); // sweep angle     	
	} else {
	    // For a straight line.
	    if (head.getFigure() == tail.getFigure()) {
		this.setIsArc(true);
		return;
	    }
	    double deltaX = headCenter.getX() - tailCenter.getX();
	    double deltaY = headCenter.getY() - tailCenter.getY();
	    double angle = Math.atan2(deltaY, deltaX);
	    // The normals face each other along the line between the figure centers, so each end sits
	    // on the side of its figure that faces the other.
	    tail.setNormal(angle);
	    head.setNormal(angle - Math.PI);
	    
	    if (tc != null) {
		tailPt = tail.getPoint(tc);
		headPt = head.getPoint(tc);
	    } else {
		tailPt = tail.getPoint();
		headPt = head.getPoint();
	    }

	    _headPt = headPt;
	    _tailPt = tailPt;
	    
	    deltaX = headPt.getX() - tailPt.getX();
	    deltaY = headPt.getY() - tailPt.getY();
	    angle = Math.atan2(deltaY, deltaX);
	    if (getHeadEnd() != null) {
		getHeadEnd().setNormal(angle + Math.PI);
		getHeadEnd().setOrigin(headPt.getX(), headPt.getY());
		getHeadEnd().getConnection(headPt);
		
	    }
	    if (getTailEnd() != null) {
		getTailEnd().setNormal(angle);
		getTailEnd().setOrigin(tailPt.getX(), tailPt.getY());
		getTailEnd().getConnection(tailPt);
	    }
	    ((Line2D)getPaintedPath().shape).setLine(tailPt, headPt);
	    }
		
	    // Runs after either the line or the two-state arc branch, once the cached points or circle
	    // values are current.
	    repositionLabel();
	    repaint();
    }
    /**
     * Set the angle that this connector should make between its
     * linear connection and its attachments to the source and sink
     * figures. This is only used when the connector is an arc.
     */

    public void setAngle(double angle) {
        // Does not reroute; the new angle takes effect at the next route call.
        _angle = angle;
    }

    public void translate(double x, double y) {
	// Moves only the painted shape. The sites and cached values stay as they were, and the next
	// route recomputes everything from the sites.
	RectangularShape b = _arc.getFrame();
	repaint();
	if (_isArc) {
	    _arc.setFrame(b.getX() + x, b.getY() + y, b.getWidth(), b.getHeight());
	} else {
	    Line2D line = (Line2D)getPaintedPath().shape;
	    line.setLine(line.getX1() + x,line.getY1() + y,
			 line.getX2() + x, line.getY2() + y);
	}
	repaint();
    }
    
    /**
     * Does nothing if the mode is unchanged. Otherwise it swaps the painted shape and reroutes;
     * route reaches the self-loop case through here and stops because _isArc is then true.
     */
    public void setIsArc(boolean isArc) {
	if (isArc != _isArc) {
	    _isArc = isArc;
	    repaint();
	    if (isArc) {
		getPaintedPath().shape = _arc;
	    } else {
		getPaintedPath().shape = _line;
	    }
	    route();		
	}
    }
    
    public void setLabel(String label) {
	// Routes before adding the label so it is placed against current geometry. Routing again
	// afterwards lets a self-loop label get its position, which only route sets.
	this.route();
	super.setLabel(label);
	repositionLabel();
	this.route();
    }

    /**
     * Builds three segments: from the tail ellipse's center to the tail site, along the connector
     * shape flattened with flatness 1, and from the head site into the head ellipse's center. Both
     * end figures must be StateFigures.
     */
    public AnimationPath getAnimationPath() {
	AnimationPath fullPath[] = new AnimationPath[3];
	StateFigure tail = (StateFigure) this.getTailSite().getFigure();
	StateFigure head = (StateFigure) this.getHeadSite().getFigure();
	
	RectangularShape bounds = tail.getEllipseBounds(); 
	Point2D.Double t = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
	Point2D h = this.getTailSite().getPoint();
	
	fullPath[0] = new LineAnimationPath(t, h);
	
	PathIterator p = this.getShape().getPathIterator(null, 1);
	
	fullPath[1] = new PathIteratorAnimationPath(p);
	
	bounds = head.getEllipseBounds();
	h = this.getHeadSite().getPoint();
	t = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
	fullPath[2] = new LineAnimationPath(h, t);
	
	return new CompositeAnimationPath(fullPath);
    }  
}
