package fsa;

import java.util.EventListener;

/**
 * An interface for listeners of symbol events on SymbolUsers.
 */

public interface SymbolListener extends EventListener {
  /**
   * This is the veto method--indicating that symbols *might* be added to the user.
   * If any added symbol listener of this kind wants to veto the addition, then it
   * should set the veto state.
   * @param vevent is the vetoable symbol event describing the pending addition.
   */
  
  public void aboutToAddSymbols(VetoableSymbolEvent vevent);

  /**
   * This is the notification method--indicating that symbols *have* been added to the user.
   * In this case, the symbol event indicates what symbols were added by the event.
   * @param vevent is the symbol event describing the completed addition.
   */
  
  public void symbolsAdded(SymbolEvent vevent);

  /**
   * This is the veto method--indicating that symbols *might* be removed from the user.
   * If any removed symbol listener of this kind wants to veto the removal, then it
   * should set the veto state.
   * @param vevent is the vetoable symbol event describing the pending removal.
   */
  
  public void aboutToRemoveSymbols(VetoableSymbolEvent vevent);

  /**
   * This is the notification method--indicating that symbols *have* been removed from the user.
   * @param vevent is the symbol event describing the completed removal.
   */
  
  public void symbolsRemoved(SymbolEvent vevent);
}
