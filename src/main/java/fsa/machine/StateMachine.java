package fsa.machine;

import fsa.SymbolAdapter;
import fsa.SymbolChangeException;
import fsa.SymbolEvent;
import fsa.SymbolSet;
import fsa.SymbolUser;
import fsa.VetoableSymbolEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A state machine representing a Finite State Automaton.
 * 
 */
public class StateMachine implements Serializable {

    /**
     * Contains entries for each symbol in the alphabet.
     */
    private SymbolSet alphabet;

    /**
     * Map of symbols to reference counts.
     */
    private HashMap refCounts;

    /**
     * Stores all the transitions in the state machine keyed by the transition
     * key.
     */
    private HashMap transitions;

    /**
     * Stores all the states in the state machine.
     */
    private HashSet states;

    /**
     * Stores the transition function by a key of generated from the starting
     * state and character of the transition. The entry is a Set of corresponding
     * transitions. This structure is used for quick access to the transitions
     * when the next step of the state machine is being calculated.
     */
    private HashMap function;

    /**
     * Transitions organized by source state.
     */
    private HashMap sources;

    /**
     * Transitions organized by destination.
     */
    private HashMap destinations;

    /**
     * Adapters that listen for symbol changes of the transitions.
     */
    private HashMap symbolAdapters;

    /**
     * Reference to the start state for this state machine.
     */
    private State startState;

    /**
     * State counter, reset to zero by reset.
     */
    private int stateNum = 0;

    /**
     * The empty symbol is stored statically.
     */
    public static final Character EMPTY_SYMBOL = new Character('\u03B5');

    /**
     * Default (empty) state set that is returned with transition function
     * queries when there are no transitions for the symbols.
     */
    private static final HashSet empty_set = new HashSet();

    /**
     * Listeners for specific states or transitions. The set of listeners is
     * stored with the state or the transition key as key.
     */
    private HashMap specificListeners;

    /**
     * Registered listeners who will receive events regardless of the state
     * causing the change.
     */
    private HashSet transitionListeners;

    /**
     * Listeners that receive all state events.
     */
    private HashSet stateListeners;

    /**
     * Description of the state machine.
     */
    private String description;

    /**
     * Create a state machine containing an alphabet of symbols.
     */
    public StateMachine() {
        refCounts = new HashMap();
        alphabet = new SymbolSet(this);
        states = new HashSet();
        transitions = new HashMap();
        function = new HashMap();
        sources = new HashMap();
        destinations = new HashMap();
        startState = null;
        try {
            // The empty symbol goes in before the alphabet listener is registered, so
            // alphabetSymbolsAdded never runs for it and its count is created here by hand. Every
            // machine therefore starts with the empty symbol in its alphabet.
            alphabet.addSymbol(EMPTY_SYMBOL);
            ReferenceCount rc = new ReferenceCount(EMPTY_SYMBOL);
            refCounts.put(EMPTY_SYMBOL, rc);
        } catch (SymbolChangeException e) {
            System.err.println("This shouldn't have happened!");
            e.printStackTrace();
        }
        // Handlers: veto addition, added, veto removal, removed.
        SymbolAdapter adapter = new SymbolAdapter(this,
                null, "alphabetSymbolsAdded",
                "requestAlphabetSymbolRemoval", "alphabetSymbolsRemoved");
        // From here on, added alphabet symbols get a count, and removal is vetoed while any
        // transition uses a symbol. The null handler means additions are never vetoed.
        alphabet.addSymbolListener(adapter);
        specificListeners = new HashMap();
        symbolAdapters = new HashMap();
        transitionListeners = new HashSet();
        stateListeners = new HashSet();
    }

    /**
     * Listens for symbols added to the alphabet. Creates a reference count for
     * each symbol in the alphabet.
     * 
     * @param e
     *            Event containing symbols added to the alphabet.
     */
    public void alphabetSymbolsAdded(SymbolEvent e) {
        // A symbol that already has a count gets a fresh one at zero, which drops the references
        // recorded so far.
        Iterator symbols = e.getSymbols();
        while (symbols.hasNext()) {
            Character c = (Character) symbols.next();
            ReferenceCount rc = new ReferenceCount(c);
            refCounts.put(c, rc);
        }
    }

    /**
     * Listens for requests to remove symbols from the alphabet. Each request is
     * checked against the reference count, if the symbol is in use, removal is
     * vetoed.
     * 
     * @param e
     *            Event requesting removal of a symbol in the alphabet.
     */
    public void requestAlphabetSymbolRemoval(VetoableSymbolEvent e) {
        // One symbol in use vetoes the whole request. The loop stops at the first one, so the
        // message names only that symbol. Symbols without a count are never vetoed.
        Iterator symbols = e.getSymbols();
        while (symbols.hasNext()) {
            Character c = (Character) symbols.next();
            ReferenceCount rc = (ReferenceCount) refCounts.get(c);
            if (rc != null && rc.getCount() > 0) {
                e.veto("The symbol " + c
                        + " is being used and cannot be removed"
                        + " from the alphabet.");
                break;
            }
        }
    }

