package fsa;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Static operations on finite state automata: conversion to a deterministic
 * machine, complement, copy, adding a dead state, intersection, and
 * finding an accepted string.
 */
public final class FSAOperations {
    
    /**
     * Return a deterministic state machine which is equivalent to the input.
     * The new machine will not have any empty transitions.  This implementation
     * uses the subset construction on an NDFA to construct a deterministic FA.
     * Complexity O(2^n).
     */
    public static StateMachine makeDeterministic(StateMachine input) {

	// Map from a set of states to a single state.  The set of states
	// corresponds to a set of states in the machine being converted, the
	// single state is a state in the new, deterministic machine.
	HashMap statesMap = new HashMap();
	// Set of state sets that have been processed.
	HashSet endSets = new HashSet();
	// Each output state stands for one set of input states; statesMap links the two, keyed by set
	// contents.
	StateMachine output = new StateMachine();   // The deterministic machine to be returned
	// List of state sets waiting to be processed.
	Vector worklist = new Vector();
	// The output uses the same alphabet, so the subset step below covers every non-empty symbol of
	// the input.
	SymbolSet symbols = input.getAlphabet();   // set of symbols in the input fsa
	// Copy the symbol set over.
	try {
	    output.getAlphabet().addSymbols(input.getAlphabet().getSymbolArray());
	} catch (SymbolChangeException e) {
	    System.exit(1);  // shouldn't happen; symbol set should be read-write
	}

	State start = input.getStartState();	
	// Create a state for the output machine.
	State outstate = new State();
	output.addState(outstate);
	outstate.setStartState(true);
	// The start set is the empty-symbol closure of the input start state, so strings that need no
	// input symbol are accepted when that closure holds a final state.
	HashSet startset = new HashSet();
	startset.add(start);  // Put start state into start set
        
	// add empty symbol transition item into start set
	Iterator emptitw = getEmptyTransitionSet(start);
	while (emptitw.hasNext()) startset.add(emptitw.next());
        
	// Add corresponding final state into start set
	outstate.setFinalState(hasFinalState(startset));
	// put the start set and output machine's start state into StateMap
	statesMap.put(startset,outstate);
	// HashSet equality and hash code follow the contents, so a later set with the same states
	// finds this entry. A set must not change after it becomes a key.
	endSets.add(startset);
	worklist.add(startset);

	// While there are state sets to be processed, remove one from the
	// list.
	while (!worklist.isEmpty()) {
	    // Sets are taken in FIFO order. The order changes only which output states get created
	    // first, not the language.
	    HashSet endset = (HashSet)worklist.remove(0);
	    // Get the output state that corresponds to this tag set.
	    State m1 = (State)(statesMap.get(endset));
	    Iterator it1 = symbols.getSymbols();
	    // Check transitions for (non-empty) symbols
	    while (it1.hasNext()) {
		Character aSym = (Character)(it1.next());
		// Skip transitions on the empty string.
		if (aSym.equals(StateMachine.EMPTY_SYMBOL))
		    continue;
		// A fresh set for each symbol: the states reachable from the whole set on aSym, closed
		// over empty transitions.
		HashSet chainEndSet = new HashSet();
		// Process each state from the tagset.
		Iterator it2 = endset.iterator();
		while (it2.hasNext()) {
		    State end = (State)(it2.next());
		    // Iterate through all transitions on this symbol.
		    Iterator it3 = input.transitionFunction(end,aSym);
		    while (it3.hasNext()) {
			State nS = ((Transition)it3.next()).getDestination();
			// Put the destination state into corresponding
			// end set.
			chainEndSet.add(nS);
			// add empty symbol transition item into end set
			Iterator emptyIt = getEmptyTransitionSet(nS);
			while (emptyIt.hasNext()) {
			    chainEndSet.add(emptyIt.next());
			}
		    }
		}
		// An empty set means no move on this symbol. No dead state is made, so the result may lack
		// transitions; complement adds them afterwards. Example: if {a,b} has no move on 'x', the
		// matching output state has no 'x' edge.
		if (!chainEndSet.isEmpty()) {
		    // If it is a new tag set, create a new state for it.
		    State m2;
		    if (!endSets.contains(chainEndSet)) {
			m2 = new State();
			output.addState(m2);
			m2.setFinalState(hasFinalState(chainEndSet));
			statesMap.put(chainEndSet,m2);
			endSets.add(chainEndSet);
			worklist.add(chainEndSet);
		    }
		    
		    else {
			m2 = (State)(statesMap.get(chainEndSet));
		    }
		    
		    // Connect state m1 and m2 with transition on aSym.
		    Transition newt;
		    // One Transition joins a pair of states and holds a set of symbols. A second symbol to
		    // the same target is added to the existing transition rather than adding a parallel
		    // one.
		    if (output.transitionExists(m1,m2))   {
		       newt = output.getTransition(m1,m2);
		    }
		    else {
			newt = new Transition(m1,m2);
			output.addTransition(newt);
		    }
		    
		    try {
			newt.getSymbolSet().addSymbol(aSym);
		    } catch (SymbolChangeException e) {
			System.exit(1);
		    }
		}
	    }
	}
	
	return output;
    }

    
    /**
     * Return an iterator over the given state and all states reachable
     * from it through empty symbol transitions.
     */
   
