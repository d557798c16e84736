// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.selection;

import diva.canvas.GraphicsPane;
import diva.canvas.event.LayerEvent;
import diva.canvas.interactor.AbstractInteractor;
import diva.canvas.interactor.SelectionInteractor;

import java.util.Iterator;
import java.util.Vector;

/** Clears the selections of its interactors on a press on empty canvas. */
public class SelectionDragger extends AbstractInteractor {
	private Vector _interactors = new Vector();

	public SelectionDragger(GraphicsPane pane) {
		pane.getBackgroundEventLayer().addInteractor(this);
	}

	public void addSelectionInteractor(SelectionInteractor interactor) {
		_interactors.add(interactor);
	}

	public void mousePressed(LayerEvent e) {
		for (Iterator it = _interactors.iterator(); it.hasNext();) {
			((SelectionInteractor) it.next()).getSelectionModel().clearSelection();
		}
	}
}