    /**
     * Listens for notification that symbols have been removed from the alphabet.
     * 
     * @param e
     *            Event listing symbols that have been removed.
     */
    public void alphabetSymbolsRemoved(SymbolEvent e) {
        Iterator symbols = e.getSymbols();
        while (symbols.hasNext()) {
            Object o = symbols.next();
            // A symbol without a count is ignored by symbolInUse. Adding it to a transition later
            // would fail on the null count.
            refCounts.remove(o);
        }
    }

    /**
     * Get the symbol set for this machine.
     * 
     * @return The alphabet for this machine.
     */
    public SymbolSet getAlphabet() {
        return alphabet;
    }

    /**
     * Check to see if a symbol is currently used in a state machine.
     * 
     * @param c
     *            Symbol to check on.
     * @return true if the symbol is being used in the state machine.
     */
    public boolean symbolInUse(Character c) {
        // A symbol outside the alphabet has no count and reports false.
        ReferenceCount rc = (ReferenceCount) refCounts.get(c);
        if (rc != null) {
            return rc.getCount() > 0;
        }
        return false;
    }

    /**
     * Add a state to this state machine.
     * 
     * @param s
     *            State to be added.
     */
    public void addState(State s) {
        // A state whose id is already present is ignored and no event fires. The owner is set
        // before ADDED, so listeners already see it attached.
        if (!states.contains(s)) {
            states.add(s);
            s.setOwner(this);
            fireStateEvent(s, StateEvent.ADDED);
        }
    }

    /**
     * Remove a state from the state machine. Any transitions from or to the
     * state are removed first.
     * 
     * @param s
     *            State to be removed.
     */
    public void removeState(State s) {
        if (states.contains(s)) {
            if (s.isStartState()) {
                // This must happen while the state is still owned, because State.setStartState
                // does nothing once the owner is cleared. It also fires START before the state
                // leaves.
                s.setStartState(false);
            }
            if (sources.containsKey(s)) {
                HashSet t = (HashSet) sources.get(s);
                // Iterate over a copy because removeTransition removes from this very set; the
                // live iterator would fail.
                HashSet t1 = (HashSet) t.clone();
                for (Iterator it = t1.iterator(); it.hasNext();) {
                    removeTransition((Transition) it.next());
                }
            }
            if (destinations.containsKey(s)) {
                HashSet t = (HashSet) destinations.get(s);
                // A self-loop is in both sets. When it comes up a second time, its key is already
                // gone and removeTransition does nothing.
                HashSet t1 = (HashSet) t.clone();
                for (Iterator it = t1.iterator(); it.hasNext();) {
                    removeTransition((Transition) it.next());
                }
            }
            states.remove(s);
            // The owner is cleared before REMOVED fires, so listeners see the state detached and
            // not the start state.
            s.setOwner(null);
            // Listeners registered for this state still receive REMOVED. They stay registered
            // until removeStateListeners is called.
            fireStateEvent(s, StateEvent.REMOVED);
        }
    }

    /**
     * Callback that is used to initiate a final state change event (called by
     * state). If the state is owned by this StateMachine, a final state change
     * event is sent to the listeners.
     * 
     * @param s
     *            State that changed.
     */
    protected void finalStateChange(State s) {
        // States that were never added, or were already removed, produce no event. The description
        // and position callbacks below apply the same rule.
        if (states.contains(s)) {
            fireStateEvent(s, StateEvent.FINAL);
        }
    }

    /**
     * Notify listeners that a description change has occurred. The state must be
     * present in the state machine.
     * 
     * @param s
     *            State that changed.
     */
    protected void stateDescriptionChange(State s) {
        if (states.contains(s)) {
            fireStateEvent(s, StateEvent.DESCRIPTION);
        }
    }

    /**
     * Notify listeners of a state position change. The state must be present
     * in the state machine.
     * 
     * @param s
     *            State that changed.
     */
    protected void statePositionChange(State s) {
        if (states.contains(s)) {
            fireStateEvent(s, StateEvent.POSITION);
        }
    }

    /**
     * Fire a state property change event.
     * 
     * @param s
     *            State that changed.
     * @param propertyName
     *            Name of the property that has changed.
     */
    protected void statePropertyChange(State s, String propertyName) {
        // Unlike the callbacks above, this fires without checking that the state belongs to this
        // machine.
        fireStatePropertyEvent(s, propertyName);
    }

