/*
 * Event object that carries a transition and an int code saying whether it was added, removed or
 * had its symbols changed.
 */
package fsa.machine;

import java.util.EventObject;

public class TransitionEvent extends EventObject
{
    /**
     * The type codes are plain ints, and the constructor does not check that a given value is one
     * of these three.
     */
    public static final int ADDED = 0;
    public static final int REMOVED = 1;
    public static final int SYMBOLCHANGE = 2;
    
    private int type;
    private Transition transition;
    
    public TransitionEvent(Object source, int type, Transition transition)
    {
        super(source);
        this.type = type;
        this.transition = transition;
    }
    
    public Transition getTransition()
    {
        return transition;
    }
    
    public int getType()
    {
        return type;
    }
}
