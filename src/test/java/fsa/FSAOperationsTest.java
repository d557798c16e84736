/*
 * Checks the machine operations of FSAOperations on small machines built by Machines: subset
 * construction with ε-closures, complement, copy, completion with a dead state, intersection,
 * union, and finding an accepted string. Most results are judged by language, by running sample
 * strings in assertLanguage. Machines.accepts expects a machine without ε-transitions, so the
 * union's result is made deterministic before it is run.
 */
package fsa;

import static fsa.Machines.EPSILON;
import static fsa.Machines.accepts;
import static fsa.Machines.endsInB;
import static fsa.Machines.machine;
import static fsa.Machines.single;
import static fsa.Machines.state;
import static fsa.Machines.transition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

import java.awt.geom.Point2D;
import java.util.Iterator;

import org.junit.Test;

public class FSAOperationsTest {

	/** b* a, through an ε-transition out of the start state. */
	private StateMachine bStarA() throws Exception {
		StateMachine m = machine("ab");
		State s0 = state(m, true, false);
		State s1 = state(m, false, false);
		State s2 = state(m, false, true);
		// s0 loops on b and has an ε-step to s1. s1 reaches the final s2 on a, so the language is
		// b* a.
		transition(m, s0, s1, "" + EPSILON);
		transition(m, s0, s0, "b");
		transition(m, s1, s2, "a");
		return m;
	}

	private void assertLanguage(StateMachine m, String[] in, String[] out) {
		for (int i = 0; i < in.length; i++) {
			assertTrue(in[i], accepts(m, in[i]));
		}
		for (int i = 0; i < out.length; i++) {
			assertFalse(out[i], accepts(m, out[i]));
		}
	}

	@Test
	public void makeDeterministicFollowsEmptyTransitionsIntoTheSubsets() throws Exception {
		StateMachine d = FSAOperations.makeDeterministic(bStarA());
		assertTrue(d.isDeterministic());
		// "a", "ba" and "bba" need the ε-step taken from s0 after any number of b's. "aa" and "ab"
		// must be rejected.
		assertLanguage(d, new String[] { "a", "ba", "bba" },
				new String[] { "", "b", "ab", "aa" });

		// The start set's closure holds a final state: the empty string is accepted.
		StateMachine m = machine("a");
		State s0 = state(m, true, false);
		transition(m, s0, state(m, false, true), "" + EPSILON);
		// The final state lies in the start state's ε-closure, so the deterministic start state
		// must itself be final and accept "".
		assertTrue(FSAOperations.makeDeterministic(m).getStartState().isFinalState());
	}

	@Test
	public void complementOfCompleteMachineSwapsTheLanguage() throws Exception {
		StateMachine c = FSAOperations.complement(endsInB());
		// endsInB has a transition for every symbol from each state. Its complement accepts
		// exactly the strings that do not end in b, including "".
		assertLanguage(c, new String[] { "", "a", "ba" }, new String[] { "b", "ab" });
		// Missing transitions and nondeterminism.
		assertLanguage(FSAOperations.complement(single("ab", "ab")),
				new String[] { "", "b", "abb" }, new String[] { "ab" });
		// With ε and nondeterminism, the complement must reject exactly the sampled strings that
		// bStarA accepts.
		assertLanguage(FSAOperations.complement(bStarA()),
				new String[] { "", "b", "ab", "aa" }, new String[] { "a", "ba", "bba" });
	}

	@Test
	public void copyHasNewStatesWithTheSamePlacesAndLanguage() throws Exception {
		StateMachine m = endsInB();
		m.getStartState().setPosition(new Point2D.Double(40, 50));
		StateMachine c = FSAOperations.copy(m);
		assertEquals(2, c.getNumberOfStates());
		// The copy holds new state objects, but positions compare equal to the original ones.
		assertNotSame(m.getStartState(), c.getStartState());
		assertEquals(new Point2D.Double(40, 50), c.getStartState().getPosition());
		assertLanguage(c, new String[] { "b", "aab" }, new String[] { "", "ba" });
	}

	@Test
	public void addDeadStateCompletesTheMachineWithoutChangingItsLanguage() throws Exception {
		StateMachine m = single("ab", "ab");
		FSAOperations.addDeadState(m);
		// The three states of single("ab", "ab") plus one dead state give four. Every state gains
		// a and b transitions and no ε-transition.
		assertEquals(4, m.getNumberOfStates());
		for (Iterator it = m.getStates(); it.hasNext();) {
			State s = (State) it.next();
			assertTrue(m.transitionFunction(s, new Character('a')).hasNext());
			assertTrue(m.transitionFunction(s, new Character('b')).hasNext());
			assertFalse(m.transitionFunction(s, StateMachine.EMPTY_SYMBOL).hasNext());
		}
		// The dead state is not final, so the language stays {"ab"}.
		assertLanguage(m, new String[] { "ab" }, new String[] { "", "a", "b", "abb", "ba" });
	}