    /**
     * Add a transition between two states. The states must already be added
     * to the state machine.
     * 
     * @param t
     *            Transition to be added.
     */
    public void addTransition(Transition t)
    {
        // The key comes from source and destination, so there is at most one transition per
        // ordered pair. A second transition for the same pair is ignored, and its symbols are not
        // merged. Neither endpoint is checked against the states here.
        if (!transitions.containsKey(t.getKey())) {
            transitions.put(t.getKey(), t);
            addToHashedSet(sources, t.getSource(), t);
            addToHashedSet(destinations, t.getDestination(), t);
            Iterator symbols = t.getSymbolSet().getSymbols();
            while (symbols.hasNext()) {
                Character c = (Character) symbols.next();
                addToHashedSet(function, t.functionKey(c), t);
                ReferenceCount rc = (ReferenceCount) refCounts.get(c);
                // Every symbol must already have a count, which means it is in the alphabet.
                // Otherwise rc is null and this throws NullPointerException.
                rc.incrementCount();
            }

            // The adapter is registered only after the current symbols were counted, so they are
            // not counted twice. Later symbol edits go through the handlers named here.
            SymbolAdapter adapter = new SymbolAdapter(this,
                    // Adapter for symbol changes on the transition.
                    // Optionally veto addition.
                    "requestTransitionSymbolAddition",
                    // Respond to addition.
                    "transitionSymbolsAdded",
                    // No veto on removal.
                    null,
                    // Respond to removal.
                    "transitionSymbolsRemoved");
            t.getSymbolSet().addSymbolListener(adapter);
            // Stored by key so removeTransition can unregister this same adapter.
            symbolAdapters.put(t.getKey(), adapter);

            // The owner is set before ADDED fires, so listeners see the transition attached.
            t.setOwner(this);
            fireTransitionEvent(TransitionEvent.ADDED, t);
        }
    }

    /**
     * Removes a transition between two states.
     * 
     * @param t
     *            Transition to remove.
     */
    public void removeTransition(Transition t) {
        // Only the key is looked up, but the sets, symbols and adapter below are all handled
        // through t. The object passed should be the one that was added.
        if (transitions.containsKey(t.getKey())) {
            transitions.remove(t.getKey());
            removeFromHashedSet(sources, t.getSource(), t);
            removeFromHashedSet(destinations, t.getDestination(), t);
            SymbolAdapter adapter = (SymbolAdapter) symbolAdapters.get(t
                    .getKey());
            symbolAdapters.remove(t.getKey());
            // The listener is detached first. Symbol edits on a removed transition then no longer
            // change this machine's counts or function map.
            t.getSymbolSet().removeSymbolListener(adapter);
            Iterator symbols = t.getSymbolSet().getSymbols();
            while (symbols.hasNext()) {
                Character c = (Character) symbols.next();
                removeFromHashedSet(function, t.functionKey(c), t);
                ReferenceCount rc = (ReferenceCount) refCounts.get(c);
                rc.decrementCount();
            }
            t.setOwner(null);
            fireTransitionEvent(TransitionEvent.REMOVED, t);
        }
    }

    /**
     * Add a value to a set stored in a HashMap. Insure that a hash map contains
     * only unique values in a set of value for a key.
     * 
     * @param map
     *            The Map to be updated
     * @param tag
     *            The key of the set the value is to be added to
     * @param value
     *            The value to be added
     */
    protected void addToHashedSet(HashMap map, Object tag, Object value) {
        Set set;
        if (map.containsKey(tag)) {
            set = (Set) map.get(tag);
        } else {
            set = new HashSet();
            map.put(tag, set);
        }
        // Sets are created on first use; adding a value already present changes nothing.
        set.add(value);
    }

    /**
     * Remove a value from a key in a hash map containing sets of unique values.
     */
    protected void removeFromHashedSet(HashMap map, Object tag, Object value) {
        if (map.containsKey(tag)) {
            Set set = (Set) map.get(tag);
            set.remove(value);
            // Empty sets are dropped so that containsKey means at least one value. The maps also
            // keep no keys for removed states or transitions.
            if (set.size() == 0) {
                map.remove(tag);
            }
        }
    }

    /**
     * Requests changes to the symbols for a transition are checked here. The
     * symbols can not be added unless they have already been added to the
     * alphabet.
     * 
     * @param e
     *            SymbolEvent caused by the transition
     */
    public void requestTransitionSymbolAddition(VetoableSymbolEvent e) {
        // Only alphabet membership is checked. The first missing symbol vetoes the whole addition
        // and is the only one named.
        Iterator symbols = e.getSymbols();
        while (symbols.hasNext()) {
            Character c = (Character) symbols.next();
            if (!alphabet.contains(c)) {
                e.veto(c + " not in alphabet");
                break;
            }
        }
    }

