package fsa;

/**
 * Thrown when a vetoable symbol event is vetoed.
 */
public class SymbolChangeException extends Exception {
  /**
   * When raised by SymbolSet, the message is the one the vetoing listener left on the event.
   */
  public SymbolChangeException(String s) { super(s);}
}
