/*
 * Event object that records a transition whose destination changed, together with the state it
 * pointed to before.
 */
package fsa.machine;

import java.util.EventObject;

public class TransitionMovedEvent extends EventObject
{
    private Transition transition;
    private State original;
    
    public TransitionMovedEvent(Object source, Transition trans, State oldState)
    {
        super(source);
        transition = trans;
        original = oldState;
    }
    
    public Transition getTransition()
    {
        return transition;
    }
    
    /**
     * Returns the old destination; the current one is read through
     * getTransition().getDestination().
     */
    public State getOriginalDestination()
    {
        return original;
    }
}
