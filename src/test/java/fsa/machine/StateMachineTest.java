/*
 * Exercises StateMachine without any window. setUp gives each test a machine over {a, b} with
 * start state q0 and accepting state q1, joined by a transition on a. The tests cover the
 * alphabet's vetoes, the determinism check, transition lookup by state and symbol, the run results
 * for each step, reset, and the order in which listeners hear of changes.
 */
package fsa.machine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fsa.SymbolChangeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class StateMachineTest {
	private StateMachine _m;
	private State _q0;
	private State _q1;
	private Transition _t;

	@Before
	public void setUp() throws Exception {
		_m = new StateMachine();
		_m.getAlphabet().addSymbol('a');
		_m.getAlphabet().addSymbol('b');
		_q0 = add(true, false);
		_q1 = add(false, true);
		_t = connect(_q0, _q1, "a");
	}

	/**
	 * The state is added before its flags are set, so the machine's listeners hear of those
	 * changes. Clearing a flag that is not set is heard as nothing, as the listener test expects.
	 */
	private State add(boolean start, boolean accepting) {
		State s = new State();
		_m.addState(s);
		s.setStartState(start);
		s.setFinalState(accepting);
		return s;
	}

	/**
	 * Each symbol is checked against the alphabet as it is added, so one outside it throws before
	 * the transition joins the machine.
	 */
	private Transition connect(State from, State to, String symbols) throws Exception {
		Transition t = new Transition(from, to);
		for (int i = 0; i < symbols.length(); i++) {
			t.getSymbolSet().addSymbol(symbols.charAt(i));
		}
		_m.addTransition(t);
		return t;
	}

	@Test
	public void alphabetVetoesSymbolsOutsideItAndRemovalOfSymbolsInUse() throws Exception {
		try {
			_t.getSymbolSet().addSymbol('c');
			fail("c is not in the alphabet");
		} catch (SymbolChangeException e) {
			assertEquals("c not in alphabet", e.getMessage());
		}
		try {
			_m.getAlphabet().removeSymbol('a');
			fail("a is in use");
		} catch (SymbolChangeException e) {
			assertEquals("The symbol a is being used and cannot be removed from the alphabet.",
					e.getMessage());
		}
		// a stays in use until its only transition goes; then removing it succeeds.
		assertTrue(_m.symbolInUse(new Character('a')));
		_m.removeTransition(_t);
		_m.getAlphabet().removeSymbol('a');
		assertFalse(_m.getAlphabet().contains('a'));
	}

	@Test
	public void deterministicUnlessEmptyOrSharedSymbols() throws Exception {
		assertTrue(_m.isDeterministic());
		// A b loop on q0 does not clash with the a edge.
		Transition loop = connect(_q0, _q0, "b");
		assertTrue(_m.isDeterministic());
		// Two transitions from q0 on a, or any transition on the empty symbol, make the machine
		// nondeterministic.
		loop.getSymbolSet().addSymbol('a');
		assertFalse(_m.isDeterministic());
		loop.getSymbolSet().removeSymbol('a');
		loop.getSymbolSet().addSymbol(StateMachine.EMPTY_SYMBOL);
		assertFalse(_m.isDeterministic());
	}

	/**
	 * Lookups read the transitions' current symbol sets: adding b to the edge makes it found on b,
	 * and removing a means it is no longer found on a.
	 */
	@Test
	public void transitionFunctionFollowsSymbolChanges() throws Exception {
		Iterator it = _m.transitionFunction(_q0, new Character('a'));
		assertEquals(_t, it.next());
		assertFalse(it.hasNext());
		assertFalse(_m.transitionFunction(_q0, new Character('b')).hasNext());
		_t.getSymbolSet().addSymbol('b');
		assertEquals(_t, _m.transitionFunction(_q0, new Character('b')).next());
		_t.getSymbolSet().removeSymbol('a');
		assertFalse(_m.transitionFunction(_q0, new Character('a')).hasNext());
	}

	@Test
	public void runResultsGiveStatesAndTransitionsOfEachStep() throws Exception {
		Transition loop = connect(_q1, _q1, "b");
		// For n symbols there are n + 1 state sets, from the start to after the last symbol, and n
		// transition sets. For ab, statesList[2] is {q1}, and transitions[1] holds the b loop
		// taken on the second symbol.
		StateMachine.RunResults r = _m.getRunResults("ab".toCharArray());
		assertTrue(r.accept);
		assertEquals(3, r.statesList.length);
		assertArrayEquals(new State[] { _q1 }, r.statesList[2]);
		assertArrayEquals(new Transition[] { loop }, r.transitions[1]);

		// A symbol with no transition ends the run, rejected.
		r = _m.getRunResults("aa".toCharArray());
		// The second a finds nothing from q1, so only the start and one step are recorded.
		assertFalse(r.accept);
		assertEquals(2, r.statesList.length);
		assertEquals(1, r.transitions.length);

		// Nondeterminism: every state reached is listed at its step.
		connect(_q0, _q0, "a");
		// With a loop on q0 as well, a leads to both q0 and q1 by two transitions.
		r = _m.getRunResults("a".toCharArray());
		assertTrue(r.accept);
		assertEquals(2, r.statesList[1].length);
		assertEquals(2, r.transitions[0].length);
		// A state reached on several paths is listed once.
		connect(_q1, _q0, "a");
		// In aaa, q0 and q1 each reach both states, yet step 3 still lists only two.
		assertEquals(2, _m.getRunResults("aaa".toCharArray()).statesList[3].length);

		// Transitions on the empty symbol are followed.
		State s = add(false, false);
		State t = add(false, false);
		// q0 reaches s on the empty symbol, s reads b into t, and t passes on to q1 on the empty
		// symbol, so b is accepted.
		connect(_q0, s, StateMachine.EMPTY_SYMBOL.toString());
		connect(s, t, "b");
		connect(t, _q1, StateMachine.EMPTY_SYMBOL.toString());
		assertTrue(_m.getRunResults("b".toCharArray()).accept);

		// Without a start state nothing is accepted.
		_q0.setStartState(false);
		assertFalse(_m.getRunResults("a".toCharArray()).accept);
	}

	@Test
	public void resetLeavesOnlyTheEmptySymbol() {
		// Reset drops the states, the transitions and the start state.
		_m.reset();
		assertEquals(0, _m.getNumberOfStates());
		assertFalse(_m.getTransitions().hasNext());
		assertEquals(null, _m.getStartState());
		assertEquals(StateMachine.EMPTY_SYMBOL.toString(), _m.getAlphabet().getSymbolString());
	}

	@Test
	public void listenersHearOfStatesAndTransitions() throws Exception {
		// Records each event as text, in the order heard.
		final List heard = new ArrayList();
		_m.addStateListener(new StateListener() {
			public void stateAdded(StateEvent e) {
				heard.add("added " + e.getState());
			}

			public void stateRemoved(StateEvent e) {
				heard.add("removed " + e.getState());
			}

			public void startStateChange(StateEvent e) {
				heard.add("start " + e.getState());
			}

			public void finalStateChange(StateEvent e) {
				heard.add("final " + e.getState());
			}

			public void stateDescriptionChanged(StateEvent e) {
				heard.add("description " + e.getState());
			}

			public void statePropertyChanged(StatePropertyEvent e) {
				heard.add(e.getPropertyName() + " " + e.getState());
			}
		});
		_m.addTransitionListener(new TransitionListener() {
			public void transitionAdded(TransitionEvent e) {
				heard.add("added " + e.getTransition());
			}

			public void transitionRemoved(TransitionEvent e) {
				heard.add("removed " + e.getTransition());
			}

			// Moves are not recorded.
			public void transitionMoved(TransitionMovedEvent e) {
			}

			public void transitionSymbolsChanged(TransitionEvent e) {
				heard.add("symbols " + e.getTransition());
			}
		});
		State s = add(false, true);
		s.setProperty("label", "q2");
		s.setDescription("the second");
		s.setStartState(true);
		_t.getSymbolSet().addSymbol('b');
		_m.removeState(_q1);
		List expected = new ArrayList();
		expected.add("added " + s);
		// final for s follows added, since add sets the flag after adding the state.
		expected.add("final " + s);
		expected.add("label " + s);
		expected.add("description " + s);
		// Making s the start state first takes the flag from q0, which is heard before s's own
		// change.
		expected.add("start " + _q0);
		expected.add("start " + s);
		expected.add("symbols " + _t);
		// Removing q1 first removes _t, which ends at q1, and only then q1 itself.
		expected.add("removed " + _t);
		expected.add("removed " + _q1);
		assertEquals(expected, heard);
	}
}
