/*
 * Callback interface that hears about transitions being added, removed or moved, and about their
 * symbol sets changing.
 */
package fsa.machine;

import java.util.EventListener;

public interface TransitionListener extends EventListener
{
    public void transitionAdded(TransitionEvent event);
    public void transitionRemoved(TransitionEvent event);
    /**
     * A move has its own event type, which also carries the previous destination.
     */
    public void transitionMoved(TransitionMovedEvent event);
    public void transitionSymbolsChanged(TransitionEvent event);
}
