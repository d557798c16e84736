/*
 * Parses small documents with a SAX reader whose error handler is XMLErrorHandler. A well-formed
 * document passes, an unclosed element ends the parse with an exception naming it, and a
 * validating parse of a document with no grammar fails at a known line.
 */
package fsa;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XMLErrorHandlerTest {

	private void parse(boolean validating, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(validating);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setErrorHandler(new XMLErrorHandler());
		reader.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void parseStopsAtTheFirstErrorOrFatalError() throws Exception {
		parse(false, "<fsa><state/></fsa>");
		try {
			// state is left open when fsa closes.
			parse(false, "<fsa><state></fsa>");
			fail("not well formed");
		} catch (SAXParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("state"));
		}
		// A validating parse of a document without a grammar reports an error.
		try {
			parse(true, "<fsa/>");
			fail("no grammar");
		} catch (SAXParseException e) {
			// The exception carries the line where the error was found.
			assertTrue(e.getLineNumber() > 0);
		}
	}
}
