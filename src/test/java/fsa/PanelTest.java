package fsa;

import diva.canvas.Figure;
import diva.canvas.JCanvas;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;

/** An FSAPanel for a machine over {a, b}, in a window, as the script joins them. */
abstract class PanelTest {
	StateMachine _machine;
	FSAPanel _panel;
	JFrame _frame;
	JCanvas _canvas;
	FSAAnimator _animator;
	Tape _tape;

	@Before
	public void openPanel() throws Exception {
		_machine = Machines.machine("ab");
		// The panel and frame are built on the event thread, like all Swing work here.
		Gui.edt(() -> {
			_panel = new FSAPanel(_machine);
			_frame = new JFrame("FSA Simulator");
			_frame.getContentPane().add(_panel);
			_frame.setSize(600, 400);
			_frame.setVisible(true);
		});
		// invokeAndWait has returned, so _panel is set before it is read.
		_animator = _panel._animator;
		_tape = _animator.getIOTape();
		_canvas = _panel._graphPane.getCanvas();
	}

	@After
	public void closePanel() throws Exception {
		Gui.edt(() -> {
			_frame.dispose();
			// The mode is static, so it is reset and the next test starts in compare mode.
			Colors.setMode(Colors.MODE_COMPARE);
		});
	}

	/** A state placed at (x, y), as the canvas makes it. */
	State state(final int x, final int y, final boolean start, final boolean accepting)
			throws Exception {
		final State[] s = new State[1];
		// The shown machine is changed on the event thread, like the rest of the GUI work.
		Gui.edt(() -> {
			s[0] = Machines.state(_machine, start, accepting);
			s[0].setPosition(new Point2D.Double(x, y));
		});
		return s[0];
	}

	Transition transition(final State from, final State to, final String symbols)
			throws Exception {
		final Transition[] t = new Transition[1];
		Gui.edt(() -> t[0] = Machines.transition(_machine, from, to, symbols));
		return t[0];
	}

	StateFigure figure(State s) {
		return _animator._controller.getStateFigure(s);
	}

	TransitionConnector connector(Transition t) {
		return _animator._controller.getEdgeFigure(t);
	}

	/** The centre of a state's circle on the canvas. */
	static int[] center(StateFigure f) {
		Rectangle2D r = f.getEllipseBounds();
		// The centre is truncated to whole pixels.
		return new int[] { (int) r.getCenterX(), (int) r.getCenterY() };
	}

	/** The colour that the figure paints at (x, y). */
	static Color colorAt(Figure f, double x, double y) {
		// The 800 by 600 image covers the points the tests read; getRGB throws for a point outside
		// it. The white background means white is where nothing was painted.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 800, 600);
		f.paint(g);
		return new Color(image.getRGB((int) x, (int) y));
	}
}
