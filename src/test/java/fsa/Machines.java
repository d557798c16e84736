package fsa;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

/** Builds small machines for the tests. */
class Machines {
	/**
	 * The empty symbol as a char, so it can be put inside symbol strings.
	 */
	static final char EPSILON = StateMachine.EMPTY_SYMBOL.charValue();

	/** A machine over the given alphabet (ε is always in it). */
	static StateMachine machine(String alphabet) throws SymbolChangeException {
		StateMachine m = new StateMachine();
		for (int i = 0; i < alphabet.length(); i++) {
			m.getAlphabet().addSymbol(alphabet.charAt(i));
		}
		return m;
	}

	static State state(StateMachine m, boolean start, boolean accepting) {
		State s = new State();
		m.addState(s);
		s.setStartState(start);
		s.setFinalState(accepting);
		return s;
	}

	static Transition transition(StateMachine m, State from, State to, String symbols)
			throws SymbolChangeException {
		Transition t = new Transition(from, to);
		for (int i = 0; i < symbols.length(); i++) {
			// Each char becomes one symbol of the one transition, so "ab" gives a single
			// transition on both a and b.
			t.getSymbolSet().addSymbol(symbols.charAt(i));
		}
		m.addTransition(t);
		return t;
	}

	/** Whether a machine without ε-transitions accepts the string. */
	static boolean accepts(StateMachine m, String input) {
		return m.getRunResults(input.toCharArray()).accept;
	}

	/** Strings over {a, b} that end in b. */
	static StateMachine endsInB() throws SymbolChangeException {
		StateMachine m = machine("ab");
		State q0 = state(m, true, false);
		State q1 = state(m, false, true);
		transition(m, q0, q0, "a");
		transition(m, q0, q1, "b");
		transition(m, q1, q1, "b");
		transition(m, q1, q0, "a");
		return m;
	}

	/** A machine for the single string given, with no dead state. */
	static StateMachine single(String alphabet, String word) throws SymbolChangeException {
		StateMachine m = machine(alphabet);
		// The start state is final only for the empty word.
		State s = state(m, true, word.length() == 0);
		for (int i = 0; i < word.length(); i++) {
			// Only the last new state is final, and it has no outgoing transition.
			State next = state(m, false, i == word.length() - 1);
			transition(m, s, next, word.substring(i, i + 1));
			s = next;
		}
		return m;
	}
}