    /**
     * A response to a SymbolEvent for tracking changes in the symbols for a
     * transition. This response is made after the symbols have been added to the
     * transition.
     * 
     * @param e
     *            SymbolEvent caused by the transition
     */
    public void transitionSymbolsAdded(SymbolEvent e) {
        Iterator symbols = e.getSymbols();
        // The event source is the transition's symbol set, and its owner is the transition itself.
        Transition t = (Transition) ((SymbolUser) e.getSource()).getOwner();
        while (symbols.hasNext()) {
            Character c = (Character) symbols.next();
            ReferenceCount rc = (ReferenceCount) refCounts.get(c);
            // Mirrors addTransition: each added symbol gains one reference and one function entry
            // for this transition.
            rc.incrementCount();
            addToHashedSet(function, t.functionKey(c), t);
        }
        fireTransitionEvent(TransitionEvent.SYMBOLCHANGE, t);
    }

    /**
     * A response to a SymbolEvent for tracking changes in the symbols for a
     * transition. This response is made after the symbols have been removed from
     * the transition.
     * 
     * @param e
     *            SymbolEvent caused by the transition
     */
    public void transitionSymbolsRemoved(SymbolEvent e) {
        Iterator symbols = e.getSymbols();
        Transition t = (Transition) ((SymbolUser) e.getSource()).getOwner();
        while (symbols.hasNext()) {
            Character c = (Character) symbols.next();
            ReferenceCount rc = (ReferenceCount) refCounts.get(c);
            // Mirrors removeTransition. Counts and function entries stay in step with the
            // transition's current symbols.
            rc.decrementCount();
            removeFromHashedSet(function, t.functionKey(c), t);
        }
        fireTransitionEvent(TransitionEvent.SYMBOLCHANGE, t);
    }

    /**
     * Compares for equality two state machines.
     * 
     * @param o
     *            object for comparison
     * @return true if the machines are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof StateMachine) {
            StateMachine sm = (StateMachine) o;
            // Listeners, start state, description and reference counts are ignored. States compare
            // by id and transitions by key, and stateNum is only ever zero after reset.
            return (alphabet.equals(sm.alphabet)
                    && transitions.equals(sm.transitions)
                    && states.equals(sm.states)
                    && function.equals(sm.function) && stateNum == sm.stateNum);
        }
        return false;
    }

    /**
     * Calculates the transition function of the state machine for a given state
     * and character. Determine set of Transitions that contain a transition
     * function for the start state and character specified.
     * 
     * @param s
     *            the start state for the transition
     * @param c
     *            the character to be consumed in the transition
     * @return an Iterator of the set of transition functions
     */
    public Iterator transitionFunction(State s, Character c) {
        // No entry means no move on this symbol, and the caller gets an empty iterator rather than
        // null.
        String key = Transition.generateFunctionKey(s, c);
        HashSet t = (HashSet) function.get(key);
        if (t == null) {
            // The shared empty set is cloned so that no caller can reach the static instance
            // through its iterator.
            return ((HashSet) empty_set.clone()).iterator();
        }
        // Iterates a snapshot, so the caller may change transitions meanwhile. remove() on this
        // iterator throws UnsupportedOperationException.
        return Arrays.asList(t.toArray()).iterator();
    }

    /**
     * Used to obtain an iterator for all the states of the state machine.
     * 
     * @return an Iterator of all the states of the state machine
     */
    public Iterator getStates() {
        // Snapshot as above, in HashSet order, not creation order.
        return Arrays.asList(states.toArray()).iterator();
    }

    public int getNumberOfStates() {
        return states.size();
    }

    /**
     * Used to obtain an iterator for all the transitions of the state machine
     * 
     * @return an Iterator of all the transitions of the state machine
     */
    public Iterator getTransitions() {
        // Snapshot of the transitions, in no fixed order.
        return Arrays.asList(transitions.values().toArray()).iterator();
    }

    /**
     * Get the iterator of all transitions starting from a given state.
     * 
     * @param s
     *            State for which to obtain an iterator
     * @return an iterator of transitions starting from s.
     */
    public Iterator getTransitionsStartingFrom(State s) {
        HashSet t = (HashSet) sources.get(s);
        if (t != null) {
            // A copy, so removing through this iterator does not touch the machine.
            return ((HashSet) t.clone()).iterator();
        } else {
            return ((HashSet) empty_set.clone()).iterator();
        }
    }

    /**
     * Used to access the start state of the state machine.
     * 
     * @return the start state
     */
    public State getStartState() {
        return this.startState;
    }

