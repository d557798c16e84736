/*
 * Checks Colors, whose colouring mode is static state shared by every caller. Each test switches
 * modes, so the @After method restores MODE_COMPARE for whatever runs next. The checks cover
 * colour and line width per mode and portion, the mapping from letters to portions, and which
 * portion or loop mark may replace which.
 */
package fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.After;
import org.junit.Test;

public class ColorsTest {
	@After
	public void compare() {
		// Without this reset, the pumping mode set last would leak into other tests that colour
		// figures.
		Colors.setMode(Colors.MODE_COMPARE);
	}

	@Test
	public void colourAndWidthFollowTheMode() {
		Colors.setMode(Colors.MODE_COMPARE);
		// In compare mode a Y portion still draws in black at width 1.
		assertEquals(Color.black, Colors.getClassificationColor(Colors.Y_PORTION, 2, 3));
		assertEquals(1, Colors.getClassificationWidth(Colors.Y_PORTION, 2, 3));

		Colors.setMode(Colors.MODE_REPEAT);
		// Repeat mode colours by the second argument: 0 gives black, 1 blue and 2 red. A count of
		// 5 gives width 3.
		assertEquals(Color.black, Colors.getClassificationColor(Colors.U_PORTION, 0, 0));
		assertEquals(Color.blue, Colors.getClassificationColor(Colors.U_PORTION, 1, 0));
		assertEquals(Color.red, Colors.getClassificationColor(Colors.U_PORTION, 2, 0));
		assertEquals(3, Colors.getClassificationWidth(Colors.U_PORTION, 5, 0));

		Colors.setMode(Colors.MODE_LOOP);
		// Loop mode colours by the third argument, the loop mark, and ignores the portion.
		assertEquals(Color.green, Colors.getClassificationColor(0, 0, Colors.START_END_LOOP));
		assertEquals(Color.blue, Colors.getClassificationColor(0, 0, Colors.END_LOOP));
		assertEquals(2, Colors.getClassificationWidth(0, 0, Colors.NOT_LOOP));

		Colors.setMode(Colors.MODE_PUMPING);
		// 'y' and 'Y' share a colour, 'z' gives green (0, 160, 0), and an unknown letter such as
		// 'q' maps to UNKNOWN_PORTION.
		assertEquals(Colors.getClassificationColor('y', 0, 0),
				Colors.getClassificationColor('Y', 0, 0));
		assertEquals(new Color(0, 160, 0), Colors.getClassificationColor('z', 0, 0));
		assertEquals(Colors.UNKNOWN_PORTION, Colors.getClassificationInt('q'));
		assertEquals(3, Colors.getClassificationWidth(Colors.Y_PORTION, 0, 0));
	}

	@Test
	public void aYPortionOrALoopEndHoldsUntilUntouched() {
		// Argument order matters: (W, Y) is refused, while (UNTOUCHED, Y) and (Y, U) are allowed.
		assertFalse(Colors.canOverwrite(Colors.W_PORTION, Colors.Y_PORTION));
		assertTrue(Colors.canOverwrite(Colors.UNTOUCHED_PORTION, Colors.Y_PORTION));
		assertTrue(Colors.canOverwrite(Colors.Y_PORTION, Colors.U_PORTION));
		// Likewise, (IN_LOOP, START_LOOP) is refused, while (IN_LOOP, NOT_LOOP) and
		// (START_END_LOOP, START_LOOP) are allowed.
		assertFalse(Colors.canOverwriteLoop(Colors.IN_LOOP, Colors.START_LOOP));
		assertTrue(Colors.canOverwriteLoop(Colors.IN_LOOP, Colors.NOT_LOOP));
		assertTrue(Colors.canOverwriteLoop(Colors.START_END_LOOP, Colors.START_LOOP));
	}
}
