package fsa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The symbol panel manages the selection of symbols for a SymbolUser.
 * It provides the user with a display of the symbols available for
 * selection. It records when symbols are added to and removed from
 * the selected set.
 */

public class SymbolPanel extends JPanel implements SymbolListener {
  /**
   * A single adapter serves every symbol button, and toggled tells them apart by the button's
   * label.
   */
  ActionAdapter action;
  ActionAdapter okAction;
  ActionAdapter cancelAction;
  JButton okButton, cancelButton;
  JPanel buttonPanel;
  JPanel selectionPanel;
  /**
   * Only grows. Every symbol button is given this as its preferred size, so the buttons stay
   * uniform.
   */
  Dimension maxSize;
  SymbolUser availableSymbols;
  TreeMap symbolButtons;
  SymbolSet selectedSymbols;
  /**
   * Pending changes are relative to selectedSymbols at toggle time. While that set is unchanged, a
   * symbol is in at most one of added and removed.
   */
  TreeSet added;
  TreeSet removed;
  Insets margins;

  private void initialize() {
    margins = new Insets(0,0,0,0);
  }

  /**
   * Create a symbol panel for a SymbolUser. The designated symbols
   * will be preselected in the panel.
   * @param availableSymbols is the object representing the user.
   * @param selectedSymbols is the set of symbols to preselect on the panel.
   */

  public SymbolPanel(SymbolUser availableSymbols,
    SymbolSet selectedSymbols) {
    initialize();

    this.availableSymbols = availableSymbols;
    this.selectedSymbols = selectedSymbols;
    maxSize = new Dimension();
    // One action for the whole panel, since we're just maintaining
    // selection/deselection of symbols.
    action = new ActionAdapter(this, "toggled");
    // And there are buttons to dismiss the dialog.
    okAction = new ActionAdapter(this, "finished");
    cancelAction = new ActionAdapter(this, "cancelled");
    // Pending additions and removals, applied when OK is pressed.
    added = new TreeSet();
    removed = new TreeSet();
    // This map will hold action buttons for the symbols.
    // It uses the Character representing the symbol as a key for
    // retrieving the button.
    symbolButtons = new TreeMap();
    setLayout(new BorderLayout());
    // We need a panel for symbols. It's a flow layout that shouldn't create
    // left or right (or horizontal) gaps. Note that we must revalidate
    // the selection panel if we add elements to or remove elements
    // from it.
    selectionPanel = new JPanel();
    selectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    // Create the symbol buttons.
    setupButtons();
    add(selectionPanel,"Center");
    // We have a button panel at the bottom to dismiss the dialog.
    buttonPanel = new JPanel();
    okButton = new JButton("OK");
    okButton.addActionListener(okAction);
    buttonPanel.add(okButton);
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(cancelAction);
    buttonPanel.add(cancelButton);
    add(buttonPanel,"South");
    // Finally, we want to let the symbol set in this panel change.
    this.availableSymbols.addSymbolListener(this);    
  }

  private void setupButtons() {
    boolean resize = false;
    Dimension d = new Dimension();
    // Clearing first keeps a rebuild from leaving a second button for the same symbol.
    selectionPanel.removeAll();
    symbolButtons.clear();
    // Create toggle-buttons for the symbols.
    for (Iterator it = availableSymbols.getSymbols(); it.hasNext();) {
      Character symbol = (Character)it.next();
      JToggleButton button = new JToggleButton(symbol.toString());
      button.setBorderPainted(false);
      button.setMargin(margins);
      // Attach the button to the action adapter to propagate the
      // action to this panel.
      button.addActionListener(action);
      // Reflect the symbol set into the buttons.
      if (selectedSymbols.contains(symbol)) 
        button.setSelected(true);

      // Keep the maximum preferred size.
      d = button.getPreferredSize();
      // maxSize is not reset before a rebuild, so buttons keep the largest size seen so far.
      if (d.width  > maxSize.width) {maxSize.width = d.width; resize = true;}
      if (d.height > maxSize.height) {maxSize.height = d.height; resize = true;}
      // Remember the button so we can update its state
      // when the symbol set changes.
      symbolButtons.put(symbol,button);
      selectionPanel.add(button);
    }

    // Runs on every rebuild, so buttons created before a larger one appeared are also enlarged.
    resizeSymbolButtons();
    selectionPanel.validate();
  }

  /**
   * Update the toggle button states to reflect the user's current selected symbols.
   */

  public void refreshSelections() {
    // Synchronize the button's display with the input symbol set.
    for (Iterator v = symbolButtons.entrySet().iterator(); v.hasNext();) {
      Map.Entry e = (Map.Entry)v.next();
      Character symbol = (Character)e.getKey();
      JToggleButton button = (JToggleButton)e.getValue();
      // Resets buttons to the committed set. The added and removed lists are left as they are.
      button.setSelected(selectedSymbols.contains(symbol));
    }
  }

