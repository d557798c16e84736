/*
 * Checks SymbolSet on its own, built with a null first argument: its display string, and how a
 * listener's veto stops a change and becomes the exception's message.
 */
package fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SymbolSetTest {

	private String formatted(String symbols) {
		return new SymbolSet(null, symbols.toCharArray()).getFormattedSymbolString();
	}

	@Test
	public void formattedStringCollapsesRunsOfThreeOrMore() {
		assertEquals("a", formatted("a"));
		assertEquals("a, b", formatted("ab"));
		// Symbols are sorted, so cab becomes the run a to c; runs of three or more collapse, pairs
		// do not, and + sorts before letters.
		assertEquals("a-c", formatted("cab"));
		assertEquals("0-3, a, x-z", formatted("0123axyz"));
		assertEquals("a, c", formatted("ac"));
		assertEquals("+, a, b", formatted("a+b"));
	}

	@Test
	public void aVetoStopsTheChangeWithTheListenersMessage() throws Exception {
		SymbolSet set = new SymbolSet(null, "a".toCharArray());
		set.addSymbolListener(new SymbolAdapter(this, "refuse", null, "refuse", null));
		try {
			set.addSymbol('b');
			fail("vetoed");
		} catch (SymbolChangeException e) {
			// The veto's text is the exception message, and b is not added.
			assertEquals("no", e.getMessage());
		}
		assertFalse(set.contains('b'));
		try {
			set.clear();
			fail("vetoed");
		} catch (SymbolChangeException e) {
			// A vetoed clear leaves the set as it was.
			assertEquals("a", set.getSymbolString());
		}
	}

	public void refuse(VetoableSymbolEvent e) {
		e.veto("no");
	}
}
