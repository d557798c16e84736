/*
 * Drives the simulator as its entry class assembles it: before each test a RegexApplet is put in a
 * window and initialised on the event thread, and its FSAPanel is looked up; after each test the
 * window is disposed and the colour mode is set back to compare. The tests check the widgets and
 * menu defaults the applet builds, the alphabet field and its refusal to drop a symbol in use, and
 * the mode and loop menus. A child JVM running StartAndClose checks that closing the window ends
 * the program.
 */
package fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import diva.canvas.JCanvas;

import fsa.machine.StateMachine;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProgramTest {
	private BasicWindow _window;
	private RegexApplet _applet;
	private FSAPanel _panel;

	@Before
	public void start() throws Exception {
		Gui.edt(() -> {
			_window = new BasicWindow("FSA Simulator");
			_window.setSize(600, 400);
			_applet = new RegexApplet();
			_window.getContentPane().add(_applet);
			_applet.init();
			_window.setVisible(true);
		});
		_panel = (FSAPanel) Gui.find(_applet, FSAPanel.class, null);
	}

	@After
	public void stop() throws Exception {
		Gui.edt(() -> {
			_window.dispose();
			// Colors keeps the mode in static state, so a test that picks Pumping or Loop would
			// otherwise leave that mode for the next one.
			Colors.setMode(Colors.MODE_COMPARE);
		});
	}

	private boolean selected(String item) {
		return ((AbstractButton) Gui.find(_applet.getJMenuBar(), AbstractButton.class, item))
			.isSelected();
	}

	@Test
	public void startOpensTheWindowAndClosingItEndsTheProgram() throws Exception {
		// The child's standard error goes to this file so the test can demand that it stays empty.
		File err = File.createTempFile("start", ".err");
		Process p = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dpython.cachedir.skip=true", "-cp", System.getProperty("java.class.path"),
				"fsa.StartAndClose").redirectError(err).start();
		// waitFor returns false if the child is still alive after 60 seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals("", new String(Files.readAllBytes(err.toPath())));
		// StartAndClose exits with 2 when the program outlives its closed window for ten seconds,
		// so only 0 passes.
		assertEquals(0, p.exitValue());
		err.delete();
	}

	@Test
	public void scriptBuildsTheSimulatorAndTheAlphabetFieldEditsTheAlphabet()
			throws Exception {
		assertNotNull(_panel);
		assertNotNull(Gui.find(_applet, JCanvas.class, null));
		assertNotNull(Gui.find(_applet, Tape.class, null));
		String[] buttons = { "Run", "Step", "Cancel" };
		String[] lights = { "Accepted", "Rejected", "Processing" };
		for (int i = 0; i < 3; i++) {
			assertNotNull(buttons[i], Gui.find(_applet, JButton.class, buttons[i]));
			assertNotNull(lights[i], Gui.find(_applet, JLabel.class, lights[i]));
		}
		assertTrue(selected("Compare"));
		assertTrue(selected("Show Loops"));

		final JTextField field = (JTextField) Gui.find(_applet, JTextField.class, null);
		StateMachine machine = _panel._animator._machine;
		Gui.edt(() -> {
			field.setText("ab");
			field.postActionEvent();
		});
		// Entering ab sets both the alphabet and the field to a three-character string: the two
		// typed symbols with one more character after them.
		assertEquals("ab\u03b5", machine.getAlphabet().getSymbolString());
		assertEquals("ab\u03b5", field.getText());

		// A transition on a between two new states puts a in use.
		Gui.edt(() -> Machines.transition(machine, Machines.state(machine, true, false),
				Machines.state(machine, false, true), "a"));
		Gui.edt(() -> field.setText("b"));
		// Dropping a is refused, and the reason is shown in a dialog titled Alphabet, which is
		// found and closed from this thread.
		Gui.later(() -> field.postActionEvent());
		assertEquals("The symbol a is being used and cannot be removed from the alphabet.",
				Gui.closeMessage(Gui.dialog("Alphabet")));
		// The field goes back to the unchanged alphabet; this is polled, since the action was only
		// queued with Gui.later.
		Gui.waitFor(() -> field.getText().equals("ab\u03b5"));
	}

	@Test
	public void menusSetTheModeAndTheLoopTools() throws Exception {
		Gui.click(_applet.getJMenuBar(), "Pumping");
		assertEquals(Colors.MODE_PUMPING, Colors.getMode());
		// Pumping also switches the tape to pump selection, a private field read by reflection.
		assertEquals(Tape.PUMP_SELECTION, Gui.field(_panel._animator.getIOTape(), "_selectionType"));
		Gui.click(_applet.getJMenuBar(), "Loop");
		assertEquals(Colors.MODE_LOOP, Colors.getMode());
		Gui.click(_applet.getJMenuBar(), "Number of Loops");
		assertEquals(FSAAnimator.LOOP_NUMBER_LOOPS, _panel._animator._loopHints);
		Gui.click(_applet.getJMenuBar(), "Mark Repeated Loops");
		assertTrue(_panel._animator._checkYRepeats);
		// With a lone start state and no transitions, Loop Status reports that all the loops are
		// found.
		Gui.edt(() -> Machines.state(_panel._animator._machine, true, false));
		final AbstractButton status = (AbstractButton) Gui.find(_applet.getJMenuBar(),
				AbstractButton.class, "Loop Status\u2026");
		Gui.later(() -> status.doClick());
		assertEquals("All the loops have been found.\n",
				Gui.closeMessage(Gui.dialog("Loop Status")));
	}
}
