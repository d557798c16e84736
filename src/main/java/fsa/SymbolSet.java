package fsa;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The symbol set class provides a representation of a set of alphabet symbols.
 * You can use it by delegating a field in your object that uses symbols
 * to a SymbolSet. Adding and removing symbols through the symbol set object
 * will produce vetoable events to which your object can respond.
 * <p>
 * This implementation uses a tree-set to store the alphabet symbols. That way, we
 * can collapse contiguous symbol ranges for presentation. The implementation does
 * not prevent the construction of large symbol sets (e.g. using Unicode symbols).
 */

public class SymbolSet implements SymbolUser, Serializable {
  /**
   * A TreeSet of Character, so iteration is in ascending char order, which the string methods rely
   * on. Listeners are not serialized, and a deserialized set starts with none.
   */
  TreeSet _delegate;
  transient HashSet _listeners;
  Object _owner;

  /**
   * Instantiate an empty alphabet symbol set for the object.
   * @param owner is the object on behalf of which the SymbolSet is constructed.
   */

  public SymbolSet(Object owner) {
    _owner     = owner;
    _delegate  = new TreeSet();
    _listeners = new HashSet();
  }

  /**
   * Instantiate an alphabet symbol set initialized with characters in an array.
   * @param owner is the object on behalf of which the SymbolSet is constructed.
   * @param s is initial set of symbols.
   */

  public SymbolSet(Object owner, char[] s) {
    this(owner);
    // Duplicates in s collapse. No events are fired, since no listener can be registered yet.
    for (int i = 0; i < s.length; ++i)
      _delegate.add(new Character(s[i]));
  }

  /**
   * Instantiate an alphabet symbol set initialized with characters from an iterator.
   * You can supply an array wrapped inside a List collection's iterator.
   * @param owner is the object on behalf of which the SymbolSet is constructed.
   * @param v is initial set of symbols.
   */

  public SymbolSet(Object owner, Iterator v) {
    // Every element must be a Character, or the cast fails with ClassCastException.
    this(owner);
    while (v.hasNext()) _delegate.add((Character)v.next());
  }

  /**
   * Test the symbol set for a particular symbol.
   * @param c is the symbol to test.
   * @return true if the symbol is in the set, false otherwise.
   */

  public boolean contains(Character c) {return _delegate.contains(c);}

  /**
   * Test the symbol set for a particular symbol.
   * @param c is the symbol to test.
   * @return true if the symbol is in the set, false otherwise.
   */

  public boolean contains(char c) {return _delegate.contains(new Character(c));}

  /**
   * Add a symbol to the symbol set. If the symbol is already in the set, then
   * the set is left unchanged*. Note that this
   * is a method name overloading: this version considers a single symbol while
   * the second version takes an array of Character wrappers.
   * <p>
   * [*]: The implementation may generate and propagate an event, that the
   * recipient may choose to ignore.
   * @param c is the symbol to add.
   * @exception SymbolChangeException is thrown if a listener vetoes the addition.
   */

  public void addSymbol(Character c) throws SymbolChangeException {
    Character[] sym = new Character[1];
    sym[0] = c;
    // The veto round precedes the change. If it throws, the set is unchanged, though listeners
    // asked earlier have already seen aboutToAddSymbols. The notification fires even when c was
    // already present.
    fireVetoableSymbolEvent(SymbolEvent.ADD,sym);
    _delegate.add(c);
    fireSymbolEvent(SymbolEvent.ADD,sym);
  }

  /**
   * Add a symbol to the symbol set. This overloading exists to avoid
   * the need to manually wrap primitive characters before adding
   * them. If you want to add a vector of symbols, use the
   * addSymbols method.
   * <p>
   * [*]: The implementation may generate and propagate an event, that the
   * recipient may choose to ignore.
   * @param c is the symbol to add.
   * @exception SymbolChangeException is thrown if a listener vetoes the addition.
   */

