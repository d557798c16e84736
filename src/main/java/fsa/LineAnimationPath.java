package fsa;

import java.awt.geom.Point2D;

/**
 * A simple animation path for FigureMovers.  Moves in steps of 5 pixels,
 * in a staight line from one point to another.
 */

public class LineAnimationPath extends AnimationPath {

    private Point2D _dest;      // Destination point
    private Point2D _location;  // Current location

    private int _steps;         // Number of steps to get from start to end
    private int _stepCount;     // Current number of steps taken

    private double _xStep;      // Step taken in the x and y directions
    private double _yStep;

    /**
     * Construct a line animation path from start to end.
     */

    public LineAnimationPath(Point2D start, Point2D end) {
        double distance = start.distance(end);
        // The unit direction times 5 gives a 5-pixel step. Example: (0,0) to (12,0) yields (5,0),
        // (10,0), then exactly (12,0), then null.
        _xStep = (end.getX() - start.getX()) / distance * 5.0;
        _yStep = (end.getY() - start.getY()) / distance * 5.0;
        _stepCount = 0;
        // When start equals end, distance is 0 and the steps are NaN. _steps is 0, so the first
        // call returns the destination and the NaN steps are never used.
        _steps = (int)Math.floor(distance / 5.0);
        // Copies, so setLocation never moves the caller's points.
        _location = new Point2D.Double(start.getX(), start.getY());
        _dest = new Point2D.Double(end.getX(), end.getY());
    }

    /**
     * Return the next point in this animation path, or null if no more are
     * available.
     */

    public Point2D next() {
        if (_stepCount < _steps) {
            _stepCount++;
            _location.setLocation(_location.getX() + _xStep,
                    _location.getY() + _yStep);
            return new Point2D.Double(_location.getX(), _location.getY());
        } else if (_stepCount == _steps) {
            // After the destination is returned, isDone is true and next returns null.
            _stepCount++; // Make sure we don't return to this branch
            return _dest;
        } else {
            return null;
        }
    }

    /**
     * Return true if this animation is done, false otherwise.
     */

    public boolean isDone() {
        return (_stepCount > _steps);
    }

}
