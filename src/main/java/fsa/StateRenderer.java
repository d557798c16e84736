/*
 * Builds the canvas figure for each state node: a StateFigure at the origin, filled and stroked
 * with the configured paints. The defaults are white, black and size 35 unless the three-argument
 * constructor gives others.
 */
package fsa;

import diva.canvas.Figure;
import diva.graph.NodeRenderer;
import diva.graph.model.Node;

import java.awt.Color;
import java.awt.Paint;

public class StateRenderer implements NodeRenderer {
    private Paint _fillPaint = Color.white;
    private Paint _strokePaint = Color.black;

    private double _size = 35;

    public StateRenderer() {
    }

    public StateRenderer(Paint fillPaint, Paint strokePaint, double size) {
        _fillPaint = fillPaint;
	_strokePaint = strokePaint;
	_size = size;
    }

    public Paint getFillPaint() {
        return _fillPaint;
    }

    public Paint getStrokePaint() {
        return _strokePaint;
    }

    public Figure render(Node n) {
        // Width and height both equal _size, so the ellipse is a circle; the setters affect only
        // figures rendered afterwards.
        StateFigure f = new StateFigure(0, 0, _size, _size);
	f.setFillPaint(_fillPaint);
	f.setStrokePaint(_strokePaint);

        return f;
    }

    public void setFillPaint(Paint p) {
        _fillPaint = p;
    }

    public void setStrokePaint(Paint p) {
        _strokePaint = p;
    }
}
