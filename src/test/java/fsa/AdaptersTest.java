/*
 * Checks that ActionAdapter, ChangeAdapter and SymbolAdapter each pass an event on to the method
 * of this object whose name they were given. Every handler appends to one list, so the assertions
 * can read the order of the calls by index.
 */
package fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.junit.Test;

public class AdaptersTest {
	/**
	 * Entries arrive in call order: the action and change events first, then the added and removed
	 * entries.
	 */
	private List _calls = new ArrayList();

	public void acted(ActionEvent e) {
		_calls.add(e);
	}

	public void changed(ChangeEvent e) {
		_calls.add(e);
	}

	public void added(SymbolEvent e) {
		// Stores only the first symbol of the event, so one added symbol gives "added a".
		_calls.add("added " + e.getSymbols().next());
	}

	public void removed(SymbolEvent e) {
		_calls.add("removed " + e.getSymbols().next());
	}

	@Test
	public void eachAdapterCallsTheNamedMethodWithTheEvent() throws Exception {
		ActionEvent action = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "go");
		new ActionAdapter(this, "acted").actionPerformed(action);
		ChangeEvent change = new ChangeEvent(this);
		new ChangeAdapter(this, "changed").stateChanged(change);
		assertSame(action, _calls.get(0));
		assertSame(change, _calls.get(1));

		SymbolSet set = new SymbolSet(null);
		// Only the "added" and "removed" names are given; the two nulls stand as they are, and
		// nothing here depends on them.
		set.addSymbolListener(new SymbolAdapter(this, null, "added", null, "removed"));
		set.addSymbol('a');
		set.removeSymbol('a');
		assertEquals("added a", _calls.get(2));
		assertEquals("removed a", _calls.get(3));
	}
}
