/*
 * Runs machines through the FSAPanel and window that PanelTest opens, acting as a user would: keys
 * go straight to the tape's key handlers, and Run, Step and Cancel are clicked on the event
 * thread. The helpers turn each run into a series of awaited steps: run() returns once the first
 * Step is awaited, each step() waits for the head to reach a cell or for a light to come on, and
 * finish() waits until Run and the canvas are enabled again. The tests then read the tape, the
 * movers, the three lights and the stroke colours that each mode leaves on states and transitions.
 */
package fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fsa.machine.State;
import fsa.machine.Transition;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

public class RunTest extends PanelTest {
	private State _q0;
	private State _q1;
	private Transition _loop;
	private Transition _toFinal;

	/** Strings over {a, b} that end in b. */
	private void endsInB() throws Exception {
		// q0 loops on a and goes to q1 on b, and q1 loops on b and returns to q0 on a, so the run
		// ends in accepting q1 just when the last symbol is b: aab visits q0, q0, q0, q1 and aba
		// visits q0, q0, q1, q0.
		_q0 = state(80, 100, true, false);
		_q1 = state(250, 100, false, true);
		_loop = transition(_q0, _q0, "a");
		_toFinal = transition(_q0, _q1, "b");
		transition(_q1, _q1, "b");
		transition(_q1, _q0, "a");
	}

	/**
	 * Each character becomes a KEY_TYPED event handed straight to keyTyped, so the tape need not
	 * hold the keyboard focus.
	 */
	private void type(final String input) throws Exception {
		Gui.edt(() -> {
			for (int i = 0; i < input.length(); i++) {
				_tape.keyTyped(new KeyEvent(_tape, KeyEvent.KEY_TYPED, 0, 0,
						KeyEvent.VK_UNDEFINED, input.charAt(i)));
			}
		});
	}

	private void key(final int code) throws Exception {
		Gui.edt(() -> _tape.keyPressed(new KeyEvent(_tape, KeyEvent.KEY_PRESSED, 0, 0,
				code, KeyEvent.CHAR_UNDEFINED)));
	}

	private boolean lit(String light) {
		return Gui.find(_panel, JLabel.class, light).isEnabled();
	}

	private JButton stepButton() {
		return _animator._animationControlPanel._stepButton;
	}

	/** Run, and wait until the run waits for the first Step. */
	private void run() throws Exception {
		Gui.edt(() -> _panel._runButton.doClick());
		// The run is held before its first step once Step is enabled and the stepping lock has no
		// permits left.
		Gui.waitFor(() -> stepButton().isEnabled() && _animator._steppingLock.permits() == 0);
	}

	/** Step, and wait until the tape head is at the position or the light is on. */
	private void step(final int head, final String light) throws Exception {
		Gui.edt(() -> stepButton().doClick());
		// With no light, the wait is for the head to reach the given cell; the step that decides a
		// run leaves the head where it is, so that step is awaited by its light instead.
		Gui.waitFor(() -> stepButton().isEnabled() && (light == null
				? _tape.getHeadPosition() == head : lit(light)));
	}

	/** Step past the end of the run, and wait until Run is back. */
	private void finish() throws Exception {
		Gui.edt(() -> stepButton().doClick());
		// Run and the canvas both being enabled marks the end of the run.
		Gui.waitFor(() -> _panel._runButton.isEnabled() && _canvas.isEnabled());
	}

	private Color moverColor(FigureMover mover) {
		// Samples the colour at the centre of the mover's bounds, with the mover painted alone on
		// a white image by colorAt.
		Rectangle2D b = mover._figure.getBounds();
		return colorAt(mover._figure, b.getCenterX(), b.getCenterY());
	}

	/** Drag on the strip under the tape from one cell to another. */
	private void strip(int from, int to) throws Exception {
		// The cell width is read by reflection, and the drag runs along y 70 from two pixels into
		// cell from to two pixels into cell to. With 20-pixel cells, strip(1, 3) would drag from x
		// 22 to x 62; as the pumping test shows, it selects cells 1 to 3 inclusive.
		int cell = (Integer) Gui.field(_tape, "_cellWidth");
		Gui.drag(_tape, Gui.LEFT, new int[] { from * cell + 2, 70, to * cell + 2, 70 });
	}