    protected static Iterator getEmptyTransitionSet(State start) {
	

	// The closure uses the transitions of the machine that owns the state.
	StateMachine top = start.getOwner();
	Vector worklist = new Vector();
	worklist.add(start);
                
	// States reached so far through empty transitions
	HashSet emptySet = new HashSet();
	emptySet.add(start);
	
	// find multi-chain empty transition set to add into emptySet
	while(!(worklist.isEmpty())) {
	    State currentState = (State)worklist.remove(0);
	    Iterator transE = top.transitionFunction(currentState,StateMachine.EMPTY_SYMBOL);
	    while (transE.hasNext()) {
		State empstate = ((Transition)transE.next()).getDestination();
		// The visited check stops the search on empty-transition cycles such as p to q to p.
		if (emptySet.contains(empstate)) {
		    continue;
		}
		worklist.add(empstate);
		emptySet.add(empstate);
	    }
	}
	// The start state is always part of the result.
	return emptySet.iterator();
    }
 
    /**
     * return true if a EndSet s contains finalstate
     */
       
    protected static boolean hasFinalState(HashSet s) {
	Iterator hfs = s.iterator();
	while (hfs.hasNext()) {
	    if (((State)hfs.next()).isFinalState()) {
		return true;
	    }
	}
	return false;
    }
    
    /**
     * Returns a state machine which recognizes any input the input state 
     * machine rejects, and vice versa.
     */
    public static StateMachine complement(StateMachine input) {
	
	StateMachine output;
	// Flipping final flags complements only a deterministic machine with a move on every symbol.
	// Hence the determinize or copy step and then the dead state.
	if (!input.isDeterministic()) {
	    output = makeDeterministic(input);
	} else {
	    // A copy keeps addDeadState and the flag flip off the caller's machine.
	    output = copy(input);
	}
	// Send the missing transitions to a dead state, which becomes final.
	addDeadState(output);
	// Reverse the final state flags.
	Iterator it = output.getStates();
	while (it.hasNext()) {
	    State m = (State)it.next();
	    if (m.isFinalState()) {
		m.setFinalState(false);
	    } else {
		m.setFinalState(true);
	    }
	}
	
	return output;
	
    }
    
