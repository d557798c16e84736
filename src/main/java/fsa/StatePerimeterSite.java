package fsa;

import diva.canvas.AbstractSite;
import diva.canvas.Figure;

import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

/** A site on the circular perimeter of a state figure, located at an angle
 * from the center of the figure. The bounds of the figure are not cached.
 */
public class StatePerimeterSite extends AbstractSite {
    /** The angle from center of the figure to the point on the perimeter
     *	where this site lies. Set in the constructor from the source point.
     */
    private double _angle;

    /** The site ID. Set in the constructor. */
    private int _id;

    /** The parent figure. Set in the constructor, never changes
     */
    private Figure _parentFigure;

    /** Create a new site with the given figure and ID. The initial angle is
     * derived from the given source point and the center of the figure.
     */
    public StatePerimeterSite(Figure f, int id, double sourceX, double sourceY) {
        _parentFigure = f;
        _id = id;
        RectangularShape r = f.getBounds();
        // The angle is the direction from the source point toward the figure's center, in the
        // range -PI to PI.
        _angle = Math.atan2(r.getCenterY() - sourceY, r.getCenterX() - sourceX);

    }

    /** Get the figure that this site is anchored to.
     */
    public Figure getFigure() {
        return _parentFigure;
    }

    /** Get the ID of this site.
     */
    public int getID() {
        return _id;
    }

    /** Return the current position of the center of the site.  This is used to
     * compute the attachment point for the connector between this site and
     * another site.  This must return the same value each time it is called
     * until the figure's transform is changed.
     * @return The current position of the center of the site.
     */
    public Point2D getPoint() {
        RectangularShape r = _parentFigure.getBounds();
        double centerX = r.getCenterX();
        double centerY = r.getCenterY();
        // The radius comes from the height, so the bounds are treated as a circle. For bounds
        // 0,0,35,35 and angle 0 the point is (35,17.5).
        double radius = r.getHeight() / 2;

        double x = centerX + radius * Math.cos(_angle);
        double y = centerY + radius * Math.sin(_angle);

        return new Point2D.Double(x, y);
    }

    /** Return the X position of the center of the site. This is used to
     * compute the attachment point for the connector between this site and
     * another site. This must return the same value each time it is called
     * until the figure's transform is changed.
     */
    public double getX() {
        return getPoint().getX();
    }

    /** Return the Y position of the center of the site. This is used to
     * compute the attachment point for the connector between this site and
     * another site. This must return the same value each time it is called
     * until the figure's transform is changed.
     */
    public double getY() {
        return getPoint().getY();
    }

    /** Set the normal direction of the site from the center of the figure,
     * in radians, normalized to the range -PI to PI.
     */
    public void setNormal(double phi) {
        // An unchanged angle returns before the wrapping loops run.
        if (phi == _angle) {
            return;
        }

        // Whole turns are removed, so 3PI/2 becomes -PI/2. Large inputs take one loop pass per
        // turn.
        while (phi > Math.PI) {
            phi -= Math.PI * 2;
        }

        while (phi < -Math.PI) {
            phi += Math.PI * 2;
        }

        _angle = phi;

    }

    public double getNormal() {
        return _angle;
    }
}