	@Test
	public void tapeTakesAlphabetSymbolsAndMovesItsHead() throws Exception {
		// 1 is not in the alphabet and is dropped, leaving aba with the head after it at 3.
		type("ab1a");
		assertEquals("aba", new String(_tape.getSymbolsOnTape()));
		assertEquals(3, _tape.getHeadPosition());
		// Left takes the head to 2, and Backspace then deletes the b before it, giving aa with the
		// head at 1.
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals("aa", new String(_tape.getSymbolsOnTape()));
		assertEquals(1, _tape.getHeadPosition());
		// Right stops at 2, one cell past the last symbol.
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		assertEquals(2, _tape.getHeadPosition());
		key(KeyEvent.VK_HOME);
		assertEquals(0, _tape.getHeadPosition());
		key(KeyEvent.VK_PAGE_DOWN);
		assertEquals(1, _tape.getHeadPosition());
		key(KeyEvent.VK_PAGE_UP);
		assertEquals(0, _tape.getHeadPosition());
		key(KeyEvent.VK_LEFT);
		assertEquals(0, _tape.getHeadPosition());

		// Page Down on an empty tape keeps the head on its first cell.
		Gui.edt(() -> _tape.clear());
		key(KeyEvent.VK_PAGE_DOWN);
		type("ab");
		assertEquals(new Character('a'), _tape.getSymbolAt(0));

		// A symbol set apart from the string leaves blank cells between.
		Gui.edt(() -> _tape.setSymbolAt('b', -2));
		assertEquals(new Character('a'), _tape.getSymbolAt(0));
		// Cell -1 between them is blank and is reported as null.
		assertNull(_tape.getSymbolAt(-1));
		// The strip under the tape is drawn for a string left of cell 0.
		Gui.edt(() -> {
			_tape.clear();
			_tape.setSymbolAt('a', -1);
			_tape.setHeadPosition(-1);
			// Painting into an off-screen image passes if it throws nothing.
			_tape.paint(new BufferedImage(600, 90, BufferedImage.TYPE_INT_RGB).createGraphics());
		});
		// setTape with an empty string leaves no symbols.
		Gui.edt(() -> _tape.setTape(_machine.getAlphabet(), "", 0, 0));
		assertEquals(0, _tape.getSymbolsOnTape().length);
	}

	@Test
	public void runStepsAMoverAlongTheTransitionsToTheLight() throws Exception {
		endsInB();
		type("aab");
		run();
		// While a run lasts, Run and the tape are disabled, Cancel is enabled and Processing is
		// lit.
		assertFalse(_panel._runButton.isEnabled());
		assertFalse(_tape.isEnabled());
		assertTrue(_animator._animationControlPanel._cancelButton.isEnabled());
		assertTrue(lit("Processing"));
		FigureMover mover = (FigureMover) _animator._movers.get(0);
		// A mover starts red.
		assertEquals(Color.red, moverColor(mover));
		step(1, null);
		assertEquals(_q0, mover.getState());
		step(2, null);
		step(3, null);
		assertEquals(_q1, mover.getState());
		Rectangle2D at = figure(_q1).getEllipseBounds();
		// After reading b, the mover sits on q1's circle, centred within one pixel.
		assertEquals(at.getCenterX(), mover._figure.getBounds().getCenterX(), 1);
		// The step after the last symbol decides the run: the head stays at 3, Accepted lights and
		// the mover turns green.
		step(3, "Accepted");
		assertEquals(Color.green, moverColor(mover));
		assertFalse(lit("Rejected"));
		finish();
		assertTrue(_tape.isEnabled());
		// Ending the run turns the light off again.
		assertFalse(lit("Accepted"));

		Gui.edt(() -> _tape.clear());
		type("aba");
		run();
		step(1, null);
		step(2, null);
		step(3, null);
		// aba ends in q0, so the same steps end with Rejected.
		step(3, "Rejected");
		finish();
	}

