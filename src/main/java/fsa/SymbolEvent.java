package fsa;

import java.util.Arrays;
import java.util.EventObject;
import java.util.Iterator;

/**
 * Indicates a change event for a SymbolUser.
 */

public class SymbolEvent extends EventObject {
  /**
   * Symbols were added.
   */
  
  public final static int ADD = 0;
  /**
   * Symbols were removed.
   */
  
  public final static int REMOVE = 1;

  /**
   * The type is not checked against ADD and REMOVE.
   */
  private int type;
  private Character[] symbols;

  /**
   * Create a symbol event.
   * @param source is the source of the event.
   * @param type is the type of symbol change.
   * @param symbols is an array of the added or removed symbols.
   */
  
  public SymbolEvent(Object source, int type, Character[] symbols) {
    super(source);
    this.type = type;
    // The array is kept by reference, not copied. SymbolSet passes the same array it applies to
    // its own contents.
    this.symbols = symbols;
  }

  /**
   * Returns the type of the event.
   * @return one of ADD or REMOVE indicating how the symbols were changed.
   */
  
  public int getType() {return type;}

  /**
   * Returns an Iterator of the added or removed symbols.
   * @return an Iterator object.
   */
  
  public Iterator getSymbols() {return Arrays.asList(symbols).iterator();}
}
