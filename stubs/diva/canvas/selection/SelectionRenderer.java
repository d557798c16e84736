// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.selection;

import diva.canvas.Figure;
import diva.canvas.FigureDecorator;
import diva.canvas.FigureLayer;

/**
 * Marks a selected figure by wrapping it in a copy of its decorator, which
 * takes the figure's place in the layer and comes to its top, so that its
 * handles can be grabbed. Without a decorator, a selected figure looks as
 * before.
 */
public class SelectionRenderer {
	private FigureDecorator _decorator;

	/** Set the decorator whose copies wrap the selected figures. */
	public void setDecorator(FigureDecorator decorator) {
		_decorator = decorator;
	}

	public void render(Figure f) {
		if (_decorator != null && f.getParent() instanceof FigureLayer) {
			FigureDecorator d = _decorator.newInstance(f);
			FigureLayer layer = (FigureLayer) f.getParent();
			layer.replace(f, d);
			layer.setIndex(0, d);
			d.setChild(f);
		}
	}

	public void derender(Figure f) {
		if (f.getParent() instanceof FigureDecorator) {
			FigureDecorator d = (FigureDecorator) f.getParent();
			if (d.getParent() instanceof FigureLayer) {
				((FigureLayer) d.getParent()).replace(d, f);
			}
		}
	}
}