	@Test
	public void emptyTransitionsAndNondeterminismAddMoversAndDeadOnesTurnGrey()
			throws Exception {
		State s0 = state(80, 100, true, false);
		State s1 = state(200, 60, false, false);
		State s2 = state(250, 160, false, true);
		// s0 reaches s1 on the empty symbol, so the run starts with two movers, one in s0 and one
		// in s1.
		transition(s0, s1, "" + Machines.EPSILON);
		transition(s1, s2, "a");
		transition(s0, s2, "a");
		type("a");
		run();
		Vector movers = _animator._movers;
		assertEquals(2, movers.size());
		step(1, null);
		assertEquals(2, movers.size());
		assertEquals(s2, ((FigureMover) movers.get(0)).getState());
		// Both movers take an a to s2, and each keeps its own place in s2.
		assertEquals(s2, ((FigureMover) movers.get(1)).getState());
		step(1, "Accepted");
		finish();

		// A cycle of empty transitions adds no mover twice.
		transition(s0, s0, "" + Machines.EPSILON);
		run();
		// The empty loop on s0 is followed without adding a third mover.
		assertEquals(2, movers.size());
		step(1, null);
		step(1, "Accepted");
		finish();

		Gui.edt(() -> _tape.clear());
		type("b");
		run();
		// No state reads b, so the first step ends the run at head 0, and both movers become dead
		// and grey.
		step(0, "Rejected");
		assertEquals(2, _animator._deadMovers.size());
		assertEquals(Color.gray, moverColor((FigureMover) _animator._deadMovers.get(1)));
		finish();
	}

	@Test
	public void cancelStopsTheRunAtOnce() throws Exception {
		endsInB();
		type("aab");
		run();
		step(1, null);
		Gui.click(_panel, "Cancel");
		Gui.waitFor(() -> !lit("Processing") && _canvas.isEnabled());
		// Cancel ends the run at once: Run and the tape come back, the head stays at 1 where the
		// run left it, and no mover is left.
		assertTrue(_panel._runButton.isEnabled());
		assertTrue(_tape.isEnabled());
		assertEquals(1, _tape.getHeadPosition());
		assertTrue(_animator._movers.isEmpty());
	}

	@Test
	public void runWithoutStartStateSaysSo() throws Exception {
		state(80, 100, false, true);
		Gui.edt(() -> _panel._runButton.doClick());
		// With no start state, Run only shows this message, and Step stays disabled.
		assertEquals("No start state defined.  Can't run machine until one is.",
				Gui.closeMessage(Gui.dialog("No start state")));
		assertTrue(_panel._runButton.isEnabled());
		assertFalse(stepButton().isEnabled());
	}

	@Test
	public void repeatModeColoursByUseAndAddingAStateClearsIt() throws Exception {
		endsInB();
		Gui.edt(() -> _panel.setMode(Colors.MODE_REPEAT));
		type("aab");
		run();
		step(1, null);
		step(2, null);
		step(3, null);
		step(3, "Accepted");
		finish();
		// In this run q0 is occupied at three steps and q1 at one, while the a loop is taken twice
		// and the b edge once; the more-used are stroked red and the less-used blue, and q0's
		// stroke is 3 wide.
		assertEquals(new Color(255, 0, 0), figure(_q0).getStrokePaint());
		assertEquals(new Color(0, 0, 255), figure(_q1).getStrokePaint());
		assertEquals(new Color(255, 0, 0), connector(_loop).getPaintedPath().strokePaint);
		assertEquals(new Color(0, 0, 255), connector(_toFinal).getPaintedPath().strokePaint);
		assertEquals(3f, ((java.awt.BasicStroke) figure(_q0).getStroke()).getLineWidth(), 0);

		// A shift-left click on the canvas, away from both states, puts the colours back to black.
		Gui.click(_canvas, Gui.SHIFT_LEFT, 160, 200);
		assertEquals(Color.black, figure(_q0).getStrokePaint());
		assertEquals(Color.black, connector(_loop).getPaintedPath().strokePaint);
	}