    /**
     * Return a an exact copy of the input state machine.  States are 
     * reproduced, and the transitions among them created, but all objects 
     * have new identity except for symbols which are immutable.  There is 
     * some additional information attached to StateMachine objects; this 
     * method may not copy this information. 
     */
    public static StateMachine copy(StateMachine input) {
	
	HashMap statemap = new HashMap();
	StateMachine output = new StateMachine();
	// Get the alphabet of the input machine.
	Character[] symbols = input.getAlphabet().getSymbolArray();
	// Copy the symbol set over.
	try {
	    output.getAlphabet().addSymbols(symbols);
	} catch (SymbolChangeException e) {
	    System.exit(1);  // shouldn't happen; symbol set should be read-write
	}
	
	// States are copied first so statemap can resolve both ends of every transition in the second
	// pass.
	Iterator working = input.getStates();
	// Create corresponding states in the new machine
	while (working.hasNext()) {
	    
	    State k = (State)working.next();
	    State m = new State();
	    statemap.put(k,m);
	    output.addState(m);
	    m.setPosition(k.getPosition());
	    if (k.isStartState()) {
		m.setStartState(true);
	    }
	    if (k.isFinalState()) {
		m.setFinalState(true);
	    }
	}
	
	working = input.getTransitions();
			// Create corresponding transitions
	while (working.hasNext()) {
	    Transition t = (Transition)working.next();
	    State kstart = t.getSource();
	    State kend = t.getDestination();
	    
	    Transition m = new Transition((State)statemap.get(kstart),
					  (State)statemap.get(kend));
	    // Each transition's whole symbol set is copied, including any empty symbol.
	    symbols = t.getSymbolSet().getSymbolArray();
	    try {
		m.getSymbolSet().addSymbols(symbols);
	    } catch (SymbolChangeException e) {
		System.exit(1);  // shouldn't happen; symbol set should be read-write
	    }
	    
	    output.addTransition(m);
	}

	return output;

    }
    
    /**
     * This method modifies the state machine by adding a dead state that
     * loops on every non-empty symbol, and sending each symbol a state has
     * no transition on to that dead state.
     */
    public static void addDeadState(StateMachine input) {
	
	//add deadstate and loop in deadstate on all symbols except empty string
	State deadstate = new State();
	input.addState(deadstate);
	Transition deadloop = new Transition(deadstate,deadstate);
	try {
	    deadloop.getSymbolSet().addSymbols(input.getAlphabet().getSymbolArray());
	    // The alphabet may hold the empty symbol, and the dead loop must not carry it.
	    deadloop.getSymbolSet().removeSymbol(StateMachine.EMPTY_SYMBOL);
	} catch (SymbolChangeException e) { System.exit(1); }
	input.addTransition(deadloop);
		
	Iterator itr = input.getStates();
	// One scratch set is reused for every state and cleared at the end of each pass.
	SymbolSet doNotHaveSet = new SymbolSet(null);
		
	// find those symbols in states which do not have transitions on these
	// symbols, add them into doNotHaveSet
	while (itr.hasNext()) {
	    State state = (State)itr.next();
	    // The dead state already loops on every symbol.
	    if (state != deadstate) {
		Iterator cs = input.getAlphabet().getSymbols();
		while (cs.hasNext()) {
		    Character checkSym = (Character)cs.next();
		    if (!(checkSym.equals(StateMachine.EMPTY_SYMBOL)) && 
			!(input.transitionFunction(state,checkSym).hasNext())) {
			try {
			    doNotHaveSet.addSymbol(checkSym);
			} catch (SymbolChangeException e) { System.exit(1); }
		    }
		}
			
		// Alphabet fill and connecting the state has symbols 
		// which doNotHaveSet have with deadstate
		if (!doNotHaveSet.isEmpty()) {
		    // All symbols a state lacks go on one transition to the dead state. The dead state is
		    // added even when no state lacks a symbol, and then nothing leads to it.
		    Transition toDeadState = new Transition(state,deadstate);
		    try {
			toDeadState.getSymbolSet().addSymbols(doNotHaveSet.getSymbolArray());
		    } catch (SymbolChangeException e) { System.exit(1); }
		    input.addTransition(toDeadState);
		}
				
		try {
		    doNotHaveSet.clear();
		} catch (SymbolChangeException e) { System.exit(1); }
	    }
	}
	
    }
    
