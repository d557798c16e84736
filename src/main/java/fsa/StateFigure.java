/*
 * Draws one state of a finite-state machine on a diva canvas. The state is an outer ellipse, plus
 * an inner ellipse for final states and a small arrowhead tail on the left for initial states,
 * with an optional centred text label. setStateType builds the extra parts when first needed,
 * using the outer ellipse's current bounds. Later paint, stroke, transform and translate calls are
 * applied to each part that exists, so the parts stay aligned. The stroke colour and width come
 * from three classification fields (string portion, touch count and loop portion). touch,
 * resetTouchCount, setStringPortion and setLoopPortion change these fields, and updateColors turns
 * them into a stroke through Colors.
 */
package fsa;

import diva.canvas.AbstractFigure;
import diva.canvas.CanvasComponent;
import diva.canvas.CanvasPane;
import diva.canvas.CanvasUtilities;
import diva.canvas.JCanvas;
import diva.util.java2d.PaintedShape;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

public class StateFigure extends AbstractFigure {
    /**
     * Always present; its bounds are the reference from which the inner ellipse, the tail and the
     * label position are computed.
     */
    private PaintedShape _outsideEllipse;
    /**
     * Null until the type is first set to FINAL_STATE or INITIAL_FINAL_STATE; once created it is
     * kept, even if the type later changes back.
     */
    private PaintedShape _insideEllipse;
    /**
     * Inset of the inner ellipse on each side; a 35 by 35 outer ellipse at the origin gives an
     * inner one at (4, 4), 27 by 27.
     */
    private double _spacing = 4;
    /**
     * Null until the type is first set to INITIAL_STATE or INITIAL_FINAL_STATE; once created it is
     * kept and counted by getBounds whatever the current type.
     */
    private PaintedShape _initialTail = null;
    private TextLayout _label;
    /**
     * Baseline origin of the label, computed once in setLabelString and afterwards shifted only by
     * translate.
     */
    private double _labelx;
    private double _labely;
    private int _stringPortion = Colors.UNKNOWN_PORTION;
    /**
     * Incremented by touch and zeroed by resetTouchCount; each change recomputes the stroke.
     */
    private int _touchCount = 0;
    private int _loopPortion = Colors.UNTOUCHED_LOOP;

    public static final int NORMAL_STATE = 35;
    public static final int INITIAL_STATE = 36;
    public static final int FINAL_STATE = 37;
    public static final int INITIAL_FINAL_STATE = 38;

    private int _stateType = NORMAL_STATE;


    public StateFigure(double x, double y, double width, double height) {
        Ellipse2D.Double ellipse = new Ellipse2D.Double(x, y, width, height);
        _outsideEllipse = new PaintedShape(ellipse);
        _label = null;
    }

    public StateFigure(double x, double y, double width, double height, Paint paint) {
        Ellipse2D.Double ellipse = new Ellipse2D.Double(x, y, width, height);
        _outsideEllipse = new PaintedShape(ellipse, paint);
        _label = null;
    }

    /**
     * The union matters because the tail reaches 5 units left of the ellipse, outside the
     * ellipse's own bounds.
     */
    public Rectangle2D getBounds() {
        if (_initialTail != null) {
            return _outsideEllipse.getBounds().createUnion(_initialTail.getBounds());
        } else {
            return _outsideEllipse.getBounds();
        }
    }

    public Rectangle2D getEllipseBounds() {
        return _outsideEllipse.getBounds();
    }

    public Shape getShape() {
        return _outsideEllipse.shape;
    }

    public int getStateType() {
        return _stateType;
    }

    public Stroke getStroke() {
        return _outsideEllipse.getStroke();
    }

    public Paint getStrokePaint() {
        return _outsideEllipse.strokePaint;
    }

    /**
     * Only the outer ellipse is tested, so a rectangle touching just the tail does not hit the
     * figure.
     */
    public boolean hit(Rectangle2D r) {
        if (! isVisible()) return false;
        return _outsideEllipse.hit(r);
    }

