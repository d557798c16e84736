/*
 * Decorates a state figure by drawing it and then filling an inset ellipse over it in a chosen
 * paint, which defaults to red. The child must be a StateFigure, since paint casts it to read the
 * state type.
 */
package fsa;

import diva.canvas.DamageRegion;
import diva.canvas.Figure;
import diva.canvas.FigureDecorator;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class StateDecorator extends FigureDecorator {
    private Composite _composite = null;
    private Paint _paint;
    public StateDecorator() {
        super();
        _paint = Color.red;
    }
    public StateDecorator(Paint paint) {
        super();
        _paint = paint;
    }
    public Rectangle2D getBounds() {
        return getChild().getBounds();
    }
    public Paint getPaint() { return _paint; }
    /**
     * Always reports no hit, so the decorator never claims a hit test.
     */
    public boolean hit(Rectangle2D rec) {
        return false;
    }
    public FigureDecorator newInstance(Figure f) {
        return new StateDecorator(_paint);
    }
    public void paint(Graphics2D g) {
        getChild().paint(g);
        g.setPaint(_paint);
        Rectangle2D bounds = getChild().getBounds();
        int type = ((StateFigure)getChild()).getStateType();
        double newx, newy;
        // These state types leave extra room on the left of the ellipse
        if (type == StateFigure.INITIAL_STATE ||
                type == StateFigure.INITIAL_FINAL_STATE)
            newx = 5;
        else 
            newx = 0;
        // The fill is inset 4 on each side, plus 5 more on the left for initial states. For an
        // initial state with bounds x 10 and width 40, this gives x 19.5 and width 27.
        double x = bounds.getX() + 4 + newx + .5;
        double y = bounds.getY() + 4 + .5;
        double width = bounds.getWidth() - 8 - newx;
        double height = bounds.getHeight() - 8;
        Shape shape = new Ellipse2D.Double(x, y, width, height);
        g.fill(shape);
    }
    public void repaint(DamageRegion region) {
        repaint();
    }
    /**
     * The damage region covers the child's full bounds, which are also this decorator's bounds.
     */
    public void repaint() {
        Rectangle2D bounds = getChild().getBounds();
        double x = bounds.getX();
        double y = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        getParent().repaint(DamageRegion.createDamageRegion(
                getTransformContext(), x, y, width, height));
    }
}
