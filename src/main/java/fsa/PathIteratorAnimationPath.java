package fsa;

import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * This animation path reads from a PathIterator and uses it as an animation
 * path.  Of course, this will work for pre-set paths, and won't work for
 * real-time paths.  This is used to animate a figure along a transition's
 * path.  Just create a transition's path and call setPath(path.getPathIterator
 * (null, 1.0)).
 */

public class PathIteratorAnimationPath extends AnimationPath {

    private PathIterator _path;
    private double[] _coords;

    public PathIteratorAnimationPath(PathIterator path) {
        // Flattening leaves only straight segments, within 1.0 unit and at most 10 subdivisions,
        // so the first two coordinates are always the segment end point.
        _path = new FlatteningPathIterator(path, 1.0, 10);
        // Six slots is the most currentSegment may write.
        _coords = new double[6];
    }

    public Point2D next() {
        if (!_path.isDone()) {
            // A close segment writes no coordinates, so the previous point is returned again.
            _path.currentSegment(_coords);
            _path.next();
            return new Point2D.Double(_coords[0], _coords[1]);
        } else {
            return null;
        }
    }

    public boolean isDone() {
        return _path.isDone();
    }

}
