package fsa;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * Starts the program as its users do, and closes its window as a user
 * would. Exits with 0 only if closing the window ends the program.
 */
public class StartAndClose {
	public static void main(String[] args) throws Exception {
		RegexApplet.main(args);
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			final Frame window = frames[i];
			if ("FSA Simulator".equals(window.getTitle()) && window.isShowing()
					&& Gui.find(window, Tape.class, null) != null) {
				EventQueue.invokeAndWait(() -> window.dispatchEvent(
						new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			}
		}
		// If closing the window ends the program, the exit happens before this line; otherwise the
		// check fails with 2 after 10 seconds.
		Thread.sleep(10000);
		System.exit(2);
	}
}
