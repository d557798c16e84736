// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas.event;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Says which presses an interactor takes. The masks are those of
 * InputEvent's modifiers: an event passes when one of the given buttons
 * is down and, among the modifier keys of the mask, exactly the given
 * modifiers are held.
 */
public class MouseFilter {
	private int _buttons;
	private int _modifiers;
	private int _mask;

	/** Take the right button, the one for popup menus. */
	public MouseFilter() {
		this(InputEvent.BUTTON3_MASK);
	}

	/** Take the given buttons, whatever keys are held. */
	public MouseFilter(int buttons) {
		this(buttons, 0, 0);
	}

	/** Take the given buttons with the given keys held, and maybe others. */
	public MouseFilter(int buttons, int modifiers) {
		this(buttons, modifiers, modifiers);
	}

	public MouseFilter(int buttons, int modifiers, int mask) {
		_buttons = buttons;
		_modifiers = modifiers;
		_mask = mask;
	}

	public boolean accept(MouseEvent e) {
		int m = e.getModifiers();
		return (m & _buttons) != 0 && (m & _mask) == _modifiers;
	}
}