	@Test
	public void intersectAcceptsWhatBothAccept() throws Exception {
		StateMachine startsWithA = machine("ab");
		State s0 = state(startsWithA, true, false);
		State s1 = state(startsWithA, false, true);
		transition(startsWithA, s0, s1, "a");
		// After the first a, s1 loops on both symbols, so the machine accepts strings over {a, b}
		// that start with a.
		transition(startsWithA, s1, s1, "ab");
		StateMachine i = FSAOperations.intersect(endsInB(), startsWithA);
		assertLanguage(i, new String[] { "ab", "aab" }, new String[] { "b", "a", "aba" });
		// A state going to one state on two symbols.
		i = FSAOperations.intersect(startsWithA, startsWithA);
		assertLanguage(i, new String[] { "a", "ab", "aba" }, new String[] { "b", "ba" });
		// Several transitions on one symbol.
		StateMachine nfa = machine("ab");
		State n0 = state(nfa, true, false);
		// n0 loops on both symbols and also leaves on b to a final state, so there are two
		// transitions on b.
		transition(nfa, n0, n0, "ab");
		transition(nfa, n0, state(nfa, false, true), "b");
		assertLanguage(FSAOperations.intersect(nfa, startsWithA),
				new String[] { "ab", "abb" }, new String[] { "a", "b", "aba" });
	}

	@Test
	public void intersectStringConvertsNondeterministicMachines() throws Exception {
		StateMachine nfa = machine("a");
		State s0 = state(nfa, true, false);
		State s1 = state(nfa, false, false);
		transition(nfa, s0, s1, "" + EPSILON);
		transition(nfa, s1, state(nfa, false, true), "a");
		// The ε-machine accepts "a", and the string must be found whichever argument it is.
		assertEquals("a", FSAOperations.getIntersectString(nfa, single("a", "a")));
		assertEquals("a", FSAOperations.getIntersectString(single("a", "a"), nfa));
		// single("ab", "a") accepts only "a", which does not end in b, so nothing is shared and
		// the result is null.
		assertNull(FSAOperations.getIntersectString(single("ab", "a"), endsInB()));
	}

	@Test
	public void acceptedStringIsEmptyAWordOrNull() throws Exception {
		// The start state of single("a", "") is final, so the accepted string is the empty string
		// rather than null.
		assertEquals("", FSAOperations.getAcceptedString(single("a", "")));
		assertEquals("ab", FSAOperations.getAcceptedString(single("ab", "ab")));
		// Through the ε-step, "a" is found for bStarA.
		assertEquals("a", FSAOperations.getAcceptedString(bStarA()));
		StateMachine empty = machine("a");
		State s0 = state(empty, true, false);
		transition(empty, s0, state(empty, false, false), "a");
		// The only final-looking path ends in a state that is not final, so no string is accepted
		// and null comes back.
		assertNull(FSAOperations.getAcceptedString(empty));
	}

	@Test
	public void unionAcceptsWhatEitherAccepts() throws Exception {
		StateMachine a = single("a", "a");
		a.getStartState().setPosition(new Point2D.Double(10, 20));
		StateMachine u = FSAOperations.union(a, single("b", "b"));
		assertTrue(u.getAlphabet().contains('a') && u.getAlphabet().contains('b'));
		// The two machines have two states each, plus one new start state, making five.
		assertEquals(5, u.getNumberOfStates());
		Iterator starts = u.getTransitionsStartingFrom(u.getStartState());
		Point2D placed = ((Transition) starts.next()).getDestination().getPosition();
		// A destination at x 0 is skipped, so the test finds the copied start of a whichever order
		// the start's transitions come in.
		if (placed.getX() == 0) {
			placed = ((Transition) starts.next()).getDestination().getPosition();
		}
		assertEquals(new Point2D.Double(10, 20), placed);
		// The union is made deterministic first, because accepts runs only machines without
		// ε-transitions.
		assertLanguage(FSAOperations.makeDeterministic(u), new String[] { "a", "b" },
				new String[] { "", "ab", "ba" });
	}
}