    /**
     * Return a state machine which recognizes strings which are recognized by 
     * both input machine.  Make sure states have a defined position if you
     * plan to display the resulting machine. Complexity O(m*n)
     */
    public static StateMachine intersect(StateMachine m1, StateMachine m2) {
	

	// Product construction: one output state per pair (state of m1, state of m2). Example: 3 and 4
	// states give 12, reachable or not.
	HashMap stateMap = new HashMap();
	StateMachine m = new StateMachine();
	// Merge both input alphabets into the new machine's symbol set.
	SymbolSet symbols = m.getAlphabet();
	try {
	    symbols.addSymbols(m1.getAlphabet().getSymbolArray());
	    symbols.addSymbols(m2.getAlphabet().getSymbolArray());
	} catch (SymbolChangeException e) {
	    System.exit(1);   // shouldn't happen; symbol set should not be read-only
	}
	// Map from state tuples in input machines to corresponding intersection states.
	// construct vector dynamic arrays to represent state tuples of input m1 and m2 
	Iterator working1 = m1.getStates();
	while (working1.hasNext()) {
	    State k1 = (State)working1.next();
	    Iterator working2 = m2.getStates();
	    while(working2.hasNext()) {
		// constrcut k1tok2 for statemap mapping
		State k2 = (State)working2.next();
		// Vector equals and hashCode compare elements in order, so the pair built later for a
		// destination finds this entry.
		Vector k1tok2 = new Vector();
		k1tok2.add(k1);
		k1tok2.add(k2);
		// make k12 for m statemap mapping
		State k12 = new State();
		m.addState(k12);
		stateMap.put(k1tok2,k12);
		// assign start state and final state for this new state
		if ((k1.isStartState()) && (k2.isStartState())) {
		    k12.setStartState(true);
		}
		// A pair is final only when both parts are final, and a start state only when both parts
		// are starts.
		if ((k1.isFinalState()) && (k2.isFinalState())) {
		    k12.setFinalState(true);
		}
	    }
	}
	// connect these state to node transitions 
		
	Iterator chars = symbols.getSymbols();
	// get chars from the merged alphabet
	while (chars.hasNext()) {
	    Character ch = (Character)(chars.next());      
	    // get state tuples from new state array
	    Iterator tuples = stateMap.keySet().iterator();
	    while (tuples.hasNext()) {
		Vector tuple12 = (Vector)tuples.next();
		State s1 = (State)tuple12.elementAt(0);
		State s2 = (State)tuple12.elementAt(1);
		State s = (State)stateMap.get(tuple12);
		// for current state tuples get transitions on ch from m1 and m2
		Iterator working3 = m1.transitionFunction(s1,ch);
		while (working3.hasNext()) {
		    State d1 = ((Transition)working3.next()).getDestination();
		    Iterator working4 = m2.transitionFunction(s2,ch);
		    while (working4.hasNext()) {
			State d2 = ((Transition)working4.next()).getDestination();
			// compute d map to new state and connect transition
			Vector d12 = new Vector();
			d12.add(d1);
			d12.add(d2);
			// Every pair was created above, so the lookup always finds a state.
			State d = (State)stateMap.get(d12);
			Transition t;
			if (m.transitionExists(s,d))
			    t = m.getTransition(s,d);
			else {
			    t = new Transition(s,d);
			    m.addTransition(t);
			}
			try {
			    t.getSymbolSet().addSymbol(ch);
			} catch (SymbolChangeException e) {
			    System.exit(1);
			}
		    }
		}
	    }
	}
	
	return m;
	
    }
    
    
    /**
     * Return a string which is accepted by the intersection of the two state
     * machines.  Make sure states have a defined position if you plan to
     * display the intersected machine.  If the two machines do not intersect,
     * return null.
     */
    public static String getIntersectString(StateMachine m1,StateMachine m2) {
		
	StateMachine s1, s2;
	// Determinizing first means intersect sees no empty transitions. Deterministic inputs are used
	// as they are; intersect only reads them.
	if (!m1.isDeterministic())     {
	    s1 = makeDeterministic(m1);
	} else {
	    s1 = m1;
	}
	
	if (!m2.isDeterministic()) {
	    s2 = makeDeterministic(m2);
	} else {
	    s2 = m2;
	}
	
	StateMachine inteM = intersect(s1,s2);
	
	return getAcceptedString(inteM);
    }
    
    /**
     * Return a string which is accepted by this state machine.   If the language 
     * for this state machine is empty, return null.
     */
     
    public static String getAcceptedString(StateMachine input) {
	
	
	// Start state
	State start = input.getStartState();
	// accepted null string
	if(start.isFinalState()) return "";			
	// Keep track of visited states, to detect cycles.
	HashSet use = new HashSet();
	// Marked states are never unmarked, so each state is expanded at most once and the search ends
	// even with cycles. The string found need not be the shortest.
	use.add(start);
	StringBuffer startsym = getAcceptedString(input,start,use);
	
	if (startsym != null)
	    return startsym.toString();
	else
	    return null;		

    }
     
