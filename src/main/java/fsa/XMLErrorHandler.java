package fsa;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler for the SAX parser. Every warning or
 * error is rethrown so that parsing halts.
 * 
 */
public class XMLErrorHandler implements ErrorHandler {

    /** 
     * There was a warning on the parser, but we will throw
     * this error to halt parsing.
     * 
     * @param exception Error detected and caused a warning.
     * 
     * @throws SAXException Because we don't like warnings.
     */
    public void warning (SAXParseException exception) throws SAXException 
    {
        // Rethrowing turns even a warning into a failure, so a document that draws only warnings
        // is still rejected.
        throw exception;
    }

    /** 
     * There was an error on the parser, but we will throw
     * this error to halt parsing.
     * 
     * @param exception Error that was detected.
     * 
     * @throws SAXException
     */
    public void error (SAXParseException exception) throws SAXException 
    {
        // Recoverable errors are not recovered from either; the first one ends the parse.
        throw exception;
    }

    /**
     * XML is not well formed, time to halt.
     * 
     * @param exception Error that caused us to fail.
     * 
     * @throws SAXException
     */
    public void fatalError (SAXParseException exception) 
                   throws SAXException
    {
        // Like warnings and errors, the exception leaves the parse call unchanged.
        throw(exception);
    }
    
    /** 
     * Prints the location and details of a parse error.
     * 
     * @param e Exception detected.
     */
    private void reportXMLError(SAXParseException e)
    {
        System.out.println("line: "+e.getLineNumber()+" "+
                           "col: "+e.getColumnNumber()+" "+e.getMessage()+" "+
                           "in PublicId: "+e.getPublicId()+" "+"SystemId" +
                           e.getSystemId());
        return;
    }
}
