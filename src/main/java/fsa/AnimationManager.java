package fsa;

import java.util.Iterator;
import java.util.Vector;

/**
 * Moves the figure movers of one animation step together: each is stepped
 * along its path, with a short pause between steps, until all of them
 * have arrived.
 */
class AnimationManager {
	/** Pause between two steps of the movers, in milliseconds. */
	private static final long STEP_PAUSE = 15;

	private Vector _movers;

	public AnimationManager() {
		_movers = new Vector();
	}

	/** Add a mover to the next animation. */
	public void addAnimationObject(FigureMover mover) {
		_movers.addElement(mover);
	}

	/**
	 * Step the added movers until all are done, then forget them. Returns
	 * only when the movers have arrived.
	 */
	public void start() {
		boolean moving = true;
		while (moving) {
			moving = false;
			for (Iterator it = _movers.iterator(); it.hasNext();) {
				FigureMover mover = (FigureMover)it.next();
				if (!mover.isDone()) {
					mover.step();
					moving = true;
				}
			}
			if (moving) {
				try {
					Thread.sleep(STEP_PAUSE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		_movers.clear();
	}
}
