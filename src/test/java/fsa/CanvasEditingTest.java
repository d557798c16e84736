/*
 * Drives the simulator panel's canvas with synthetic mouse events on the event thread, then checks
 * both the machine model and the figures drawn for it. The tests cover adding a state with a
 * shift-click, dragging a state, the state and transition popup menus, shift-drags that add
 * transitions and loops, and reconnecting a transition's ends. A right click opens a popup, and
 * the helpers pick its items. An item that opens a modal dialog is clicked later on the event
 * thread. This lets the test thread wait for the dialog by its title and fill it in.
 */
package fsa;

import static fsa.Gui.LEFT;
import static fsa.Gui.RIGHT;
import static fsa.Gui.SHIFT_LEFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fsa.machine.State;
import fsa.machine.Transition;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

public class CanvasEditingTest extends PanelTest {

	/** Right click at (x, y) and return the menu that shows. */
	private JPopupMenu popup(int x, int y) throws Exception {
		Gui.click(_canvas, RIGHT, x, y);
		// The first element of the selection path is the open popup. The isShowing check fails the
		// test if the right click opened nothing.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		assertTrue(menu.isShowing());
		return menu;
	}

	private void menu(int x, int y, String item) throws Exception {
		Gui.click(popup(x, y), item);
	}

	/** Click a menu item that opens a modal dialog, and return the dialog. */
	private JDialog menuDialog(int x, int y, String item, String title) throws Exception {
		final AbstractButton b = (AbstractButton) Gui.find(popup(x, y), AbstractButton.class, item);
		// doClick is queued rather than waited for, because a modal dialog blocks its caller until
		// it closes. Gui.dialog then polls until the window is showing.
		Gui.later(() -> b.doClick());
		return Gui.dialog(title);
	}

	/**
	 * Fails the test unless the machine holds exactly one transition.
	 */
	private Transition onlyTransition() {
		Iterator it = _machine.getTransitions();
		Transition t = (Transition) it.next();
		assertFalse(it.hasNext());
		return t;
	}

	@Test
	public void shiftClickOnEmptyCanvasAddsAState() throws Exception {
		Gui.click(_canvas, SHIFT_LEFT, 120, 90);
		// A plain click on another empty spot follows the shift-click. Together the two clicks
		// must leave exactly one state.
		Gui.click(_canvas, LEFT, 300, 90);
		assertEquals(1, _machine.getNumberOfStates());
		State s = (State) _machine.getStates().next();
		// The model position and the figure's centre must both equal the click point.
		assertEquals(new Point2D.Double(120, 90), s.getPosition());
		assertEquals(120, center(figure(s))[0]);
		assertEquals(90, center(figure(s))[1]);
	}

	@Test
	public void draggingAStateMovesItWithItsTransitions() throws Exception {
		State a = state(80, 100, false, false);
		State b = state(250, 100, false, false);
		Transition t = transition(a, b, "a");
		// The press lands on b's centre and the release at (270, 180), so b's position must be the
		// last drag point.
		Gui.drag(_canvas, LEFT, new int[] { 250, 100, 260, 140, 270, 180 });
		assertEquals(new Point2D.Double(270, 180), b.getPosition());
		assertEquals(270, center(figure(b))[0]);
		Point2D head = connector(t).getHeadSite().getPoint();
		// The head sits 17.5 pixels from b's centre, on the line towards a. From (270, 180) to
		// (80, 100) the angle is atan2(80, 190) ≈ 0.398 rad, with cosine ≈ 0.922. That gives x ≈
		// 270 − 16.1 ≈ 253.9, allowing one pixel of error.
		assertEquals(270 - 17.5 * Math.cos(Math.atan2(80, 190)), head.getX(), 1);
		// Only the pressed state moves; a keeps its place.
		assertEquals(new Point2D.Double(80, 100), a.getPosition());
	}

