package fsa.machine;

import java.util.EventObject;

/**
 * Event used to notify that a state has changed.
 * 
 */
public class StateEvent extends EventObject {

    /**
     * State was added.
     */
    public final static int ADDED = 0;

    /**
     * State will be/was removed.
     */
    public final static int REMOVED = 1;

    /**
     * State description has changed.
     */
    public final static int DESCRIPTION = 2;

    /**
     * Start state will/did change.
     */
    public final static int START = 3;

    /**
     * State final status will/did change.
     */
    public final static int FINAL = 4;

    /**
     * State position has changed.
     */
    public final static int POSITION = 5;

    /**
     * Purpose of this event.
     */
    private int type;

    /**
     * State that changed.
     */
    private State state;

    /**
     * Creates a state event for a change in a state.
     * 
     * @param source Object generating the event.
     * @param type Type of event.
     * @param state State that changed.
     */
    public StateEvent(Object source, int type, State state) {
        // EventObject rejects a null source with IllegalArgumentException; StateMachine passes
        // itself.
        super(source);
        // The type is not checked against the constants above; it is stored as given, and
        // StateMachine dispatches on it.
        this.type = type;
        this.state = state;
    }

    /**
     * Method for getting the state that changed.
     * 
     * @return State that changed.
     */
    public State getState() {
        return state;
    }

    /**
     * Returns the type of this state event.
     * 
     * @return Type of event.
     */
    public int getType() {
        return type;
    }
}
