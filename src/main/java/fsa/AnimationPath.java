/*
 * Abstract source of successive animation points, with a completion flag.
 */
package fsa;

import java.awt.geom.Point2D;

public abstract class AnimationPath {
	public abstract Point2D next();
	public abstract boolean isDone();
}
