package fsa.machine;

import java.util.EventListener;

/**
 * Interface used to listen for changes in State.
 * 
 */
public interface StateListener extends EventListener {

    /**
     * Listener should now track the state.
     * 
     * @param event State added event.
     */
    public void stateAdded(StateEvent event);

    /**
     * Listener should stop tracking the state.
     * 
     * @param event State removed event.
     */
    public void stateRemoved(StateEvent event);

    /**
     * Start state has changed.
     * 
     * @param event Start state change event.
     */
    public void startStateChange(StateEvent event);

    /**
     * Final state has changed.
     * 
     * @param event Final state change event.
     */
    public void finalStateChange(StateEvent event);

    /**
     * The description of a state has changed.
     * 
     * @param event Description change event.
     */
    public void stateDescriptionChanged(StateEvent event);

    /**
     * A generic state property has changed.
     * 
     * @param event Property changed event.
     */
    public void statePropertyChanged(StatePropertyEvent event);
}