	@Test
	public void pumpingModeMarksUAndVAndColoursTheRun() throws Exception {
		endsInB();
		Gui.edt(() -> _panel.setMode(Colors.MODE_PUMPING));
		type("aaaab");
		strip(1, 3);
		// Dragging over cells 1 to 3 of aaaab makes the first cell u, the next three v and the
		// last w: uvvvw.
		assertEquals(1, _tape.getULength());
		assertEquals(3, _tape.getVLength());
		assertEquals("uvvvw", new String((char[]) Gui.field(_tape, "_classification")));
		run();
		// Five symbols need five steps, then one more for the verdict.
		for (int i = 1; i <= 5; i++) {
			step(i, null);
		}
		step(5, "Accepted");
		// The finished run reclassifies the cells as uyzzww; q0 takes the y colour, and q1 and the
		// b edge take the w colour.
		assertEquals("uyzzww", new String((char[]) Gui.field(_tape, "_classification")));
		assertEquals(Colors.getClassificationColor('y', 0, 0), figure(_q0).getStrokePaint());
		assertEquals(Colors.getClassificationColor('w', 0, 0), figure(_q1).getStrokePaint());
		assertEquals(Colors.getClassificationColor('w', 0, 0),
				connector(_toFinal).getPaintedPath().strokePaint);
		Gui.edt(() -> _panel.setCheckYRepeats(true));
		// Checking repeats changes the third cell's mark from z to Y.
		assertEquals("uyYzww", new String((char[]) Gui.field(_tape, "_classification")));
		finish();
	}

	@Test
	public void loopModeSelectsAStretchAndShowsWhetherItIsALoop() throws Exception {
		endsInB();
		Gui.edt(() -> _panel.setMode(Colors.MODE_LOOP));
		type("aab");
		// Cells 0 and 1 read aa, which takes q0 back to q0, so the stretch is a loop: the
		// selection, q0 and the a loop turn green while the b edge stays black.
		strip(0, 1);
		assertEquals(Color.green, Gui.field(_tape, "_selectColor"));
		assertEquals(new Color(0, 255, 0), figure(_q0).getStrokePaint());
		assertEquals(new Color(0, 255, 0), connector(_loop).getPaintedPath().strokePaint);
		assertEquals(Color.black, connector(_toFinal).getPaintedPath().strokePaint);
		// Cells 1 and 2 read ab, which goes from q0 to q1, so the selection turns red.
		strip(1, 2);
		assertEquals(Color.red, Gui.field(_tape, "_selectColor"));

		// Where the run is in several states at once, the stretch is no loop.
		Gui.edt(() -> _toFinal.getSymbolSet().addSymbol('a'));
		strip(0, 1);
		assertEquals(Color.red, Gui.field(_tape, "_selectColor"));

		// On a tape scrolled to its end, the stretch is taken where it shows.
		type("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		// Forty more symbols scroll the tape; the wait is for the first shown cell, _start, to
		// move past 0.
		Gui.waitFor(() -> (Integer) Gui.field(_tape, "_start") > 0);
		strip(0, 1);
		// A drag at the strip's left edge starts the selection at _start, not at cell 0.
		assertEquals(Gui.field(_tape, "_start"), _tape.getSelectStart());
	}

	@Test
	public void loopStatusListsTheLoopsAsTheHintsAllow() throws Exception {
		endsInB();
		Gui.edt(() -> _panel.setMode(Colors.MODE_LOOP));
		type("aab");
		strip(0, 1);
		// The dialog is opened with Gui.later and closed from this thread. With the default hints
		// it lists every loop of aab, the selected one marked; with LOOP_NUMBER_LOOPS it counts
		// one loop found and two left, and lists only the one found.
		Gui.later(() -> _panel.displayLoopStatus());
		assertEquals("Here are all the loops:\n\u2192a\u2190ab\n\u2192aa\u2190b \u2713\n"
				+ "a\u2192a\u2190b\n", Gui.closeMessage(Gui.dialog("Loop Status")));
		Gui.edt(() -> _panel.setLoopHints(FSAAnimator.LOOP_NUMBER_LOOPS));
		Gui.later(() -> _panel.displayLoopStatus());
		assertEquals("1 loops have been found,\nbut there are still 2 loops left to find.\n"
				+ "\u2192aa\u2190b \u2713\n", Gui.closeMessage(Gui.dialog("Loop Status")));
	}
}
