package fsa;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives Swing for the tests: the event thread, mouse events, dialogs. */
class Gui {
	static final int LEFT = InputEvent.BUTTON1_MASK;
	static final int SHIFT_LEFT = InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK;
	static final int RIGHT = InputEvent.BUTTON3_MASK;

	interface Action {
		void run() throws Exception;
	}

	/** Run on the event thread and wait for it. */
	static void edt(final Action a) throws Exception {
		final Exception[] failure = new Exception[1];
		// Runnable cannot throw checked exceptions, so the exception is carried out in the array
		// and rethrown on the calling thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** Run on the event thread later: for what opens a modal dialog. */
	static void later(Runnable r) {
		// invokeAndWait would block until the modal dialog closed, and the test closes it itself,
		// so it must not wait.
		SwingUtilities.invokeLater(r);
	}

	/** Wait up to ten seconds for the condition, checked on the event thread. */
	static void waitFor(final Callable<Boolean> condition) throws Exception {
		final boolean[] holds = new boolean[1];
		// 200 checks 50 ms apart make the ten seconds.
		for (int i = 0; i < 200; i++) {
			edt(() -> holds[0] = condition.call().booleanValue());
			if (holds[0]) {
				return;
			}
			Thread.sleep(50);
		}
		fail("waited in vain");
	}

	/** The showing dialog with the title, waited for. */
	static JDialog dialog(final String title) throws Exception {
		final JDialog[] found = new JDialog[1];
		waitFor(() -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				// If several showing dialogs have the title, the last one in the window list is
				// kept.
				if (windows[i] instanceof JDialog && windows[i].isShowing()
						&& title.equals(((JDialog) windows[i]).getTitle())) {
					found[0] = (JDialog) windows[i];
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The message of the option pane in the dialog, which is then closed. */
	static String closeMessage(final JDialog d) throws Exception {
		final JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
		// Hiding the modal dialog lets the queued call that showed it return.
		edt(() -> d.setVisible(false));
		return pane.getMessage().toString();
	}

	/** The first component of the type, with the text unless it is null. */
	static Component find(Component c, Class type, String text) {
		// The type must match; when a text is given, only buttons and labels can match it.
		if (type.isInstance(c) && (text == null
				|| (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				|| (c instanceof JLabel && text.equals(((JLabel) c).getText())))) {
			return c;
		}
		// A JMenu keeps its items in its popup, not among its children, so getMenuComponents is
		// searched instead.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
			: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < children.length; i++) {
			Component found = find(children[i], type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Click the button, or menu item, with the text. */
	static void click(Component c, String text) throws Exception {
		final AbstractButton b = (AbstractButton) find(c, AbstractButton.class, text);
		edt(() -> b.doClick());
	}

	/** Send a mouse event to the component on the event thread. */
	static void mouse(final Component c, final int id, final int modifiers, final int x,
			final int y) throws Exception {
		// Right is checked first, so with both masks set the event is BUTTON3.
		final int button = (modifiers & RIGHT) != 0 ? MouseEvent.BUTTON3
			: (modifiers & LEFT) != 0 ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON;
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				modifiers, x, y, 1, false, button)));
	}

	/** Press at the first point, drag through the others, release at the last. */
	static void drag(Component c, int modifiers, int[] points) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, modifiers, points[0], points[1]);
		// points holds flat x, y pairs; with just one pair there is no drag, so click is a press
		// and a release.
		for (int i = 2; i < points.length; i += 2) {
			mouse(c, MouseEvent.MOUSE_DRAGGED, modifiers, points[i], points[i + 1]);
		}
		int n = points.length;
		mouse(c, MouseEvent.MOUSE_RELEASED, modifiers, points[n - 2], points[n - 1]);
	}

	static void click(Component c, int modifiers, int x, int y) throws Exception {
		drag(c, modifiers, new int[] { x, y });
	}

	/** The value of a private field, for what the program only paints. */
	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared by the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