    /**
     * Drawing order is outer ellipse, then tail and/or inner ellipse, then the label on top. The
     * tail and inner ellipse are used without a null check, so the type must have been set through
     * setStateType, which creates them. An unknown type draws only the ellipse and the label.
     */
    public void paint(Graphics2D graphics2D) {
        if (! isVisible()) return;
        _outsideEllipse.paint(graphics2D);
        switch (_stateType) {
        case NORMAL_STATE:
            // do nothing
            break;
        case INITIAL_STATE:
            _initialTail.paint(graphics2D);
            break;
        case FINAL_STATE:
            _insideEllipse.paint(graphics2D);
            break;
        case INITIAL_FINAL_STATE:
            _initialTail.paint(graphics2D);
            _insideEllipse.paint(graphics2D);
            break;
        default:
            // do nothing
        }
        if (_label != null) { _label.draw(graphics2D, (float)_labelx, (float)_labely); }
    }

    /**
     * Reaches only the parts that exist now; parts created later by setStateType do not receive
     * this fill.
     */
    public void setFillPaint(Paint p) {
        _outsideEllipse.fillPaint = p;
        if (_insideEllipse != null) _insideEllipse.fillPaint = p;
        if (_initialTail != null) _initialTail.fillPaint = p;
        repaint();
    }

    public void setStroke(BasicStroke stroke) {
        // Repainting both before and after the change covers the area of the old stroke and that
        // of the new one, which may differ in width.
        repaint();
        _outsideEllipse.stroke = stroke;
        if (_insideEllipse != null) _insideEllipse.stroke = stroke;
        if (_initialTail != null) _initialTail.stroke = stroke;
        repaint();
    }

    public void setStateType(int type) {
        // Repaints the old appearance before the type changes and the new one after, since the
        // tail and inner ellipse may appear.
        repaint();
        _stateType = type;
        switch (type) {
        case NORMAL_STATE:
            // do nothing
            break;
        case INITIAL_STATE:
            if (_initialTail == null) {
                RectangularShape r = _outsideEllipse.getBounds();
                GeneralPath gp = new GeneralPath();
                // The tail is an open chevron: it runs from 5 up and 5 left of the ellipse's
                // leftmost middle point, to that point, to 5 down and 5 left. For a 35 by 35
                // ellipse at the origin this gives (-5, 12.5), (0, 17.5), (-5, 22.5).
                gp.moveTo((float) r.getX() - 5, (float) (r.getY() + r.getHeight() / 2.0 - 5));
                gp.lineTo((float) r.getX(), (float) (r.getY() + r.getHeight() / 2.0));
                gp.lineTo((float) r.getX() - 5, (float) (r.getY() + r.getHeight() / 2.0 + 5));
                _initialTail = new PaintedShape(gp);
            }
            break;
        case FINAL_STATE:
            if (_insideEllipse == null) {
                RectangularShape r = _outsideEllipse.getBounds();
                Ellipse2D.Double ellipse = new Ellipse2D.Double(r.getX() + _spacing, r.getY() + _spacing, r.getWidth() - 2 * _spacing, r.getHeight() - 2 * _spacing);
                _insideEllipse = new PaintedShape(ellipse);
            }
            break;
        case INITIAL_FINAL_STATE:
            {
                // Both parts are built from the same bounds r, taken before either of them exists.
                RectangularShape r = _outsideEllipse.getBounds();
            if (_insideEllipse == null) {
                Ellipse2D.Double ellipse = new Ellipse2D.Double(r.getX() + _spacing, r.getY() + _spacing, r.getWidth() - 2 * _spacing, r.getHeight() - 2 * _spacing);
                _insideEllipse = new PaintedShape(ellipse);
            }
            if (_initialTail == null) {
                GeneralPath gp = new GeneralPath();
                gp.moveTo((float) r.getX() - 5, (float) (r.getY() + r.getHeight() / 2.0 - 5));
                gp.lineTo((float) r.getX(), (float) (r.getY() + r.getHeight() / 2.0));
                gp.lineTo((float) r.getX() - 5, (float) (r.getY() + r.getHeight() / 2.0 + 5));
                _initialTail = new PaintedShape(gp);
            }
            break;
            }
        default:
            // do nothing
        }
        repaint();
    }

