// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.graph;

import diva.canvas.FigureDecorator;
import diva.canvas.interactor.SelectionInteractor;
import diva.canvas.selection.SelectionModel;

/**
 * The interactor of edge figures: it selects them, a selected edge being
 * wrapped in a copy of the prototype decorator, and hands presses on to
 * the added interactors.
 */
public class EdgeInteractor extends SelectionInteractor {
	public EdgeInteractor(AbstractGraphController controller, SelectionModel model) {
		super(model);
	}

	public void setPrototypeDecorator(FigureDecorator decorator) {
		getSelectionRenderer().setDecorator(decorator);
	}
}
