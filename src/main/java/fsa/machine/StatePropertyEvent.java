package fsa.machine;

import java.util.EventObject;

/**
 * Event used to notify that the property of a state has changed.
 * 
 */
public class StatePropertyEvent extends EventObject {

    /**
     * State that changed.
     */
    private State state;

    /**
     * Name of the property that changed.
     */
    private String propertyName;

    /**
     * Creates a state property event for a change in a state.
     * 
     * @param source
     *            Object generating the event.
     * @param state
     *            State that changed.
     * @param propertyName
     *            Name of the property that changed.
     */
    public StatePropertyEvent(Object source, State state, String propertyName) {
        super(source);
        this.state = state;
        // Only the property name is carried; listeners read the new value from the state with
        // getProperty.
        this.propertyName = propertyName;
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
     * Method for getting the name of the property that has changed.
     * 
     * @return Name of the property that has changed.
     */
    public String getPropertyName() {
        return propertyName;
    }
}
