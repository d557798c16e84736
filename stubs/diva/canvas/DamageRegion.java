// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

/**
 * A region of a canvas to be painted again. The stand-in's canvas paints
 * itself whole for any damage, which for the few figures of a machine is
 * quick enough, so a region carries no extent.
 */
public class DamageRegion {
	/** Return the region for the given rectangle of a component. */
	public static DamageRegion createDamageRegion(TransformContext context,
			double x, double y, double width, double height) {
		return new DamageRegion();
	}
}