    /**
     * Queries all states to find final states.
     * 
     * @return Iterator over all final states in the State Machine.
     */
    public Iterator getFinalStates() {
        // States are scanned each call; the order follows the state set.
        ArrayList finalStates = new ArrayList();
        Iterator states = this.getStates();
        while (states.hasNext()) {
            State s = (State) states.next();
            if (s.isFinalState())
                finalStates.add(s);
        }
        return finalStates.iterator();
    }

    /**
     * Sets the start state for the state machine. The state must belong to
     * this machine or be null; the former and the new start state are both
     * reported to the listeners.
     * 
     * @param s
     *            the state to be set as the start state.
     */
    public void setStartState(State s) {
        // Nothing happens when s is already the start state, or when it is neither null nor a
        // member. Null clears the start state.
        if (s != startState
                && ((s == null) || (states.contains(s)))) {
            State oldStartState = startState;
            startState = s;

            if (oldStartState != null) {
                // Both events fire after the field changes, old state first. Example: moving from
                // A to B fires START for A, which now reports false, then for B, which reports
                // true.
                fireStateEvent(oldStartState, StateEvent.START);
            }
            if (startState != null) {
                fireStateEvent(startState, StateEvent.START);
            }
        }
    }

    /**
     * Tests whether a transition exists between two states.
     * 
     * @param from
     *            the source state of the transition
     * @param to
     *            the destination state of the transition
     * @return true if a transition exists between from and to; false otherwise
     */
    public boolean transitionExists(State from, State to) {
        // One transition per ordered pair makes this a single key lookup; from == to asks about a
        // self-loop.
        String key = Transition.generateKey(from, to);
        return transitions.containsKey(key);
    }

    /**
     * Get a transition existing between two states.
     * 
     * @param from
     *            the source state of the transition
     * @param to
     *            the destination state of the transition
     * @return the transition between from and to or null
     *         if it doesn't exist
     */
    public Transition getTransition(State from, State to) {
        String key = Transition.generateKey(from, to);
        return (Transition) transitions.get(key);
    }