    public void setLabelString(String string) {
        // A null or empty string removes the label instead.
        if (string != null && string.length() != 0) {
            CanvasComponent currentParent = getParent();
            // Walks up the parent chain to the enclosing CanvasPane to reach its JCanvas; the
            // figure must already sit under a CanvasPane when this is called.
            while (! (currentParent instanceof CanvasPane)) {
                currentParent = currentParent.getParent();
            }

            CanvasPane canvasPane = (CanvasPane) currentParent;
            JCanvas canvas = canvasPane.getCanvas();
            // The graphics context is needed only for its font render context, so it is disposed
            // as soon as the layout is built.
            Graphics2D graphics2D = (Graphics2D) canvas.getGraphics();
            Font font = canvas.getFont().deriveFont(10.0f);
            FontRenderContext fontRenderContext = graphics2D.getFontRenderContext();
            _label = new TextLayout(string, font, fontRenderContext);
            graphics2D.dispose();
            RectangularShape r = _outsideEllipse.getBounds();
            RectangularShape labelBounds = _label.getBounds();

            // Centres the text box on the ellipse. x is the centre minus half the text width, and
            // y is the baseline, placed at the centre plus half the text height. For an ellipse at
            // the origin of size 35 and text 20 wide and 8 high, the label goes at (7.5, 21.5).
            _labelx = r.getX() + r.getWidth()/2.0 - labelBounds.getWidth()/2.0;
            _labely = r.getY() + r.getHeight()/2.0 + labelBounds.getHeight()/2.0;
        } else {
            _label = null;
        }
        repaint();
    }

    protected void updateColors() {
        // Both setters push the result to every part that exists, so the tail and inner ellipse
        // match the outline.
        setStrokePaint(Colors.getClassificationColor(_stringPortion, _touchCount, _loopPortion));
        setStroke(new BasicStroke(Colors.getClassificationWidth(_stringPortion, _touchCount, _loopPortion)));
        repaint();
    }

    public void resetTouchCount() {
        _touchCount = 0;
	updateColors();
    }

    public void touch() {
        _touchCount++;
	updateColors();
    }

    public void setStringPortion(int newStringPortion) {
        // The new portion replaces the old one only when Colors.canOverwrite allows it; otherwise
        // nothing changes and nothing is repainted.
        if (Colors.canOverwrite(newStringPortion, _stringPortion)) {
	    _stringPortion = newStringPortion;
	    updateColors();
	}
    }

    public void setLoopPortion(int newLoopPortion) {
        // Same rule as setStringPortion, using Colors.canOverwriteLoop for the loop
        // classification.
        if (Colors.canOverwriteLoop(newLoopPortion, _loopPortion)) {
	    _loopPortion = newLoopPortion;
	    updateColors();
	}
    }

    public void setStrokePaint(Paint p) {
        _outsideEllipse.strokePaint = p;
        if (_insideEllipse != null) _insideEllipse.strokePaint = p;
        if (_initialTail != null) _initialTail.strokePaint = p;
        repaint();
    }

    public void transform(AffineTransform affineTransform) {
        repaint();
        // Each existing part is transformed, but the label position is left where it was.
        _outsideEllipse.shape = CanvasUtilities.transform(_outsideEllipse.shape, affineTransform);
        if (_insideEllipse != null) _insideEllipse.shape = CanvasUtilities.transform(_insideEllipse.shape, affineTransform);
        if (_initialTail != null) _initialTail.shape = CanvasUtilities.transform(_initialTail.shape, affineTransform);
        repaint();
    }

    public void translate(double dx, double dy) {
        repaint();
        _outsideEllipse.shape = CanvasUtilities.translate(_outsideEllipse.shape, dx, dy);
        if (_insideEllipse != null) _insideEllipse.shape = CanvasUtilities.translate(_insideEllipse.shape, dx, dy);
        if (_initialTail != null) _initialTail.shape = CanvasUtilities.translate(_initialTail.shape, dx, dy);
	// The label origin moves by the same offset, so the text stays centred on the ellipse.
	_labelx += dx;
	_labely += dy;
        repaint();
    }
}