	@Test
	public void stateMenuSetsStartFinalPropertiesAndRemoves() throws Exception {
		State a = state(80, 100, false, false);
		State b = state(250, 100, false, false);
		transition(a, b, "a");
		menu(80, 100, "Start State");
		assertSame(a, _machine.getStartState());
		assertEquals(StateFigure.INITIAL_STATE, figure(a).getStateType());
		// Marking the start state as final as well must yield the combined INITIAL_FINAL_STATE
		// type.
		menu(80, 100, "Final State");
		assertTrue(a.isFinalState());
		assertEquals(StateFigure.INITIAL_FINAL_STATE, figure(a).getStateType());

		// Before labelling, the inside of b is white. After the label is set, at least one
		// non-white pixel on row 98 between x 240 and 259 shows that the label was painted in the
		// circle.
		assertEquals(Color.white, colorAt(figure(b), 246, 100));
		final JDialog d = menuDialog(250, 100, "Properties", "Description");
		// The fields are filled on the event thread, because the dialog is live Swing.
		Gui.edt(() -> {
			((JTextField) Gui.find(d, JTextField.class, null)).setText("q1");
			((JTextArea) Gui.find(d, JTextArea.class, null)).setText("the last state");
		});
		Gui.click(d, "OK");
		assertEquals("q1", b.getProperty("label"));
		assertEquals("the last state", b.getProperty("description"));
		boolean drawn = false;
		for (int x = 240; x < 260; x++) {
			drawn |= !Color.white.equals(colorAt(figure(b), x, 98));
		}
		assertTrue("label drawn in the circle", drawn);

		// Resting the mouse on the state shows its description.
		Gui.mouse(_canvas, MouseEvent.MOUSE_MOVED, 0, 252, 104);
		assertEquals("the last state", _canvas.getToolTipText());
		// Moving to empty canvas at (160, 200) must clear the tooltip to null.
		Gui.mouse(_canvas, MouseEvent.MOUSE_MOVED, 0, 160, 200);
		assertNull(_canvas.getToolTipText());

		// Removing a also removes its transition to b, so only b's figure remains in the
		// foreground layer.
		menu(80, 100, "Remove");
		assertEquals(1, _machine.getNumberOfStates());
		assertFalse(_machine.getTransitions().hasNext());
		assertEquals(1, _panel._graphPane.getForegroundLayer().getFigureCount());
	}

	@Test
	public void shiftDragBetweenStatesAddsTransitionsLoopsAndArcs() throws Exception {
		State a = state(80, 100, false, false);
		State b = state(250, 100, false, false);
		// The shift-drag starts on a's centre, passes (150, 120) and is released on b's centre.
		Gui.drag(_canvas, SHIFT_LEFT, new int[] { 80, 100, 150, 120, 250, 100 });
		Transition ab = onlyTransition();
		assertSame(a, ab.getSource());
		assertSame(b, ab.getDestination());
		// With a single transition between the pair, the connector is a straight line.
		assertTrue(connector(ab).getShape() instanceof Line2D);

		// Adding the reverse transition turns both connectors of the pair into arcs.
		Gui.drag(_canvas, SHIFT_LEFT, new int[] { 250, 100, 150, 80, 80, 100 });
		Transition ba = _machine.getTransition(b, a);
		assertTrue(connector(ba).getShape() instanceof Arc2D);
		assertTrue(connector(ab).getShape() instanceof Arc2D);
		// An arc is moved as it is.
		Rectangle2D frame = ((Arc2D) connector(ab).getShape()).getFrame();
		connector(ab).translate(10, 5);
		frame.setRect(frame.getX() + 10, frame.getY() + 5, frame.getWidth(), frame.getHeight());
		assertEquals(frame, ((Arc2D) connector(ab).getShape()).getFrame());

		// A shift-drag that starts and ends on a adds a self-loop, also drawn as an arc.
		Gui.drag(_canvas, SHIFT_LEFT, new int[] { 80, 100, 84, 102, 80, 100 });
		assertTrue(connector(_machine.getTransition(a, a)).getShape() instanceof Arc2D);

		// Released on empty canvas, nothing is added and nothing is left drawn.
		Gui.drag(_canvas, SHIFT_LEFT, new int[] { 80, 100, 160, 200 });
		// Nothing was added: two state figures plus three connectors (a→b, b→a, a→a). From a there
		// are still just two transitions.
		assertEquals(2 + 3, _panel._graphPane.getForegroundLayer().getFigureCount());
		Iterator fromA = _machine.getTransitionsStartingFrom(a);
		fromA.next();
		fromA.next();
		assertFalse(fromA.hasNext());
	}

