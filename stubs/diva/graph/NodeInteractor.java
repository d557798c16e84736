// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph;

import diva.canvas.Figure;
import diva.canvas.event.MouseFilter;
import diva.canvas.interactor.DragInteractor;
import diva.canvas.interactor.SelectionInteractor;
import diva.canvas.selection.SelectionModel;

import java.awt.event.InputEvent;
import java.awt.geom.Rectangle2D;

/**
 * The interactor of node figures: it selects them, drags them with the
 * left button, their edges following, and hands presses on to the added
 * interactors.
 */
public class NodeInteractor extends SelectionInteractor {
	private DragInteractor _dragInteractor;

	public NodeInteractor(final AbstractGraphController controller, SelectionModel model) {
		super(model);
		_dragInteractor = new DragInteractor() {
			protected void translate(Figure f, double x, double y) {
				Rectangle2D b = f.getBounds();
				controller.getGraphView().placeNodeFigure(f,
						b.getCenterX() + x, b.getCenterY() + y);
			}
		};
		_dragInteractor.setMouseFilter(new MouseFilter(InputEvent.BUTTON1_MASK));
		addInteractor(_dragInteractor);
	}

	public DragInteractor getDragInteractor() {
		return _dragInteractor;
	}
}
