/*
 * Popup editor for a single state. The interactor builds one menu with start and final check
 * boxes, Remove and Properties, and each mouse press points it at the state behind the pressed
 * figure. The check boxes and the Properties dialog read and write that state directly. Remove
 * deletes the state from the machine and tells the graph pane that the state count changed.
 * _target is shared by all handlers.
 */
package fsa;

import diva.canvas.Figure;
import diva.canvas.event.LayerEvent;
import diva.canvas.event.MouseFilter;
import diva.canvas.interactor.AbstractInteractor;
import diva.graph.model.Node;

import fsa.machine.State;
import fsa.machine.StateMachine;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Popup menu for editing a state of the machine.
 */
public class StatePopupMenu extends AbstractInteractor {
    JCheckBoxMenuItem _finalStateCheckBox;
    JCheckBoxMenuItem _startStateCheckBox;
    JPopupMenu _menu;
    JTextArea _description;
    /**
     * State behind the most recent mouse press; every menu action works on it.
     */
    State _target;
    StateMachine _machine;
    FSAGraphPane _graphPane;

    public StatePopupMenu(StateMachine theMachine, FSAGraphPane theGraphPane) {
        _machine = theMachine;
	_graphPane = theGraphPane;
        setMouseFilter(new MouseFilter());
        _menu = new JPopupMenu();
	_startStateCheckBox = new JCheckBoxMenuItem("Start State");
	_startStateCheckBox.addItemListener(_startStateAction);
	_menu.add(_startStateCheckBox);
	_finalStateCheckBox = new JCheckBoxMenuItem("Final State");
	_finalStateCheckBox.addItemListener(_finalStateAction);
	_menu.add(_finalStateCheckBox);
	_menu.add(new JPopupMenu.Separator());
	JMenuItem remove = new JMenuItem("Remove");
	remove.addActionListener(_removeAction);
	_menu.add(remove);
	JMenuItem props = new JMenuItem("Properties");
	props.addActionListener(_editDescriptionAction);
        _menu.add(props);
    }

    public void mousePressed(LayerEvent evt) {
        Figure f = evt.getFigureSource();
        Node n = (Node) f.getUserObject();
        // _target is set before the check boxes are synced. setState fires their item listeners,
        // which write the box value to _target, so they only rewrite the pressed state's own
        // values.
        _target = (State) n.getSemanticObject();
	_startStateCheckBox.setState(_target.isStartState());
	_finalStateCheckBox.setState(_target.isFinalState());
        _menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    private ActionListener _removeAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The state leaves the machine first, and then the graph pane is told that the state
            // count changed.
            _machine.removeState(_target);
	    _graphPane.stateCountChanged();
        }};

    private ItemListener _startStateAction = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
	    // Also runs when mousePressed syncs the box, writing back the value the state already has.
	    _target.setStartState(_startStateCheckBox.getState());
	}};

    private ItemListener _finalStateAction = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
	    _target.setFinalState(_finalStateCheckBox.getState());
	}};

    private ActionListener _editDescriptionAction = new ActionListener() {
        // Replaced on every Properties click; the OK listener below reads these fields.
        JDialog dialog;
	JTextArea descText;
	JTextField labelText;
        public void actionPerformed(ActionEvent e) {
            GridBagConstraints c = new GridBagConstraints();

	    GridBagLayout gridbag = new GridBagLayout();

            // Walks up from the component that showed the menu to its Frame, which becomes the
            // dialog's owner; the invoker must sit inside a Frame.
            Component comp = _menu.getInvoker();
	    while (! (comp instanceof Frame)) {
	        comp =  comp.getParent();
	    }

	    // Modal, so show() blocks until OK or Cancel disposes the dialog.
	    dialog = new JDialog((Frame) comp, "Description",  true);

	    Container dialogContentPane = new JPanel();
	    dialogContentPane.setLayout(gridbag);
	    JLabel labelLabel = new JLabel("Label", SwingConstants.RIGHT);

	    JLabel descLabel  = new JLabel("Description", SwingConstants.RIGHT);

	    descText = new JTextArea(5, 20);
	    // Both fields start from the state's current "description" and "label" properties.
	    descText.setText(_target.getProperty("description"));

	    labelText = new JTextField(20);
	    labelText.setText(_target.getProperty("label"));
	    
	    Container buttonPanel = new JPanel();
            JButton okButton = new JButton("OK");
	    okButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
		    // OK stores the label and then the description; Cancel only closes the dialog,
		    // discarding the edits.
		    dialog.dispose();
		    _target.setProperty("label", labelText.getText());
		    _target.setProperty("description", descText.getText());
		}
	    });
	    buttonPanel.add(okButton);

            JButton cancelButton = new JButton("Cancel");
	    cancelButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
		    dialog.dispose();
		}
	    });
	    buttonPanel.add(cancelButton);

	    // Each GridBag row is a label at default width followed by a field with REMAINDER, which
	    // ends the row. gridwidth is reset to 1 so the next label starts a new row, and the button
	    // panel takes a row of its own.
	    gridbag.setConstraints(labelLabel, c);
	    dialogContentPane.add(labelLabel);

	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(labelText, c);
	    dialogContentPane.add(labelText);

	    c.gridwidth = 1;
	    gridbag.setConstraints(descLabel, c);
	    dialogContentPane.add(descLabel);

	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(descText, c);
	    dialogContentPane.add(descText);

	    gridbag.setConstraints(buttonPanel, c);
	    dialogContentPane.add(buttonPanel);

	    dialog.getContentPane().add(dialogContentPane);
	    dialog.setSize(340, 250);
	    dialog.show();
        }};
}