  public void addSymbol(char c) throws SymbolChangeException {addSymbol(new Character(c));}

  /**
   * Add a vector of symbols to the symbol set.
   * <p>
   * [*]: The implementation may generate and propagate an event, that the
   * recipient may choose to ignore. In this case a single event is always
   * generated for the whole vector.
   * @param v is the vector of Character wrapped symbols to add.
   * @exception SymbolChangeException is thrown if a listener vetoes the addition.
   */

  public void addSymbols(Character[] v) throws SymbolChangeException {
    // The events carry the whole array, including symbols already present. An empty array still
    // fires both events.
    fireVetoableSymbolEvent(SymbolEvent.ADD,v);
    for (int i = 0; i < v.length; ++i) _delegate.add(v[i]);
    fireSymbolEvent(SymbolEvent.ADD,v);    
  }

  /**
   * Add to this symbols collected in another symbol set.
   * <p>
   * [*]: The implementation may generate and propagate an event, that the
   * recipient may choose to ignore. In this case a single event is always
   * generated for the whole set.
   * @param s is the symbol set to add.
   * @exception SymbolChangeException is thrown if a listener vetoes the addition.
   */

  public void addSymbols(SymbolSet s) throws SymbolChangeException {addSymbols(s.getSymbolArray());}

  /**
   * Remove a symbol from the symbol set. If the symbol is not in the set, then
   * the set is left unchanged*. Note that this
   * is a method name overloading: this version considers a single symbol while
   * the next version takes an array of Character wrappers.
   */

  public void removeSymbol(char c) throws SymbolChangeException {removeSymbol(new Character(c));}

  /**
   * Remove a symbol from the symbol set. If the symbol is not in the set, then
   * the set is left unchanged*. Note that this
   * is a method name overloading: this version considers a single symbol while
   * the next version takes an array of Character wrappers.
   * <p>
   * [*]: The implementation may generate and propagate an event, that the
   * recipient may choose to ignore.
   * @param c is the symbol to be removed.
   * @exception SymbolChangeException is thrown if a listener vetoes the removal.
   */

  public void removeSymbol(Character c) throws SymbolChangeException {
    Character[] sym = new Character[1];
    sym[0] = c;
    // Same order as addSymbol. A symbol not in the set is still reported to listeners.
    fireVetoableSymbolEvent(SymbolEvent.REMOVE,sym);
    _delegate.remove(c);
    fireSymbolEvent(SymbolEvent.REMOVE,sym);
  }

  /**
   * Remove a vector of symbols from the symbol set. If any of the input symbols
   * are not in the set, then that symbol is ignored*.
   * <p>
   * [*]: The implementation may generate and propagate an event, that the
   * recipient may choose to ignore.
   * @param v is the vector of Character wrapped symbols to remove.
   * @exception SymbolChangeException is thrown if a listener vetoes the removal.
   */

  public void removeSymbols(Character[] v) throws SymbolChangeException {
    // A veto leaves every symbol in place, since no removal starts until all listeners have been
    // asked.
    fireVetoableSymbolEvent(SymbolEvent.REMOVE,v);
    for (int i = 0; i < v.length; ++i) _delegate.remove(v[i]);
    fireSymbolEvent(SymbolEvent.REMOVE,v);    
  }

  /**
   * Empty the symbol set of its elements.
   * <p>
   * [*]: The implementation may generate and propagate an event, that the
   * recipient may choose to ignore.
   * @exception SymbolChangeException is thrown if a listener vetoes the removal.
   */

  public void clear() throws SymbolChangeException {
    int i = 0;
    // The snapshot is taken before the veto round, because the events must name what is being
    // removed and the delegate is empty afterwards.
    Character[] v = new Character[_delegate.size()];
    for (Iterator it = _delegate.iterator(); it.hasNext(); ++i) v[i] = (Character)it.next();
    fireVetoableSymbolEvent(SymbolEvent.REMOVE,v);
    _delegate.clear();
    fireSymbolEvent(SymbolEvent.REMOVE,v);
  }

