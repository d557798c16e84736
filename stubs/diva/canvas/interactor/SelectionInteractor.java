// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.interactor;

import diva.canvas.event.LayerEvent;
import diva.canvas.event.MouseFilter;
import diva.canvas.selection.SelectionModel;
import diva.canvas.selection.SelectionRenderer;

import java.util.Iterator;
import java.util.Vector;

/**
 * The interactor of selectable figures: a press that its selection filter
 * passes selects the figure, and every added interactor whose filter
 * passes the press gets it and the drag and release that follow.
 */
public class SelectionInteractor extends AbstractInteractor {
	private SelectionModel _model;
	private SelectionRenderer _renderer = new SelectionRenderer();
	private MouseFilter _selectionFilter;
	private Vector _interactors = new Vector();
	private Vector _pressed = new Vector();

	public SelectionInteractor(SelectionModel model) {
		_model = model;
	}

	public SelectionModel getSelectionModel() {
		return _model;
	}

	/** Return the renderer that marks the figures of this interactor as selected. */
	public SelectionRenderer getSelectionRenderer() {
		return _renderer;
	}

	public void setSelectionFilter(MouseFilter filter) {
		_selectionFilter = filter;
	}

	public void addInteractor(AbstractInteractor interactor) {
		_interactors.add(interactor);
	}

	public boolean accept(LayerEvent e) {
		if (_selectionFilter == null || _selectionFilter.accept(e)) {
			return true;
		}
		for (Iterator it = _interactors.iterator(); it.hasNext();) {
			if (((AbstractInteractor) it.next()).accept(e)) {
				return true;
			}
		}
		return false;
	}

	public void mousePressed(LayerEvent e) {
		if (_selectionFilter == null || _selectionFilter.accept(e)) {
			_model.addSelection(e.getFigureSource());
		}
		_pressed.clear();
		for (Iterator it = _interactors.iterator(); it.hasNext();) {
			AbstractInteractor interactor = (AbstractInteractor) it.next();
			if (interactor.accept(e)) {
				_pressed.add(interactor);
				interactor.mousePressed(e);
			}
		}
	}

	public void mouseDragged(LayerEvent e) {
		for (Iterator it = _pressed.iterator(); it.hasNext();) {
			((AbstractInteractor) it.next()).mouseDragged(e);
		}
	}

	public void mouseReleased(LayerEvent e) {
		for (Iterator it = _pressed.iterator(); it.hasNext();) {
			((AbstractInteractor) it.next()).mouseReleased(e);
		}
	}
}
