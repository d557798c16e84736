/*
 * Frame that sends window closing, iconifying and deiconifying to replaceable Action fields. The
 * constructor builds the default actions: close exits the JVM with status 0, and the other two
 * print a message. It then points the current actions at those defaults, installs an empty menu
 * bar, and registers a listener that passes each window event to the matching current action with
 * a null event.
 */
package fsa;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class BasicWindow extends JFrame {
	private Action _closeAction;
	private Action _iconifyAction;
	private Action _deiconifyAction;
	
	private Action _defaultCloseAction;
	private Action _defaultIconifyAction;
	private Action _defaultDeiconifyAction;
	
	WindowListener _defaultWindowListener;
	
	private void initFields() {
		_defaultCloseAction = new AbstractAction("Close") {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		};
		_defaultIconifyAction = new AbstractAction("Iconify") {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Iconifying...");
			}
		};
		_defaultDeiconifyAction = new AbstractAction("Deiconify") {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Deiconifying...");
			}
		};
		
		_defaultWindowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// The current field is read when the event arrives, so a later assignment to it
				// takes effect without registering the listener again.
				_closeAction.actionPerformed(null);
			}
			public void windowIconified(WindowEvent ev) {
				_iconifyAction.actionPerformed(null);
			}
			public void windowDeiconified(WindowEvent ev) {
				_deiconifyAction.actionPerformed(null);
			}
		};
	}

	public BasicWindow(String name) {
		super(name);
		// Must run before the assignments below, which copy the defaults it creates.
		initFields();
		_closeAction = _defaultCloseAction;
		_iconifyAction = _defaultIconifyAction;
		_deiconifyAction = _defaultDeiconifyAction;
		
		this.setJMenuBar(new JMenuBar());
		this.addWindowListener(_defaultWindowListener);
	}
}