  /**
   * Tests whether or not the set contains any symbols.
   * @return true if the symbol set is empty, false otherwise.
   */

  public boolean isEmpty() {return _delegate.isEmpty();}

  /**
   * Produce a string representation of the alphabet symbol set by stringing together all of its
   * elements without seperators, preserving order.
   * @return the string representation of the set.
   */
  
  public String getSymbolString() {
    Iterator v = _delegate.iterator();
    StringBuffer sb = new StringBuffer();
    while (v.hasNext()) sb.append((Character)v.next());
    return sb.toString();
  }

  /**
   * Produce a string representation of the symbol set that collapses ranges of in-context characters
   * into a range notation, using a "-" character. If a range would contain only two characters, then
   * the slightly redundant list "a, b" is generated. For out-of-context characters, the symbol
   * is presented by itself.
   * @return a string representation of the set.
   */
  
  public String getFormattedSymbolString() {
    // Collapses runs of letters or digits whose char codes are consecutive. For the set {+, a, b,
    // c, x} the result is "+, a-c, x"; {a, b} gives "a, b", and {a, c} gives "a, c". start marks
    // that the current symbol opens a run, and ctest marks that the open run just ended.
    int state = 0, ctest = 0;
    boolean start = false;
    char first = '\0', last = '\0', nchar = '\0';
    Iterator v = _delegate.iterator();
    StringBuffer sb = new StringBuffer();
    for (; v.hasNext();) {
      nchar = ((Character)v.next()).charValue();
      // state 0: outside a sequence, state 1: inside a sequence.
      switch (state) {
        case 0: 
          if (Character.isLetterOrDigit(nchar)) start = true;
          break;
        case 1:
          if (Character.isLetterOrDigit(nchar)) {
            // Contiguity is by char code, so '9' followed by 'A' begins a new run.
            if (last + 1 == nchar)
              last = nchar;
            else {
              ctest = 1;
              start = true;
            }
          } else
            ctest = 1;
          break;
      }
      // Flushes the open run when it was broken or the input ran out. In the broken case the
      // current symbol has not been written yet; it is handled below.
      if (state == 1 && (ctest > 0 || !v.hasNext())) {
        // We're moving out of a character sequence
        // or the sequence ended when we reached the
        // end of the input stream.
        int diff = last - first + 1;
        if (sb.length() > 0) sb.append(", ");
        sb.append(first);
        // When converting a two-element sequence,
        // we redundantly write the elements as a list.
        if (diff == 2)
          sb.append(", ").append(last);
        else if (diff > 2)
          sb.append("-").append(last);
        ctest = 0;
        state = 0;
      }
      {
        // A new symbol might start a sequence. 
        if (start) {
          // A run opened by the final symbol is written at once, because no later pass would flush
          // it.
          if (v.hasNext()) {
            // Defer processing it until we know whether
            // the sequence is broken or we reach the end
            // of the input stream.
            state = 1;
            ctest = 0;
            first = nchar;
            last = nchar;
            start = false;
          } else {
            // We can't start a sequence if we're the last character
            // in the set. But we have to process something.
            if (sb.length() > 0) sb.append(", ");
            sb.append(nchar);
          }
        }
      }
      // Written after any flush, so the output keeps ascending order.
      if (!Character.isLetterOrDigit(nchar)) {
        // A symbol that is not a letter or a digit is
        // always added as an individual character.
        if (sb.length() > 0) sb.append(", ");
        sb.append(nchar);
      }
    }
    return sb.toString();
  }

  /**
   * Present the symbols in the set as a vector. You can unwrap the symbols using the
   * Character.charValue method.
   * The method exists primarily because it is awkward to produce an actual array of symbols
   * when the type for the array is unknown at code-compile time.
   * @return an array of symbols consisting of our elements.
   */

