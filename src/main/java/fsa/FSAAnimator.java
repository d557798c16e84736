/*
 * Runs a finite-state machine step by step over the symbols on an input tape, and checks tape
 * selections for loops in the run. AnimateAction starts an AnimationThread, which keeps one
 * FigureMover per live path and follows every transition, including empty ones, for the symbol at
 * the head. Between steps the thread waits on a one-permit semaphore, which StepAction and
 * CancelAction release. While only one path is alive, the states and transitions it passes are
 * recorded in _stateList and _transitionList, and classify and colorStates turn them into colour
 * portions for the graph and the tape. Tape selection events rebuild the run with getRunResults,
 * test the selected span with isLoop, and recolour states and transitions by their place in the
 * span.
 */
package fsa;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

import diva.canvas.FigureLayer;
import diva.graph.GraphView;

import fsa.machine.State;
import fsa.machine.StateMachine;
import fsa.machine.Transition;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implements both tape listener interfaces, so edits and selections on _ioTape reach
 * stringModified, classificationModified, selectionStarted and selectionEnded.
 */
class FSAAnimator implements Tape.TapeListener, Tape.SelectListener {
	FSAPanel _fsaPanel;
	Tape _ioTape;

	FSAGraphController _controller;
	GraphView _graphView;
	FSAGraphPane _graphPane;

	StateMachine _machine;
	AnimateAction _animateAction;
	StepAction _stepAction;
	CancelAction _cancelAction;
	LightPanel _lightPanel;
	AnimationControlPanel _animationControlPanel;
	AnimationManager _animationManager;
	FigureLayer _animationLayer;
	/**
	 * One-permit gate between steps: the animation thread blocks in acquire, and Step or Cancel
	 * release a permit only when none is free, so repeated clicks never queue more than one step.
	 */
	Semaphore _steppingLock;
	/**
	 * _movers holds live paths; _deadMovers holds paths dropped in the current step, detached at
	 * the start of the next pass so their gray colour stays visible for one step.
	 */
	Vector _movers;
	Vector _newMovers;
	Vector _deadMovers;
	/**
	 * Set by Cancel, tested by the run loop, and reset to false when a run ends.
	 */
	boolean _stopFlag;

	boolean _checkYRepeats;
	/**
	 * _stateList[k] is the state after k symbols of a single-path run and _transitionList[k] the
	 * transition taken on symbol k; updateFSA stores null where more than one state or transition
	 * is possible.
	 */
	State[] _stateList;
	Transition[] _transitionList;
	/**
	 * Pairs {i, j} from getLoops, with _loopsFound as parallel found-flags; built lazily by
	 * updateLoops and cleared when the string changes.
	 */
	int[][] _allLoops;
	boolean[] _loopsFound;
	int _statesSeen;

	// various ways to give hints about loops
	public static final int LOOP_NOINFO = 0;
	public static final int LOOP_NUMBER_LOOPS = 1;
	public static final int LOOP_SHOW = 2;
	/**
	 * Chooses which loops displayLoopStatus lists; initFields sets it to LOOP_SHOW.
	 */
	int _loopHints;

	private void initFields() {
		_checkYRepeats = false;
		_stateList = null;
		_transitionList = null;
		_statesSeen = 0;
		_allLoops = null;
		_loopHints = LOOP_SHOW;
	}

	public FSAAnimator(FSAPanel fsaPanel, StateMachine machine, 
			GraphView graphView) {
		initFields();
		_fsaPanel = fsaPanel;
		_animationManager = new AnimationManager();
		_controller = (FSAGraphController)graphView.getGraphController();
		_graphView = graphView;
		_graphPane = (FSAGraphPane)_graphView.getGraphicsPane ();
		_animationLayer = _graphPane.getAnimationLayer();
		_ioTape = new Tape(true);
		_ioTape.setLeftLimited(true);
		_ioTape.addTapeListener(this);
		_ioTape.addSelectListener(this);
		_lightPanel = new LightPanel();
		_machine = machine;
		_movers = new Vector();
		_deadMovers = new Vector();
		_newMovers = new Vector();
		_stepAction = new StepAction();
		_cancelAction = new CancelAction();
		_steppingLock = new Semaphore(1);
		_animateAction = new AnimateAction();
		// Must come after _stepAction and _cancelAction are built, because the panel's constructor
		// registers them as button listeners.
		_animationControlPanel = new AnimationControlPanel();
	}
	public Action getAnimateAction() {
		return _animateAction;
	}

