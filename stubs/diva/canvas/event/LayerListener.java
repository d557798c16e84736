// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.event;

/** A listener to the presses, drags and releases on a layer. */
public interface LayerListener {
	void mousePressed(LayerEvent e);

	void mouseDragged(LayerEvent e);

	void mouseReleased(LayerEvent e);
}
