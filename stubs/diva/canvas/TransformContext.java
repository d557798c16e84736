// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

/**
 * The transform from a component to the canvas. The stand-in draws every
 * component untransformed, so none has a context of its own.
 */
public class TransformContext {
}
