// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

/**
 * Something drawn on a canvas, in a tree of parents: a figure, a figure
 * layer or a canvas pane.
 */
public interface CanvasComponent {
	/** Return the component that this one is drawn in, or null. */
	CanvasComponent getParent();

	/**
	 * Return the transform from this component to the canvas. Nothing is
	 * transformed in this stand-in, so every component answers null.
	 */
	TransformContext getTransformContext();

	/** Ask for this component to be painted again. */
	void repaint();

	/** Ask for the given region to be painted again. */
	void repaint(DamageRegion region);
}
