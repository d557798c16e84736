package fsa;

import diva.canvas.JCanvas;

import fsa.machine.StateMachine;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The simulator's panel: the canvas on which the machine is drawn, the
 * tape below it, and beside the canvas the Run button, the Step and
 * Cancel buttons and the lights.
 */
public class FSAPanel extends JPanel {
	FSAGraphPane _graphPane;
	FSAAnimator _animator;
	JButton _runButton;

	/**
	 * Create the panel for a machine, with the dialog in which the symbols
	 * of its transitions are chosen.
	 */
	public FSAPanel(StateMachine machine) {
		SymbolDialog dialog = new SymbolDialog(null,
				"Select Symbol(s) for Transition",
				new SymbolPanel(machine.getAlphabet(), new SymbolSet(null)));
		_graphPane = new FSAGraphPane(machine, dialog, this);
		JCanvas canvas = new JCanvas(_graphPane);
		_animator = new FSAAnimator(this, machine, _graphPane.getGraphView());
		_graphPane.getBackgroundEventLayer().addInteractor(
				new ToolTipInteractor(_graphPane.getForegroundLayer()));
		_animator.getIOTape().setAllowedSymbols(machine.getAlphabet());

		_runButton = new JButton("Run");
		_runButton.addActionListener(_animator.getAnimateAction());
		Box controls = Box.createVerticalBox();
		controls.add(_runButton);
		controls.add(_animator.getAnimationControlPanel());
		controls.add(_animator.getLightPanel());

		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);
		add(_animator.getIOTape(), BorderLayout.SOUTH);
		add(controls, BorderLayout.EAST);
	}

	/** Disable the Run button and the tape while a string runs. */
	public void enterRunMode() {
		_runButton.setEnabled(false);
		_animator.getIOTape().setEnabled(false);
	}

	/** Enable the Run button and the tape again after a run. */
	public void exitRunMode() {
		_runButton.setEnabled(true);
		_animator.getIOTape().setEnabled(true);
	}

	/** Recolour the states and the tape after states were added or removed. */
	public void updateStatesAndString() {
		_animator.stringModified();
	}

	/**
	 * Set the colouring mode, one of the Colors.MODE_ constants; in the
	 * pumping and loop modes a drag on the tape's strip selects.
	 */
	public void setMode(int mode) {
		Colors.setMode(mode);
		Tape tape = _animator.getIOTape();
		if (mode == Colors.MODE_PUMPING) {
			tape.setSelectionType(Tape.PUMP_SELECTION);
		} else if (mode == Colors.MODE_LOOP) {
			tape.setSelectionType(Tape.LOOP_SELECTION);
		} else {
			tape.setSelectionType(Tape.NO_SELECTION);
		}
		_animator.classificationModified();
		repaint();
	}

	/** Set how much the loop status shows, one of FSAAnimator's LOOP_ constants. */
	public void setLoopHints(int loopHints) {
		_animator.setLoopHints(loopHints);
	}

	/** Show the loops of the current string in a dialog. */
	public void displayLoopStatus() {
		_animator.displayLoopStatus();
	}

	/** Set whether the pumping colouring marks the repeats of a loop. */
	public void setCheckYRepeats(boolean flag) {
		_animator.setCheckYRepeats(flag);
		_animator.classificationModified();
	}
}