    /**
     * Determine if this state machine is deterministic.
     * 
     * @return true if the state machine is deterministic, false if
     *         non-deterministic.
     */
    public boolean isDeterministic() {
        /* The state machine is deterministic iff: */
        /* 1. there are no transitions on empty chars and */
        /* 2. every state in the machine has at most one transition defined */
        /* for every input character */
        /* Condition 1. */
        ReferenceCount rc = (ReferenceCount) refCounts.get(EMPTY_SYMBOL);
        // Any transition carrying the empty symbol makes the machine nondeterministic, whatever
        // its other symbols.
        if (rc.getCount() > 0) {
            return false;
        }
        /* Condition 2. */
        Collection values = function.values();
        Iterator it = values.iterator();
        while (it.hasNext()) {
            HashSet set = (HashSet) it.next();
            // More than one transition under one state-and-symbol key means two destinations on
            // the same input. A missing entry still counts as deterministic.
            if (set.size() > 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set the description of the state machine.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the description of the state machine.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Add a listener that is listening for changes to particular state. Register
     * a listener for changes that affect this particular state.
     * 
     * @param listener
     *            Listener for state events.
     * @param s
     *            State listened for specifically.
     * @see #removeStateListener
     */
    public synchronized void addStateListener(StateListener listener, State s) {
        // State keys and transition-key strings share this map. A State never equals a String, so
        // the two kinds do not collide.
        addToHashedSet(specificListeners, s, listener);
    }

    /**
     * Remove a listener that is listening for changes to particular state.
     * Remove a listener for changes that affect this particular State.
     * 
     * @param listener
     *            StateEvent listener.
     * @param s
     *            State object.
     * @see #addStateListener
     */
    public synchronized void removeStateListener(StateListener listener,
            State s) {
        removeFromHashedSet(specificListeners, s, listener);
    }

    /**
     * Add a listener that is listening for all state events. Register a listener
     * for all state events.
     * 
     * @param listener
     *            StateEvent listener.
     * @see #removeStateListener
     */
    public synchronized void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Remove a listener that is listening for all state events.
     * 
     * @param listener
     *            StateListener listener to be removed.
     * @see #addStateListener
     */
    public synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Clean up all listeners for the State. This cleanup method should be called
     * before the State is destroyed. It immediately removes all references to
     * this State.
     * 
     * @param s
     *            State whose listeners must be deleted.
     */
    public synchronized void removeStateListeners(State s) {
        // Drops every listener registered for this state at once; general state listeners stay.
        specificListeners.remove(s);
    }

    /**
     * Fire the appropriate state event to the state and everyone listening to
     * all state events.
     * 
     * @param s
     *            State object.
     * @param type
     *            Type of event.
     */
    private void fireStateEvent(State s, int type) {
        StateEvent event = new StateEvent(this, type, s);

        // Create a union of these two sets, then
        // iterate over the union.
        ArrayList l = new ArrayList();
        // Listeners are copied under the lock and called outside it. A listener may then register
        // or remove listeners, or call back into the machine, during dispatch.
        synchronized (this) {
            // If there are listeners for this state, add
            // them.
            if (specificListeners.containsKey(s)) {
                // The copy is a list, not a set, so a listener registered both for this state and
                // generally is notified twice.
                l.addAll((Collection) specificListeners.get(s));
            }
            // Always add the general state listeners
            l.addAll(stateListeners);
        }
        Iterator it = l.iterator();
        // Notify all the listeners.
        while (it.hasNext()) {
            StateListener listener = (StateListener) it.next();
            switch (type) {
            case StateEvent.ADDED:
                listener.stateAdded(event);
                break;
            case StateEvent.REMOVED:
                listener.stateRemoved(event);
                break;
            case StateEvent.START:
                listener.startStateChange(event);
                break;
            case StateEvent.FINAL:
                listener.finalStateChange(event);
                break;
            case StateEvent.DESCRIPTION:
                listener.stateDescriptionChanged(event);
                break;
            }
        }
    }

    /**
     * Add a listener that is listening for changes to particular transition.
     * Register a listener for changes that affect this particular transition.
     * 
     * @param listener
     *            Listener for transition events.
     * @param from
     *            State of origin for the transition.
     * @param to
     *            State of destination for the transition.
     * @see #removeTransitionListener
     */
    public synchronized void addTransitionListener(
            TransitionListener listener, State from, State to) {
        String key = Transition.generateKey(from, to);
        // May be registered before the transition exists. It fires once a transition with this key
        // is added.
        addToHashedSet(specificListeners, key, listener);
    }

    /**
     * Add a listener that is listening for changes to particular transition.
     * Register a listener for changes that affect this particular transition.
     * 
     * @param listener
     *            Listener for transition events.
     * @param t
     *            Transition object.
     * @see #removeTransitionListener
     */
    public synchronized void addTransitionListener(
            TransitionListener listener, Transition t) {
        addToHashedSet(specificListeners, t.getKey(), listener);
    }

    /**
     * Remove a listener that is listening for changes to particular transition.
     * Remove a listener for changes that affect this particular transition.
     * 
     * @param listener
     *            Listener for transition events.
     * @param from
     *            State of origin for the transition.
     * @param to
     *            State of destination for the transition.
     * @see #addTransitionListener
     */
    public synchronized void removeTransitionListener(
            TransitionListener listener, State from, State to) {
        String key = Transition.generateKey(from, to);
        removeFromHashedSet(specificListeners, key, listener);
    }

    /**
     * Remove a listener that is listening for changes to particular transition.
     * Remove a listener for changes that affect this particular transition.
     * 
     * @param listener
     *            Listener for transition events.
     * @param t
     *            Transition object.
     * @see #addTransitionListener
     */
    public synchronized void removeTransitionListener(
            TransitionListener listener, Transition t) {
        removeFromHashedSet(specificListeners, t.getKey(), listener);
    }

    /**
     * Add a listener that is listening for all transition events. Register a
     * listener for all events.
     * 
     * @param listener
     *            TransitionListener listener to be added.
     * @see #removeTransitionListener
     */
    public synchronized void addTransitionListener(
            TransitionListener listener) {
        transitionListeners.add(listener);
    }

    /**
     * Remove a listener that is listening for all transition events. Remove a
     * listener for all events.
     * 
     * @param listener
     *            TransitionListener listener to be removed.
     * @see #addTransitionListener
     */
    public synchronized void removeTransitionListener(
            TransitionListener listener) {
        transitionListeners.remove(listener);
    }

    /**
     * Fire the appropriate transition event to everyone listening.
     * 
     * @param eventType
     *            Type of event: ADDED, REMOVED or SYMBOLCHANGE.
     * @param t
     *            Transition object.
     */
    private void fireTransitionEvent(int eventType, Transition t) {
        TransitionEvent event = new TransitionEvent(this, eventType, t);

        ArrayList l = new ArrayList();
        synchronized (this) {
            // Same snapshot-then-dispatch pattern as fireStateEvent, keyed by the transition key.
            if (specificListeners.containsKey(t.getKey())) {
                l.addAll((Collection) specificListeners
                        .get(t.getKey()));
            }
            l.addAll(transitionListeners);
        }
        Iterator i = l.iterator();
        while (i.hasNext()) {
            TransitionListener listener = (TransitionListener) i.next();
            switch (eventType) {
            case TransitionEvent.ADDED:
                listener.transitionAdded(event);
                break;
            case TransitionEvent.REMOVED:
                listener.transitionRemoved(event);
                break;
            case TransitionEvent.SYMBOLCHANGE:
                listener.transitionSymbolsChanged(event);
                break;
            }
        }
    }

    /**
     * Initiate a move. Send notification of the transition movement to the list
     * of listeners.
     * 
     * @param t
     *            Transition that has been moved.
     * @param newTo
     *            New endpoint for the transition.
     */
    private void fireTransitionMoved(Transition t, State newTo) {
        TransitionMovedEvent event = new TransitionMovedEvent(this, t, newTo);
        // Key of the transition after the move: the same source, the new destination.
        String key = Transition.generateKey(t.getSource(), newTo);

        // Create a union of these sets, then
        // iterate over the union.
        ArrayList l = new ArrayList();
        synchronized (this) {
            // If there are listeners for the old or the new
            // transition, add them.
            if (specificListeners.containsKey(t.getKey())) {
                l.addAll((Collection) specificListeners.get(t
                        .getKey()));
            }
            // Listeners of both the old and the new pair are told. A listener on both, or also
            // general, hears the move more than once.
            if (specificListeners.containsKey(key)) {
                l.addAll((Collection) specificListeners.get(key));
            }
            // Always add the general transition listeners
            l.addAll(transitionListeners);
        }
        Iterator it = l.iterator();
        // Notify all the listeners.
        while (it.hasNext()) {
            TransitionListener listener = (TransitionListener) it.next();
            listener.transitionMoved(event);
        }

    }

    /**
     * Fire an event notifying that property had changed for this state.
     * 
     * @param s
     *            State that has changed.
     * @param property
     *            Name of the property that has changed.
     */
    private void fireStatePropertyEvent(State s, String property) {
        StatePropertyEvent event = new StatePropertyEvent(this, s, property);

        // Create a union of these two sets, then
        // iterate over the union.
        ArrayList l = new ArrayList();
        synchronized (this) {
            // If there are listeners for this state, add
            // them.
            if (specificListeners.containsKey(s)) {
                l.addAll((Collection) specificListeners.get(s));
            }
            // Always add the general state listeners
            l.addAll(stateListeners);
        }
        Iterator it = l.iterator();
        // Notify all the listeners.
        while (it.hasNext()) {
            StateListener listener = (StateListener) it.next();
            listener.statePropertyChanged(event);
        }
    }

    /**
     * Reset this state machine. Removes all transitions, states and symbols
     * other than the empty symbol.
     */
    public void reset() {
        // Get rid of transitions first.
        HashMap t1 = (HashMap) transitions.clone();
        // Iterate a copy because removeTransition removes from the transitions map. Transitions go
        // first so every symbol count drops to zero, or the alphabet removals below would be
        // vetoed.
        Collection values = t1.values();
        Iterator it = values.iterator();
        while (it.hasNext()) {
            removeTransition((Transition) it.next());
        }
        // Now the states.
        HashSet s = (HashSet) states.clone();
        it = s.iterator();
        while (it.hasNext()) {
            // Removing a state also clears the start state and fires REMOVED for each state.
            removeState((State) it.next());
        }
        // Listeners and the description survive a reset.
        it = alphabet.getSymbols();
        while (it.hasNext()) {
            Character c = (Character) it.next();
            // The empty symbol stays, since nothing but the constructor adds it.
            if (!c.equals(EMPTY_SYMBOL)) {
                try {
                    alphabet.removeSymbol(c);
                } catch (SymbolChangeException e) {
                    // A vetoed removal is printed and skipped, and the reset continues.
                    e.printStackTrace();
                }
            }
        }
        // Now reset everything else to the appropriate state.
        stateNum = 0;
    }

    /**
     * Executes a finite automaton on an input string and returns the results as
     * an instance of a RunResults class. This routine guarantees a return of a
     * RunResults object, but it doesn't make any statement about whether the run
     * represents an accepting path, since your final state machine may be a
     * nondeterministic machine.
     * 
     * @param input
     *            the char array representing the input string
     * @return object containing the run results
     */
    public RunResults getRunResults(char[] input) {
        Vector alternativePaths;
        Vector transList = new Vector();
        int charIndex = 0;
        RunResults r = new RunResults();
        Vector allStates = new Vector();

        // Fill up allStates with states used in all possible
        // paths. The first state is always the start state, if any.
        allStates.add(alternativePaths = new Vector());
        // Without a start state the first step is empty, the loop never runs and the input is
        // rejected. That holds even for empty input.
        if (getStartState() != null) {
            alternativePaths.add(getStartState());
        }
        // Step 0 is the start state plus everything reachable on the empty symbol.
        addEmptyTransitionStates(alternativePaths);
        // Repeat until one of the termination conditions:
        // 1. Ran out of characters for the input string
        // 2. No more successors for a transition
        while (alternativePaths.size() != 0 && charIndex < input.length) {
            // Find successor states for all states on the
            // alternative paths generated so far.
            Vector thisStep = new Vector();
            Vector newAlternativePaths = new Vector();
            // A character outside the alphabet has no transitions and ends the run.
            Character c = new Character(input[charIndex]);
            for (int i = 0; i < alternativePaths.size(); i++) {
                Iterator j = transitionFunction(
                        (State) alternativePaths.get(i), c);
                while (j.hasNext()) {
                    thisStep.add((Transition) j.next());
                }
            }

            // Build the alternativePaths vector from every
            // successor state found, each once.
            Iterator j = thisStep.iterator();
            while (j.hasNext()) {
                Transition t = (Transition) j.next();
                // Vector.contains uses State.equals, so each destination appears once per step,
                // compared by id.
                if (!newAlternativePaths.contains(t.getDestination())) {
                    newAlternativePaths.add(t.getDestination());
                }
            }
            alternativePaths = newAlternativePaths;
            // Each step also includes the states reachable from its destinations on the empty
            // symbol.
            addEmptyTransitionStates(alternativePaths);

            // Remember the alternative transitions that lead to
            // these states.
            if (thisStep.size() > 0) {
                // With no matching transition, alternativePaths is empty and the loop ends. The
                // dead step is not recorded and charIndex does not advance.
                transList.add(thisStep);
                // Have to increment charIndex only here, not
                // immediately
                // after reading a character. Otherwise, would
                // be off by one.
                charIndex++;
                allStates.add(alternativePaths);
            }
        }

        // Determine if this is an accepting state. If all
        // characters were read in and I'm at a final state,
        // then accept = true.
        r.accept = false;
        // allStates holds step 0 plus one entry per consumed character. Example: "ab" read in full
        // gives 3 entries and index 2 is checked; stopping after "a" gives 2 and rejects.
        if (allStates.size() == input.length + 1) {
            Vector lastStates = (Vector) allStates.get(input.length);
            for (int i = 0; i < lastStates.size(); i++) {
                // One final state among the last step's states is enough to accept.
                if (((State) lastStates.get(i)).isFinalState()) {
                    r.accept = true;
                }
            }
        }

        // Create a two dim array of states and return it to the
        // client.
        r.statesList = new State[allStates.size()][];
        for (int i = 0; i < allStates.size(); i++) {
            Vector v = (Vector) allStates.get(i);
            // statesList[i] is the set after i characters. transitions[i] leads from step i to
            // step i+1, so transitions has one row fewer than statesList.
            r.statesList[i] = (State[]) v.toArray(new State[0]);
        }

        // Create a two dim array of transitions and return it to
        // the client.
        r.transitions = new Transition[transList.size()][];
        for (int i = 0; i < transList.size(); i++) {
            Vector v = (Vector) transList.get(i);
            r.transitions[i] = (Transition[]) v.toArray(new Transition[0]);

        }
        return r;
    }

    /**
     * Add to a list of states the states reached from them through
     * transitions on the empty symbol.
     * 
     * @param states
     *            the states, to which those reached are added
     */
    private void addEmptyTransitionStates(Vector states) {
        // size() is re-read on each pass, so appended states are expanded in turn and chains of
        // empty moves are followed. The contains check adds each state once, which makes cycles
        // terminate.
        for (int i = 0; i < states.size(); i++) {
            Iterator j = transitionFunction((State) states.get(i), EMPTY_SYMBOL);
            while (j.hasNext()) {
                State s = ((Transition) j.next()).getDestination();
                if (!states.contains(s)) {
                    states.add(s);
                }
            }
        }
    }

    /**
     * A class for returning results of a run request. An instance of this class
     * is returned from a call to getRunResults. It describes the moves for every
     * step of the run.
     * 
     */
    public class RunResults {

        /**
         * True if the run results in acceptance of the input.
         */
        public boolean accept;

        /**
         * A two-dimensional array containing all the states that the machine was
         * in during the run. The first index indicates a simulation step and the
         * second represents one of the states at that step. For example,
         * statesList[2][1] represents the second state that this machine reached
         * after 2 steps.
         */
        public State statesList[][];

        /**
         * Two-dimensional array containing the transitions used to reach these
         * states. The first index indicates by step how many characters the
         * machine has consumed, just like statesList. transitions[3][4]
         * represents the fifth possible transition that the machine followed
         * during the fourth step.
         */
        public Transition transitions[][];
    }

}
