/*
 * Moves a red 20-pixel ellipse figure across a diva figure layer, either step by step along an
 * AnimationPath or straight onto a StateFigure's ellipse, and keeps a reference to a State. A path
 * must be set before isDone or step is called. A layer must be set for attach and detach to act,
 * and before demote is called.
 */
package fsa;

import diva.canvas.FigureLayer;
import diva.canvas.toolbox.BasicEllipse;
import diva.canvas.toolbox.BasicFigure;

import fsa.machine.State;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

public class FigureMover {
    AnimationPath _path;
    double _height;
    double _width;
    BasicFigure _figure = new BasicEllipse(0.0, 0.0, 20.0, 20.0,
            Color.red);
    FigureLayer _layer;
    State _state;
    public FigureMover() {
        RectangularShape bounds = _figure.getBounds();
        _height = bounds.getHeight();
        _width = bounds.getWidth();
        _layer = null;
        _state = null;
    }
    public void setPath(AnimationPath p) {
        _path = p;
    }
    public boolean isDone() {
        return _path.isDone();
    }

    /**
     * Translate is relative, so the move is the gap between the figure's current corner and the
     * new one. Subtracting half the size centres the figure on the path point: point (100,50) with
     * size 20 gives corner (90,40).
     */
    public void step() {
        if (!_path.isDone()) {
            RectangularShape bounds = _figure.getBounds();
            Point2D p = _path.next();
            double newX = p.getX() - _width/2;
            double newY = p.getY() - _height/2;
            double changeX = newX - bounds.getX();
            double changeY = newY - bounds.getY();
            _figure.translate(changeX, changeY);
        }
    }
    
    void setLocation(StateFigure f) {
	RectangularShape targetShape = f.getEllipseBounds();
	RectangularShape bounds = _figure.getBounds();
	double width = targetShape.getWidth();
	double height = targetShape.getHeight();
	double newwidth = bounds.getWidth();
	double newheight = bounds.getHeight();
	double midx = (width - newwidth) / 2;
	double midy = (height - newheight) / 2;
	// Moving back to the origin first lets the second translate use absolute target coordinates.
	// midx and midy centre the figure in the target: a 40-wide target and a 20-wide figure give
	// midx 10.
	_figure.translate(-bounds.getX(), -bounds.getY());
	_figure.translate(targetShape.getX() + midx, 
		     targetShape.getY() + midy);
    }
    void setLayer(FigureLayer layer) {
        _layer = layer;
    }
    FigureLayer getLayer() {
        return _layer;
    }
    void attach() {
        if (_layer != null) {
            _layer.add(_figure);
        } 
    }
    void detach() {
        if (_layer != null) {
            _layer.remove(_figure);
        } 
    }
    void setState(State state) {
        _state = state;
    }
    State getState() {
        return _state;
    }

    void setColor(Color color) {
        _figure.setFillPaint(color);
    }
 
    /**
     * Uses _layer with no null check, so setLayer must have been called first.
     */
    void demote() {
	_layer.setIndex(_layer.getFigureCount()-1, _figure);
    } 
}
