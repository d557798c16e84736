// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * A pane of figure layers: the foreground layer of figures, an overlay
 * layer above it, and behind them the background event layer, which has no
 * figures and takes the presses on empty canvas.
 */
public class GraphicsPane extends CanvasPane {
	/** The painted layers, from the back: the foreground, then the overlay. */
	protected ArrayList _layers = new ArrayList();

	private FigureLayer _foregroundLayer = new FigureLayer();
	private FigureLayer _overlayLayer = new FigureLayer();
	private FigureLayer _backgroundEventLayer = new FigureLayer();
	private FigureLayer _pressedLayer;

	public GraphicsPane() {
		_layers.add(_foregroundLayer);
		_layers.add(_overlayLayer);
		_initNewLayer(_foregroundLayer);
		_initNewLayer(_overlayLayer);
		_initNewLayer(_backgroundEventLayer);
	}

	public FigureLayer getForegroundLayer() {
		return _foregroundLayer;
	}

	public FigureLayer getOverlayLayer() {
		return _overlayLayer;
	}

	public FigureLayer getBackgroundEventLayer() {
		return _backgroundEventLayer;
	}

	/** Make the layer one of this pane's. */
	protected void _initNewLayer(FigureLayer layer) {
		layer.setCanvasPane(this);
	}

	/** Detach the layer from this pane. */
	protected void _nullifyLayer(FigureLayer layer) {
		layer.setCanvasPane(null);
	}

	public void paint(Graphics2D g) {
		for (int i = 0; i < _layers.size(); i++) {
			((FigureLayer) _layers.get(i)).paint(g);
		}
	}

	/**
	 * Offer a press to the layers from the front, the background event layer
	 * last, and send the drag and release to the layer that took it.
	 */
	public void dispatchEvent(MouseEvent e) {
		FigureLayer[] layers = new FigureLayer[_layers.size() + 1];
		for (int i = 0; i < _layers.size(); i++) {
			layers[i] = (FigureLayer) _layers.get(_layers.size() - 1 - i);
		}
		layers[_layers.size()] = _backgroundEventLayer;
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			_pressedLayer = null;
			for (int i = 0; i < layers.length && _pressedLayer == null; i++) {
				if (layers[i].dispatchEvent(e)) {
					_pressedLayer = layers[i];
				}
			}
		} else if (e.getID() == MouseEvent.MOUSE_MOVED) {
			for (int i = 0; i < layers.length; i++) {
				layers[i].dispatchEvent(e);
			}
		} else if (_pressedLayer != null) {
			_pressedLayer.dispatchEvent(e);
		}
	}
}