  private void resizeSymbolButtons() {
    for (Iterator it = symbolButtons.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry)it.next();
      JToggleButton button = (JToggleButton)e.getValue();
      button.setPreferredSize(maxSize);
    }
  }

  /**
   * Add an ActionListener to the list of OK action listeners.
   * @param al is the listener to add.
   */

  public void addOKActionListener(ActionListener al) {okButton.addActionListener(al);}

  /**
   * Add an ActionListener to the list of Cancel action listeners.
   * @param al is the listener to add.
   */
  
  public void addCancelActionListener(ActionListener al) {cancelButton.addActionListener(al);}

  /**
   * Change the set of available symbols for the user represented by this panel.
   * @param symbols is the user's new set of available symbols.
   */
  
  public void setAvailableSymbols(SymbolSet symbols) {
    // Unregister before switching, so that events from the old set stop reaching this panel.
    availableSymbols.removeSymbolListener(this);
    availableSymbols = symbols;
    availableSymbols.addSymbolListener(this);
    setupButtons();
    refreshSelections();
  }

  /**
   * Change the set of selected symbols for the user represented by this panel.
   * @param symbols is the user's new set of selected symbols.
   */
  
  public void setSelectedSymbols(SymbolSet symbols) {
    // The panel does not listen to this set. Pending lists computed against the previous set are
    // kept.
    selectedSymbols = symbols;
    refreshSelections();
  }

  /**
   * This action handler is invoked whenever a button is toggled. All of
   * the buttons are processed by this method. It will maintain the
   * lists of pending additions and removals to the selected symbol set.
   * @param e is the ActionEvent for the toggled button.
   */
  
  public void toggled(ActionEvent e) {
    JToggleButton button = (JToggleButton)e.getSource();
    // The symbol is read back from the label, which setupButtons and symbolsAdded set to the
    // symbol's one-character string.
    Character symbol = new Character(button.getText().charAt(0));
    // When we toggle a symbol on, we add it to the addition list, or
    // remove it from the removal list if it was previously deselected.
    if (button.isSelected()) {
      if (selectedSymbols.contains(symbol))
        // If the symbol is currently in the set of selected symbols,
        // then it may be in the removed list.
        removed.remove(symbol);
      else
        added.add(symbol);
    } else
      // If the symbol was toggled off ...
      if (selectedSymbols.contains(symbol))
        // ... and it's in the set of selected symbols, then it needs to be removed ...
        removed.add(symbol);
        // ... otherwise, remove it from the addition list.
      else
        added.remove(symbol);
  }

  /**
   * This action listener will be attached to the OK button of the panel. It will
   * trigger making changes to the set of selected symbols.
   * @param e is the event generated by selecting OK on the panel.
   */
  
  public void finished(ActionEvent e) {
    Character[] sym;

    // This will remove all the symbols from the original set
    // that have been marked as deleted.
    sym = new Character[removed.size()];
    int i = 0;
    // Removals are applied before additions.
    for (Iterator v = removed.iterator(); v.hasNext(); ++i) sym[i] = (Character)v.next();
    // The list is cleared before the call, so a vetoed removal is discarded rather than kept. An
    // empty array still fires both the veto and the notification events.
    removed.clear();
    try {
      // A veto here does not stop the additions below.
      selectedSymbols.removeSymbols(sym);
    } catch (SymbolChangeException ex) {
    }

    // Next add all the new symbols from the panel.
    sym = new Character[added.size()];
    int j = 0;
    for (Iterator v = added.iterator(); v.hasNext(); ++j) sym[j] = (Character)v.next();
    added.clear();
    try {
      selectedSymbols.addSymbols(sym);
    } catch (SymbolChangeException ex) {
    }
    // A vetoed change leaves the set as it was: show what it holds.
    refreshSelections();
  }

  /**
   * This action listener will be attached to the Cancel button of the panel. It will
   * discard the pending changes to the set of selected symbols.
   * @param e is the event generated by selecting Cancel on the panel.
   */
  
  public void cancelled(ActionEvent e) {
    // Just clear the lists of pending changes, then reflect the selected
    // symbols back onto the toggle button states.
    added.clear(); removed.clear();
    refreshSelections();
  }

  // There's no concept of vetoing symbols from or to the panel, so this
  // method does nothing.
  
  public void aboutToAddSymbols(VetoableSymbolEvent vevent) {}
  
  // In response to a completed addition, all we have to do is add
  // the new symbols to the displayed panel. Note that we only have
  // to resize the symbol buttons if a new button is larger than
  // the current maximum size.
  
  public void symbolsAdded(SymbolEvent vevent) {
    boolean resize = false;
    Iterator it = vevent.getSymbols();
    while (it.hasNext()) {
      Character symbol = (Character)it.next();
      JToggleButton button = new JToggleButton(symbol.toString());
      button.setBorderPainted(false);
      button.setMargin(margins);
      button.addActionListener(action);
      if (selectedSymbols.contains(symbol))
        button.setSelected(true);
      
      Dimension d = button.getPreferredSize();
      if (d.width  > maxSize.width) {maxSize.width = d.width; resize = true;}
      if (d.height > maxSize.height) {maxSize.height = d.height; resize = true;}
      symbolButtons.put(symbol,button);
      selectionPanel.add(button);
    }
    
    // Unlike setupButtons, this resizes only when a new button exceeded the current maximum.
    if (resize) resizeSymbolButtons();
    selectionPanel.validate();
  }
  
  // This method does nothing since the panel may not veto the removal of symbols.
  
  public void aboutToRemoveSymbols(VetoableSymbolEvent vevent) {}
  
  // When we remove symbols from the panel, the maximum toggle button size can
  // only shrink. It seems more trouble than it is worth to deduce the resize
  // that way. Instead, we just remove the buttons from the display.

  public void symbolsRemoved(SymbolEvent vevent) {
    Iterator it = vevent.getSymbols();
    while (it.hasNext()) {
      Character symbol = (Character)it.next();
      JToggleButton button = (JToggleButton)symbolButtons.remove(symbol);
      selectionPanel.remove(button);
    }
    selectionPanel.validate();
  }

  /**
   * Return the set of available symbols for the user displayed in this panel.
   * @return the symbol user.
   */
  
  public SymbolUser getAvailableSymbols() {return availableSymbols;}

  /**
   * Return the set of selected symbols for the user displayed in this panel.
   * @return the user set of selected symbols.
   */
  
  public SymbolSet getSelectedSymbols() {return selectedSymbols;}
}