  public Character[] getSymbolArray() {
    Character[] v = new Character[_delegate.size()];
    Iterator it = _delegate.iterator() ;
    // A new array in ascending order on each call, so callers may modify it.
    for (int i = 0; it.hasNext(); ++i) v[i] = (Character)it.next();
    return v;
  }

  /**
   * Present the elements of the set to a client. The elements are wrapped characters
   * representing unicode symbols. The value returned by the method is an Iterator object.
   * @return an Iterator representing the set elements.
   */
  
  public Iterator getSymbols() {return Arrays.asList(_delegate.toArray()).iterator();}

  /**
   * Add an object to the list of symbol listeners for the set. This will receive
   * the vetoable and non-vetoable symbol events from the set when symbols are added or removed.
   * @param l is the object to add as a symbol listener.
   */
  
  public synchronized void addSymbolListener(SymbolListener l)
    {_listeners.add(l);}
  /**
   * Remove a symbol listener from the list of listener objects for the set.
   * @param l is the object to remove as a symbol listener.
   */

  public synchronized void removeSymbolListener(SymbolListener l)
    {_listeners.remove(l);}

  /**
   * Returns the object which owns this symbol set and which initialized it.
   * @return the object providing this set.
   */

  public Object getOwner() {return _owner;}
	
  /**
   * Send notification to all the symbol listeners for the set that a vetoable symbol event
   * will occur. If any of the listeners veto the event, then a SymbolChangeException is
   * thrown.
   * @param type is the type of the symbol event.
   * @param v is the vector of symbols involved in the event.
   * @exception SymbolChangeException is thrown if a listener vetoes the event.
   */

  protected void fireVetoableSymbolEvent(int type, Character[] v) throws SymbolChangeException {
    // Listeners are copied under the lock, and callbacks then run unlocked. A handler may add or
    // remove listeners without affecting this round. Call order follows the HashSet and is
    // unspecified.
    Object[] listeners = null;
    // Make a copy of the listener list in case anyone adds/removes listeners
    synchronized(this) {listeners = _listeners.toArray();}
    // Process the listeners, notifying
    // those that are interested in this event.
    VetoableSymbolEvent vse = new VetoableSymbolEvent(this,type,v);
    // One event object is shared by all listeners. Because the veto flag is checked after each
    // call, the first veto stops the remaining listeners from being asked.
    for (Iterator it = Arrays.asList(listeners).iterator(); it.hasNext();) {
      SymbolListener listener = (SymbolListener)it.next();
      switch (type) {
      case SymbolEvent.ADD:
          listener.aboutToAddSymbols(vse);
          break;
      case SymbolEvent.REMOVE:
        listener.aboutToRemoveSymbols(vse);
        break;
      }
      // If any listener vetoes the event, it lies dead.
      if (vse.isVetoed()) throw new SymbolChangeException(vse.getMessage());
    }
  }

  /**
   * Send immediate, non-vetoable symbol events when symbols have been added or removed.
   * @param type is the type of the symbol event.
   * @param v is the vector of symbols involved in the event.
   */

  protected void fireSymbolEvent(int type, Character[] v) {
    Object[] listeners = null;
    // Make a copy of the listener list in case anyone adds/removes listeners
    synchronized(this) {listeners = _listeners.toArray();}
    // Process the listeners, notifying
    // those that are interested in this event.
    SymbolEvent  vse = new SymbolEvent(this,type,v);
    // This round cannot be vetoed. An exception from a listener propagates after the delegate has
    // already changed, and later listeners are not called.
    for (Iterator it = Arrays.asList(listeners).iterator(); it.hasNext();) {
      SymbolListener listener = (SymbolListener)it.next();
      switch (type) {
      case SymbolEvent.ADD:
          listener.symbolsAdded(vse);
          break;
      case SymbolEvent.REMOVE:
        listener.symbolsRemoved(vse);
        break;
      }
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The transient listener set must be recreated here, since listener registration and firing
    // both use it.
    _listeners = new HashSet();
  }
}