	@Test
	public void transitionMenuEditsSymbolsAndRemoves() throws Exception {
		_machine.getAlphabet().addSymbol('c');
		State a = state(80, 100, false, false);
		State b = state(250, 100, false, false);
		// The transition starts with an empty symbol set.
		Transition t = transition(a, b, "");
		// (165, 100) is the midpoint of the straight connector from a to b.
		JDialog d = menuDialog(165, 100, "Edit Symbols", "Select Symbol(s) for Transition");
		assertEquals("\u03b5", ((JToggleButton) Gui.find(d, JToggleButton.class, "\u03b5")).getText());
		Gui.click(d, "a");
		Gui.click(d, "b");
		Gui.click(d, "OK");
		// The label is only painted, so its text is read from the private _string field. With a
		// and b chosen it reads "a, b".
		assertEquals("a, b", Gui.field(connector(t).getLabelFigure(), "_string"));
		d = menuDialog(165, 100, "Edit Symbols", "Select Symbol(s) for Transition");
		Gui.click(d, "c");
		Gui.click(d, "OK");
		// With c also chosen, the three consecutive symbols print as the range "a-c".
		assertEquals("a-c", Gui.field(connector(t).getLabelFigure(), "_string"));

		// The panel shows the symbols of the set it is given, and follows it.
		SymbolPanel symbols = (SymbolPanel) Gui.find(d, SymbolPanel.class, null);
		SymbolSet other = new SymbolSet(null);
		// Once given another set, the panel adds a button for a symbol added to that set. A symbol
		// added to the machine's alphabet gets no button.
		symbols.setAvailableSymbols(other);
		other.addSymbol('x');
		_machine.getAlphabet().addSymbol('y');
		assertTrue(Gui.find(d, JToggleButton.class, "x") != null);
		assertNull(Gui.find(d, JToggleButton.class, "y"));

		menu(165, 100, "Remove");
		assertFalse(_machine.getTransitions().hasNext());
		// Removing the transition leaves only the two state figures.
		assertEquals(2, _panel._graphPane.getForegroundLayer().getFigureCount());
	}

	@Test
	public void shiftDraggingAnEndHandleReconnectsUnlessThePairHasATransition()
			throws Exception {
		State a = state(80, 100, false, false);
		State b = state(250, 100, false, false);
		State c = state(165, 200, false, false);
		Transition ab = transition(a, b, "a");
		transition(a, c, "b");
		// Clicks the connector at its midpoint. The shift-drags below start on its end sites.
		Gui.click(_canvas, LEFT, 165, 100);

		// The head onto c: a to c is taken, so the end goes back to b.
		Point2D head = connector(ab).getHeadSite().getPoint();
		// Dropping the head on c would make a second a→c transition. The same a→b object therefore
		// stays, with its head still on b's figure.
		Gui.drag(_canvas, SHIFT_LEFT, new int[] { (int) head.getX(), (int) head.getY(),
				200, 160, 165, 200 });
		assertSame(ab, _machine.getTransition(a, b));
		assertSame(figure(b), connector(ab).getHeadSite().getFigure());

		// The tail onto c: the transition now goes from c to b, with its symbol.
		Point2D tail = connector(ab).getTailSite().getPoint();
		// Dropping the tail on c is allowed because c→b is free. a→b disappears, and c→b keeps the
		// symbol "a" with its tail on c's figure.
		Gui.drag(_canvas, SHIFT_LEFT, new int[] { (int) tail.getX(), (int) tail.getY(),
				120, 160, 165, 200 });
		assertNull(_machine.getTransition(a, b));
		Transition cb = _machine.getTransition(c, b);
		assertEquals("a", cb.getSymbolSet().getSymbolString());
		assertSame(figure(c), connector(cb).getTailSite().getFigure());
	}
}
