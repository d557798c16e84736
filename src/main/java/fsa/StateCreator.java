/*
 * Creates a new state in the machine wherever the first mouse button is pressed with shift held,
 * placing it at the press point in layer coordinates.
 */
package fsa;

import diva.canvas.event.LayerEvent;
import diva.canvas.event.MouseFilter;
import diva.canvas.interactor.AbstractInteractor;

import fsa.machine.State;
import fsa.machine.StateMachine;

import java.awt.event.InputEvent;
import java.awt.geom.Point2D;

public class StateCreator extends AbstractInteractor {
    StateMachine _machine;
    FSAGraphPane _graph;
    public StateCreator(StateMachine machine, FSAGraphPane graph) {
        _machine = machine;
        _graph = graph;
        setMouseFilter(new MouseFilter(InputEvent.BUTTON1_MASK,
                InputEvent.SHIFT_MASK));
    }
    public void mousePressed(LayerEvent e) {
        Point2D.Double p = new Point2D.Double(e.getLayerX(), e.getLayerY());
        State state = new State();
        _machine.addState(state);
        // The state is added and positioned before the pane is notified, so any update the pane
        // makes can use its position.
        state.setPosition(p);
        _graph.stateCountChanged();
    }
}