	public Action getStepAction() {
		return _stepAction;
	}

	public LightPanel getLightPanel() {
		return _lightPanel;
	}
	
	public Tape getIOTape() {
		return _ioTape;
	}

	public JPanel getAnimationControlPanel () {
		return _animationControlPanel;
	}
	
	public void setLoopHints(int loopHints) {
		this._loopHints = loopHints;
	}
	class AnimateAction extends AbstractAction {
		/**
		 * Each click starts a separate thread.
		 */
		public void actionPerformed(ActionEvent e) {
			(new AnimationThread()).start();
		}
	}
	
	class StepAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Checking permits keeps the semaphore at no more than one permit.
			if (_steppingLock.permits() == 0)
				_steppingLock.release();
		}
	}
	
	class CancelAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// The flag is set before the release, so the thread woken from acquire sees it at the
			// loop test.
			_stopFlag = true;
			if (_steppingLock.permits() == 0)
				_steppingLock.release();
			_fsaPanel.exitRunMode();
		}
	}

	class AnimationThread extends Thread {	
		public void run () {
			Iterator transitionIt;
			Character c;
			// There is one more state slot than symbols, because each symbol moves the run from
			// one state to the next; for a tape "ab" that gives 3 states and 2 transitions.
			_stateList = 
				new fsa.machine.State[_ioTape.getNumberOfSymbolsOnTape() + 1];
			_transitionList = 
				new Transition[_ioTape.getNumberOfSymbolsOnTape()];
			_statesSeen = 0;
			
			// Returns before entering run mode, so the UI stays in edit mode.
			if (_machine.getStartState() == null) {
				JOptionPane.showMessageDialog(null,
						"No start state defined.  Can't run machine until one is.",
						"No start state", JOptionPane.ERROR_MESSAGE);
				return;
			}

			_fsaPanel.enterRunMode();
			_lightPanel.allLightsOff();
			_controller.enterExecuteMode();
			_ioTape.moveHeadHome();
			_lightPanel.runningLightOn();
			_animationControlPanel.setStepButtonEnabled(true);
			_animationControlPanel.setCancelButtonEnabled(true);
			// Resets every state and transition colour and touch count before the new run colours
			// them.
			uncolor();

			FigureMover mover = createMover(_machine.getStartState());
			_movers.addElement(mover);

			// Spreads movers over every state reachable from the start state by empty transitions
			// before any symbol is read.
			handleEmptyTransitions();

			try {
				// The first acquire takes the only permit and the second blocks, so nothing is
				// read until the user presses Step.
				_steppingLock.acquire();
				_steppingLock.acquire();
			} catch (InterruptedException ie) {
				System.out.println("Interrupted Exception!");
				ie.printStackTrace();
			}

			while (!_movers.isEmpty() && !_stopFlag) {
				// Detaches movers that died in the previous pass.
				clearMovers(_deadMovers);
				c = _ioTape.getSymbolAtHead();
				// A null symbol at the head is treated as the end of the input.
				if (c != null) {
					ListIterator moverIt = _movers.listIterator();
					while (moverIt.hasNext()) {
						FigureMover currentMover = 
							(FigureMover)moverIt.next();
						fsa.machine.State currentState = currentMover.getState();
						touchState(currentState);

						// The first transition reuses the current mover. Each further transition
						// gets a new mover, inserted with moverIt.add, so this pass's iterator
						// does not visit it.
						transitionIt = _machine.transitionFunction(
							currentState, c);
		
						if (transitionIt.hasNext()) {
							Transition transition = 
								(Transition)transitionIt.next();
							prepareAnimation(currentMover, transition);
							touchTransition(transition);
								
							// update states string.  Only the first state is considered.
							if (_movers.size() == 1) {
								_stateList[_statesSeen] = currentState;
								_statesSeen = _statesSeen + 1;
								_stateList[_statesSeen] = transition.getDestination();
								_transitionList[_statesSeen - 1] = transition;
								updateColor();
							}

			
							while (transitionIt.hasNext()) {
								transition = (Transition)transitionIt.next();
				
								touchTransition(transition);
								mover = createMover(currentState);
								prepareAnimation(mover, transition);
								moverIt.add(mover);
							}
			
		
						} else {
							// no transitions for character c means the mover is dead.
							moverIt.remove();
							_deadMovers.addElement(currentMover);
						} 
					}
					// Dead movers turn gray and are demoted now; clearMovers detaches them on the
					// next pass.
					colorMovers(_deadMovers, Color.gray);
					demoteMovers(_deadMovers);
					// The head advances only while some path survives; otherwise the run is
					// rejected, and the empty _movers ends the loop after the next Step.
					if (!_movers.isEmpty()) {
						animateMovers(_movers);
						_ioTape.moveHeadRight();
					} else {
						_lightPanel.rejectedLightOn();
					}
					// Follows empty transitions after each symbol as well as before the first.
					handleEmptyTransitions();
				}
				else {
					// we've reached the end of the string
					_animationControlPanel.setCancelButtonEnabled(false);
					// update state
					if (_movers.size() == 1) {
						fsa.machine.State s = ((FigureMover)_movers.get(0)).getState();
						// Stores the final state and counts it, so colouring now covers every
						// position of the run.
						_stateList[_statesSeen] = s;
						_statesSeen = _statesSeen + 1;
						updateColor();
					}
					ListIterator moverIt = _movers.listIterator();
					while (moverIt.hasNext()) {
						FigureMover currentMover = 
							(FigureMover)moverIt.next();
						fsa.machine.State currentState = currentMover.getState();
						touchState(currentState);
					}

					// The input is accepted when any remaining mover is in a final state.
					if (moverInFinalState(_movers))
						_lightPanel.acceptedLightOn();
					else
						_lightPanel.rejectedLightOn();
					// Empties _movers so the loop ends after the user's next Step.
					killMovers();
				}
				
				// Step is enabled only while the thread waits, and disabled while a step is
				// processed.
				_animationControlPanel.setStepButtonEnabled(true);
				
				try {
					_steppingLock.acquire();
				} catch (InterruptedException ie) {
					System.out.println("Interrupted Exception!");
					ie.printStackTrace();
				}
				
				_animationControlPanel.setStepButtonEnabled(false);
			}
			
			// Are there no more movers because there are no more characters
			// to process or because we've run out of transitions?
			if (_stopFlag) {
				// A cancelled run drops its remaining movers and disables both buttons.
				killMovers();
				_animationControlPanel.setStepButtonEnabled(false);
				_animationControlPanel.setCancelButtonEnabled(false);
			}
			clearMovers(_deadMovers);
			
			_lightPanel.allLightsOff();
			_controller.enterEditMode();
			_stopFlag = false;
			// Returns the permit this run holds, so the semaphore is back to one permit for the
			// next run.
			_steppingLock.release();
			_fsaPanel.exitRunMode();
		}
	}

	/**
	 * Moves every live mover to _deadMovers, emptying _movers.
	 */
	void killMovers() {
		Iterator it = _movers.iterator();
		while (it.hasNext()) {
			FigureMover currentMover = (FigureMover)it.next();
			it.remove();
			_deadMovers.addElement(currentMover);
		}
	}
	
	/**
	 * Does not stop at the first match, so every mover in _movers that sits in a final state is
	 * coloured green.
	 */
	boolean moverInFinalState(Vector movers) {
		boolean returnValue = false;
		
		for (Iterator it = _movers.iterator(); it.hasNext();) {
			FigureMover currentMover = (FigureMover)it.next();
			if (currentMover.getState().isFinalState()) {
					returnValue = true;
					currentMover.setColor(Color.green);
			}
		}
		
		return returnValue;
	}

	void colorMovers(Vector movers, Color color) {
		Iterator it = movers.iterator();
		while (it.hasNext()) {
			((FigureMover)it.next()).setColor(color);
		}
	}
	
	void updateColor() {
		colorStates(_stateList, _statesSeen, _transitionList);
	}
	
	/**
	 * Resets every transition and state to the untouched portion and zeroes their touch counts.
	 */
	void uncolor() {
		Iterator transitionIt = _machine.getTransitions();
		
		while (transitionIt.hasNext()) {
			Transition tran = (Transition)transitionIt.next();
			setTransitionState(tran, Colors.UNTOUCHED_PORTION);
			resetTransitionTouchCount(tran);
		}

		Iterator stateIt = _machine.getStates();
		while (stateIt.hasNext()) {
			State state = (State)stateIt.next();
			colorState(state, Colors.UNTOUCHED_PORTION);
			resetStateTouchCount(state);
		}
	}

	// given a list of states encountered when running the machine, assign
	// a color to each of them based on their location on the tape.
	void colorStates(State[] states, int statesSeen, 
			Transition[] transitionList) {
		char[] classification;
		int portion;

		// Before any step has run, positions are classified only from the tape's u and v lengths:
		// with 5 symbols, u = 1 and v = 2 this gives u, v, v, w, w.
		if (states == null || statesSeen <= 0 || transitionList == null) {
			// in case we were called before the first step executed.
			classification = 
				new char[_ioTape.getNumberOfSymbolsOnTape()];
			for (int i = 0; i < classification.length; i++) {
				if (i < _ioTape.getULength()) {
					classification[i] = 'u';
				} else if (i < _ioTape.getULength() + 
						_ioTape.getVLength()) {
					classification[i] = 'v';
				} else {
					classification[i] = 'w';
				}
			}
		}
		else {
			// Index i colours both the state at position i and the transition leaving it.
			classification = classify(states, statesSeen, 
					_ioTape.getULength(), _ioTape.getVLength(),
					_checkYRepeats);

			for (int i = 0; i < classification.length; i++) {
				portion = Colors.getClassificationInt(
					classification[i]);

				if (states[i] != null)
					colorState(states[i], portion);
				if (i < transitionList.length && 
						transitionList[i] != null)
					setTransitionState(transitionList[i], portion);
			}

		}
		// The tape gets the classification from either branch.
		_ioTape.setClassificationList
			(classification);

	}
	
	StateFigure getState(State state) {
		return _controller.getStateFigure(state);
	}

	void resetStateTouchCount(State state) {
		if (state != null)
			getState(state).resetTouchCount();
	}

	void touchState(State state) {
		if (state != null)
			getState(state).touch();
	}

	void colorState(State state, int portion) {
		if (state != null)
			getState(state).setStringPortion(portion);
	}

	void setStateLoopPortion(State state, int portion) {
		if (state != null)
			getState(state).setLoopPortion(portion);
	}

	void setCheckYRepeats(boolean flag) {
		this._checkYRepeats = flag;
	}

	// Given the states seen, return an array of arrays, where each inner
	// array has 2 elements: the indices of a pair of positions holding
	// the same state, so that the states between them form a loop.
	static int[][] getLoops(Object[] states, int statesSeen) {
		// Collects every pair i < j whose entries are the same object (== identity); n(n-1)/2 is
		// the largest number of pairs, so [A,B,A,B] gives {0,2} and {1,3}, and one or zero states
		// give an empty result.
		int count = 0;
		int[][] rawLoops = 
			new int[statesSeen * (statesSeen - 1) / 2][]; 
		for (int i = 0; i < statesSeen; i++) {
			for (int j = (i + 1); j < statesSeen; j++) {
				if (states[i] == states[j]) {
					rawLoops[count] = new int[] { i, j };
					count++;
				}
			}
		}

		int[][] returnValue = new int[count][];
		for (int k = 0; k < returnValue.length; k++) {
			returnValue[k] = rawLoops[k];
		}
		return returnValue;
	}

	boolean validPossibility(int i, int j) {
		// Only checks that j lies within the recorded positions.
		return (_stateList != null && _statesSeen >= j);
	}

	boolean isLoop(int i, int j) {
		if (validPossibility(i, j)) {
			return isLoop(_stateList, i, j);
		}
		return false; // error
	}

	/**
	 * Indices out of range give false instead of an exception.
	 */
	static boolean isLoop(Object[] states, int i, int j) {
		if (i < 0 || i >= states.length)
			return false;
		if (j < 0 || j >= states.length)
			return false;
		return (states[i] == states[j]);
	}

	// assign a classification to each position in a list of states seen
	// when running an FSA.
	static char[] classify(Object[] states, int statesSeen, 
			int uLength, int vLength, boolean checkYRepeats) {
		// Marks the first uLength positions 'u', then scans the v span with 'x' until a state
		// repeats. The span from that state's first occurrence up to the repeat becomes 'y', the
		// rest of v becomes 'z', and everything after v becomes 'w'. For [A,B,C,B,C,D] with u = 1
		// and v = 4 this gives u, y, y, z, z, w.
		char[] returnValue = new char[statesSeen];
		HashMap prevOccurrence;
		int pos;
		int yStart;
		int previous;
		int targetPos;

		if (states.length < statesSeen - 1) { // states only filled up to the current position.
			System.out.println("Too few states");
		}

		// When the run is shorter than u, every position is 'u'.
		if (statesSeen < uLength) {
			for (int i = 0; i < statesSeen; i++) {
				returnValue[i] = 'u';
			}
			return returnValue;
		}

		for (int i = 0; i < uLength; i++) {
			returnValue[i] = 'u';
		}
		pos = uLength;

		prevOccurrence = new HashMap();
		// Clamps v so the scan never passes the recorded states.
		if (uLength + vLength > statesSeen) {
			vLength = statesSeen - uLength;
		}
		while (pos < uLength + vLength &&
				!prevOccurrence.containsKey(states[pos])) {
			returnValue[pos] = 'x';
			prevOccurrence.put(states[pos], new Integer(pos));
			pos = pos + 1;
		}

		// Do we know the position of the first start of the loop?
		if (pos < states.length && prevOccurrence.containsKey(states[pos])) {
			yStart = ((Integer)prevOccurrence.get(states[pos])).intValue();
			for (int i = yStart; i < pos; i++) {
				returnValue[i] = 'y';
			}
			// If we are confident the loop will be of the form uv^n w,
			// then find how many times that loop occurs and classify
			// the states seen that way.
			if (checkYRepeats) {
				// Compares each further block of loopLength states with the first loop and marks
				// full repeats alternately 'Y' and 'y'. For [A,B,A,B,A,B] with u = 0 and v = 6
				// this gives y, y, Y, Y, z, z. A repeat also needs the state just after the block
				// to match; on a partial match pos advances past the matched part and scanning
				// stops.
				int loopLength = pos - yStart;
				previous = yStart;
				targetPos = pos + loopLength;
				boolean plusFlag = true;
				while (targetPos < uLength + vLength) {
					int match = 0;
					while (match < loopLength && 
							states[previous + match] == states[pos + match]) {
						returnValue[pos + match] = 'z';
						match = match + 1;
					}
					if (match == loopLength && 
							states[previous + match] == states[pos + match]) {
						for (int i = 0; i < loopLength; i++) {
							returnValue[pos + i] = (plusFlag ? 'Y' : 'y');
						}
						plusFlag = !plusFlag;
						pos += loopLength;
						targetPos = pos + loopLength;
					}
					else {
						pos = pos + match;
						break;
					} 

				}
			}
		}

		for (int i = pos; i < uLength + vLength; i++) {
			returnValue[i] = 'z';
		}

		for (int i = uLength + vLength; i < statesSeen; i++) {
			returnValue[i] = 'w';
		}

		return returnValue;
	}
	
	void demoteMovers(Vector movers) {
		Iterator it = movers.iterator();
		while (it.hasNext()) {
			((FigureMover)it.next()).demote();
		}
	}
	
	/**
	 * Detaches each mover, then empties the vector.
	 */
	void clearMovers(Vector movers) {
		Iterator it = movers.iterator();
		while (it.hasNext()) {
			((FigureMover)it.next()).detach();
		}
		movers.clear();
	}
	
	AnimationPath getAnimationPath(Transition transition) {
		return _controller.getEdgeFigure(transition).getAnimationPath();
	}

	/**
	 * Places a new mover on the state's figure in the animation layer and attaches it;
	 * prepareAnimation then gives it a path.
	 */
	FigureMover createMover(State state) {
		FigureMover mover = new FigureMover();
	
		mover.setLocation(_controller.getStateFigure(state));
		mover.setState(state);
		mover.setLayer(_animationLayer);
		mover.attach();
	
		return mover;
	}

	/**
	 * Works through a list of movers. Each pass removes every mover and adds a new mover for each
	 * empty transition whose destination has no mover yet. The movers added in a pass are animated
	 * together and processed in the next pass, until a pass adds none. For S with empty
	 * transitions S→T and T→S, only T gets a mover.
	 */
	void handleEmptyTransitions() {
		Vector stateList = new Vector(_movers);
		// States that have a mover, so that a cycle of empty transitions ends.
		HashSet reached = new HashSet();
		for (Iterator it = _movers.iterator(); it.hasNext();) {
			reached.add(((FigureMover)it.next()).getState());
		}

		while (true) {
			FigureMover currentMover;
			State currentState;
			Iterator transitionIt;
			Transition transition;
			FigureMover newMover;
			ListIterator listIt = stateList.listIterator();
			while (listIt.hasNext()) {
				currentMover = (FigureMover)listIt.next();
				listIt.remove();
				currentState = currentMover.getState();
				transitionIt = _machine.transitionFunction(currentState,
						StateMachine.EMPTY_SYMBOL);
				// States with no empty-transition result are skipped.
				if (transitionIt == null)
					continue;

				while (transitionIt.hasNext()) {
					transition = (Transition)transitionIt.next();
					if (!reached.add(transition.getDestination()))
						continue;
					newMover = createMover(currentState);
					prepareAnimation(newMover, transition);

					listIt.add(newMover);
					_movers.add(newMover);
				}
			}

			animateMovers(stateList);

			if (stateList.isEmpty()) {
				break;
			}
		}
	}

	TransitionConnector getEdge(Transition transition) {
		return _controller.getEdgeFigure(transition);
	}

	void touchTransition(Transition transition) {
		getEdge(transition).touch();
	}

	void resetTransitionTouchCount(Transition transition) {
		getEdge(transition).resetTouchCount();
	}

	void setTransitionLoopPortion(Transition transition, int val) {
		getEdge(transition).setLoopPortion(val);
	}

	void setTransitionState(Transition transition, int portion) {
		getEdge(transition).setState(portion);
	}

	/**
	 * Marks the edge as unknown portion, moves the mover's state to the destination before it
	 * animates, and gives it the edge's animation path.
	 */
	void prepareAnimation(FigureMover mover, Transition transition) {
		setTransitionState(transition, Colors.UNKNOWN_PORTION);
		mover.setState(transition.getDestination());
		mover.setPath(getAnimationPath(transition));
	}

	
	/**
	 * Queues every mover, then starts the manager once, so all of them move together.
	 */
	void animateMovers(Vector movers) {
		Iterator it = movers.iterator();
		while (it.hasNext()) {
			_animationManager.addAnimationObject((FigureMover)it.next());
		}
		_animationManager.start();
	}
	
	/**
	 * Changing the tape's contents invalidates the recorded run and loops; updateColor then falls
	 * back to the tape's u and v lengths.
	 */
	public void stringModified() {
		_stateList = null;
		_transitionList = null;
		_statesSeen = 0;
		_allLoops = null;
		_loopsFound = null;
		uncolor();
		updateColor();
	}
	
	public void classificationModified() {
		uncolor();
		updateColor();
	}

	public void selectionStarted() {
		_ioTape.setSelectColor(Color.yellow);
	}

	/**
	 * The selection end is inclusive, so j is exclusive: selecting symbols 2 to 3 gives i = 2 and
	 * j = 4, which is a loop when the state after 2 symbols equals the state after 4.
	 */
	public void selectionEnded() {
		int i = _ioTape.getSelectStart();
		int j = _ioTape.getSelectEnd() + 1;
		// Replaces the recorded data with a fresh run of the whole tape before the loop test.
		updateFSA();

		if (validPossibility(i, j)) {
			if (isLoop(i, j)) {
				_ioTape.setSelectColor(Color.green);
			} else {
				_ioTape.setSelectColor(Color.red);
			}
			updateLoops();
			// Marks the matching loop pair, if any, as found.
			for (int k = 0; k < _allLoops.length; k++) {
				if (_allLoops[k][0] == i && _allLoops[k][1] == j) {
					_loopsFound[k] = true;
				}
			}
		}

		// The selection becomes the tape's u and v lengths, which later drive classify.
		_ioTape.setULength(i);
		_ioTape.setVLength(j - i);
		
		updateLoopColoring (i, j);
	}

	private void unloop() {
		Iterator transitionIt = _machine.getTransitions();
		Iterator stateIt;
		Transition currentTransition;
		State currentState;

		while (transitionIt.hasNext()) {
			currentTransition = (Transition)transitionIt.next();
			setTransitionLoopPortion(currentTransition, Colors.UNTOUCHED_LOOP);
		}
		
		stateIt = _machine.getStates();
		while (stateIt.hasNext()) {
			currentState = (State)stateIt.next();
			setStateLoopPortion(currentState, Colors.UNTOUCHED_LOOP);
		}
	}

	/**
	 * States before i are not in the loop, i starts it, states strictly between are in it, and j
	 * ends it, or both starts and ends it when it repeats the state at i. Transitions i to j-1 are
	 * in the loop.
	 */
	private void updateLoopColoring(int i, int j) {
		unloop();

		boolean isLoop = isLoop(i, j);
		State state;
		Transition transition;

		for (int count = 0; count < _statesSeen; count++) {
			if (_stateList[count] != null) {
				state = _stateList[count];

				if (count < i) {
					setStateLoopPortion(state, Colors.NOT_LOOP);
				} else if (count == i) {
					setStateLoopPortion(state, Colors.START_LOOP);
				} else if (i < count && count < j) {
					setStateLoopPortion(state, Colors.IN_LOOP);
				} else if (!isLoop && count == j) {
					setStateLoopPortion(state, Colors.END_LOOP);
				} else if (count == j) {
					setStateLoopPortion(state, Colors.START_END_LOOP);
				} else {
					setStateLoopPortion(state, Colors.NOT_LOOP);
				}
			}
			if (count < _transitionList.length 
					&& _transitionList[count] != null) {
				transition = _transitionList[count];
				if (i <= count && count < j) {
					setTransitionLoopPortion(transition, Colors.IN_LOOP);
				} else {
					setTransitionLoopPortion(transition, Colors.NOT_LOOP);
				}
			}
		}
	}

	/**
	 * Keeps a state or transition only where the run allows exactly one; positions with several
	 * possibilities get null, so colouring skips them.
	 */
	private void updateFSA() {
		StateMachine.RunResults results = 
			_machine.getRunResults(_ioTape.getSymbolsOnTape());

		_statesSeen = results.statesList.length;

		_stateList = new State[_statesSeen];
		for (int i = 0; i < _statesSeen; i++) {
			if (results.statesList[i].length == 1) {
				_stateList[i] = results.statesList[i][0];
			} else { // need to consider nondeterminism
				_stateList[i] = null;
			}
		}

		// A run of n states has n - 1 transitions between them.
		_transitionList = new Transition[_statesSeen - 1];
		for (int i = 0; i < _transitionList.length; i++) {
			if (results.transitions[i].length == 1) {
				_transitionList[i] = results.transitions[i][0];
			} else { // need to consider nondeterminism
				_transitionList[i] = null;
			}
		}

	}

	/**
	 * Computes the loops once per string; rebuilds only the flags if their length differs.
	 */
	private void updateLoops() {
		if (_allLoops == null) {
			updateFSA();
			_allLoops = getLoops(_stateList, _statesSeen);
			_loopsFound = new boolean[_allLoops.length];
		} else if (_allLoops.length != _loopsFound.length) {
			_loopsFound = new boolean[_allLoops.length];
		}
	}

	/**
	 * Renders the tape string with arrow marks around symbols i to j-1, and adds a tick when the
	 * loop has been found; tape "abab" with loop {0,2} puts the arrows around the first "ab".
	 */
	private String getSingleLoopStatus(int loopIndex) {
		String l = new String(_ioTape.getSymbolsOnTape());
		String returnValue = "";
		int i = _allLoops[loopIndex][0];
		int j = _allLoops[loopIndex][1];

		returnValue += l.substring(0, i) + "\u2192" + l.substring(i, j) + "\u2190"
			+ l.substring(j, l.length());
		if (_loopsFound[loopIndex]) {
			returnValue += " \u2713\n";
		} else {
			returnValue += "\n";
		}
		return returnValue;
	}


	public void displayLoopStatus() {
		String message;

		updateLoops();

		int count = 0;
		for (int k = 0; k < _allLoops.length; k++) {
			if (_loopsFound[k]) {
				count++;
			}
		}
		int loopsLeft = _allLoops.length - count;

		boolean allLoopsFound = (loopsLeft == 0);


		// LOOP_NOINFO and LOOP_NUMBER_LOOPS list only loops already found and differ in whether
		// the number left is shown; any other setting lists every loop.
		switch (_loopHints) {
			case LOOP_NOINFO:

				if (allLoopsFound) {
					message = "All the loops have been found.\n";
				} else {
					message = count + " loops have " + "been found,\n"
						+ "but there are still more loops" + " to find.\n";
				}

				break;
			case LOOP_NUMBER_LOOPS:
				if (allLoopsFound) {
					message = "All the loops have been found.\n";
				} else {
					message = count + " loops have " + "been found,\n"
						+ "but there are still " + loopsLeft 
						+ " loops left to find.\n";
				}
				break;
			case LOOP_SHOW:
				message = "Here are all the loops:\n";
				break;
			default:
				message = "Here are all the loops::\n";
				break;
		}

		for (int j = 0; j < _allLoops.length; j++) {
			switch (_loopHints) {
				case LOOP_NOINFO:
					if (_loopsFound[j]) {
						message += getSingleLoopStatus(j);
					}
					break;
				case LOOP_NUMBER_LOOPS:
					if (_loopsFound[j]) {
						message += getSingleLoopStatus(j);
					}
					break;
				default:
					message += getSingleLoopStatus(j);
					break;
			}


		}

		JOptionPane.showMessageDialog(null, message, "Loop Status",
				JOptionPane.INFORMATION_MESSAGE);

	}

	/**
	 * Step and Cancel start disabled, and the animation thread enables them during a run.
	 */
	class AnimationControlPanel extends JPanel {
		JButton _stepButton;
		JButton _cancelButton;

		public AnimationControlPanel() {
			GridBagConstraints c = new GridBagConstraints();
			GridBagLayout layout = new GridBagLayout();
			setLayout(layout);
			
			// REMAINDER ends the row after each button, so the two buttons stack vertically.
			c.gridwidth = GridBagConstraints.REMAINDER;
			
			_stepButton = new JButton("Step");
			_stepButton.addActionListener(_stepAction);
			_stepButton.setEnabled(false);
			layout.setConstraints(_stepButton, c);
			this.add(_stepButton);
			
			_cancelButton = new JButton("Cancel");
			_cancelButton.addActionListener(_cancelAction);
			_cancelButton.setEnabled(false);
			layout.setConstraints(_cancelButton, c);
			this.add(_cancelButton);
		}
		
		public void setStepButtonEnabled(boolean b) {
			_stepButton.setEnabled(b);
		}
		
		public void setCancelButtonEnabled(boolean b) {
			_cancelButton.setEnabled(b);
		}
	}
}
