/*
 * Checks FSAAnimator's static rules for the pumping view, using runs written one letter per state.
 * classify maps the states and the split points u and v to one letter per position. getLoops and
 * isLoop find pairs of positions where the run is in the same state.
 */
package fsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FSAAnimatorRulesTest {

	/** The states of a run, one letter a state: the same letter, the same object. */
	private Object[] states(String letters) {
		Object[] states = new Object[letters.length()];
		for (int i = 0; i < states.length; i++) {
			// intern gives each letter a single object, so a repeated letter stands for the very
			// same state, as in a real run.
			states[i] = letters.substring(i, i + 1).intern();
		}
		return states;
	}

	private String classify(String states, int u, int v, boolean checkYRepeats) {
		return new String(FSAAnimator.classify(states(states), states.length(), u, v,
				checkYRepeats));
	}

	@Test
	public void classifyMarksUTheFirstLoopOfVAsYAndTheRestAsZAndW() {
		// In "ABCBD" with u=1 and v=3, position 0 gives u. Positions 1 and 2 give y, up to the
		// return to B at 3, which gives z, and 4 gives w.
		assertEquals("uyyzw", classify("ABCBD", 1, 3, false));
		assertEquals("xxww", classify("ABCD", 0, 2, false));
		// A v past the end of a two-state run gives "ux". A u greater than v marks every position
		// u.
		assertEquals("ux", classify("AB", 1, 5, false));
		assertEquals("uu", classify("AB", 3, 1, false));
	}

	@Test
	public void classifyWithRepeatsAlternatesYAndYForEachRepeat() {
		assertEquals("yzzzz", classify("AAAAA", 0, 5, false));
		// With checkYRepeats, each pass round the A→A loop alternates y and Y. Without it the loop
		// is plain y.
		assertEquals("yYyYz", classify("AAAAA", 0, 5, true));
		assertEquals("xyYzw", classify("ABBBC", 0, 4, true));
	}

	@Test
	public void loopsArePairsOfPositionsOfTheSameState() {
		Object[] states = states("ABAA");
		int[][] loops = FSAAnimator.getLoops(states, 4);
		// "ABAA" has three same-state pairs, ordered by first position and then by second. The
		// two-state prefix "AB" has none.
		assertEquals(3, loops.length);
		assertArrayEquals(new int[] { 0, 2 }, loops[0]);
		assertArrayEquals(new int[] { 0, 3 }, loops[1]);
		assertArrayEquals(new int[] { 2, 3 }, loops[2]);
		assertEquals(0, FSAAnimator.getLoops(states, 2).length);
		assertTrue(FSAAnimator.isLoop(states, 0, 3));
		assertFalse(FSAAnimator.isLoop(states, 1, 2));
		// An end index of 4 is past the run, and isLoop answers false there.
		assertFalse(FSAAnimator.isLoop(states, 0, 4));
	}
}