    /**
     * find the accepted string from a certain state
     */
     
    protected static StringBuffer getAcceptedString(StateMachine aStateMachine, State aState,HashSet usedStates) {
	// Don't do anything for an final state (except stop recording).
	if (aState.isFinalState())
	    return new StringBuffer();
	// Search transition from aState	
	Iterator trans = aStateMachine.getTransitionsStartingFrom(aState);
	while (trans.hasNext()) {
	    Transition onetran = (Transition)(trans.next());
	    // Check for cycles in the state graph.
	    State nextState = onetran.getDestination();
	    // A marked state is either on the current path or has already failed to reach a final
	    // state.
	    if (usedStates.contains(nextState))
		continue;
	    // Find character for this transition; the empty symbol adds none.
	    Character findChar = getRealSymbol(onetran.getSymbolSet());
	    // A transition with no symbols at all is skipped. An empty-symbol transition is followed
	    // without adding a character.
	    if (findChar == null
		&& !onetran.getSymbolSet().contains(StateMachine.EMPTY_SYMBOL))
		continue;
	    usedStates.add(nextState);
	    // Append the character and call recursively on the next state.
	    StringBuffer restString = getAcceptedString(aStateMachine,nextState,usedStates);
	    if (restString != null)
		return (findChar == null) ? restString : restString.insert(0,findChar);
	}
	
	return null;		

    }
	
    /**
     * Return an element of the passed symbol set that is not the empty
     * string.  Return null if this symbol set consists of only the empty
     * string
     */
    protected static Character getRealSymbol(SymbolSet ss) {
    
	Iterator it = ss.getSymbols();
	while (it.hasNext()) {
	    Character c = (Character)it.next();
	    if (!(StateMachine.EMPTY_SYMBOL.equals(c))) {
		return c;
	    }
	}
	return null;
    
    }

    /**
     * Returns a state machine which recognizes the union of the languages from 
     * the two input state machines.
     */
    public static StateMachine union(StateMachine m1, StateMachine m2) {
	
	HashMap stateMap = new HashMap();
	StateMachine m = new StateMachine();
	// Merge both input alphabets into the new machine's symbol set.
	try {
	    m.getAlphabet().addSymbols(m1.getAlphabet().getSymbolArray());
	    m.getAlphabet().addSymbols(m2.getAlphabet().getSymbolArray());
	} catch (SymbolChangeException e) {
	    System.exit(1);   // shouldn't happen; symbol set should not be read-only
	}
	// The new start state goes on the empty symbol to the start states
	// of the copies of both machines.
	State start = new State();
	m.addState(start);
	start.setStartState(true);
	StateMachine[] inputs = { m1, m2 };
	for (int i = 0; i < inputs.length; i++) {
	    // Create corresponding states in the new machine
	    Iterator working = inputs[i].getStates();
	    while (working.hasNext()) {
		State k = (State)working.next();
		State k1 = new State();
		// One map serves both inputs, since their states are different objects.
		stateMap.put(k,k1);
		m.addState(k1);
		k1.setPosition(k.getPosition());
		k1.setFinalState(k.isFinalState());
		if (k.isStartState()) {
		    Transition t = new Transition(start,k1);
		    try {
			t.getSymbolSet().addSymbol(StateMachine.EMPTY_SYMBOL);
		    } catch (SymbolChangeException e) {
			System.exit(1);
		    }
		    m.addTransition(t);
		}
	    }
	    // Create corresponding transitions
	    working = inputs[i].getTransitions();
	    while (working.hasNext()) {
		Transition t = (Transition)working.next();
		Transition t1 = new Transition((State)stateMap.get(t.getSource()),
					       (State)stateMap.get(t.getDestination()));
		try {
		    t1.getSymbolSet().addSymbols(t.getSymbolSet().getSymbolArray());
		} catch (SymbolChangeException e) {
		    System.exit(1);
		}
		m.addTransition(t1);
	    }
	}
	
	return m;
	
    }
    
}// FSAOperations
