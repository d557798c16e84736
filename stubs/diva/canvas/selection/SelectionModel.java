// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.selection;

import diva.canvas.Figure;
import diva.canvas.interactor.SelectionInteractor;

import java.util.Vector;

/**
 * The selected figures. Each is marked by the selection renderer of its
 * interactor while it is selected.
 */
public class SelectionModel {
	/** One figure at a time. */
	public static final int SINGLE_SELECTION = 0;

	/** Any number of figures. */
	private static final int MULTIPLE_SELECTION = 1;

	private Vector _selection = new Vector();
	private int _mode = MULTIPLE_SELECTION;

	public void setSelectionMode(int mode) {
		_mode = mode;
	}

	public void addSelection(Figure f) {
		if (_selection.contains(f)) {
			return;
		}
		if (_mode == SINGLE_SELECTION) {
			clearSelection();
		}
		_selection.add(f);
		if (f.getInteractor() instanceof SelectionInteractor) {
			((SelectionInteractor) f.getInteractor()).getSelectionRenderer().render(f);
		}
	}

	public void clearSelection() {
		Object[] selection = _selection.toArray();
		_selection.clear();
		for (int i = 0; i < selection.length; i++) {
			Figure f = (Figure) selection[i];
			if (f.getInteractor() instanceof SelectionInteractor) {
				((SelectionInteractor) f.getInteractor()).getSelectionRenderer().derender(f);
			}
		}
	}
}
