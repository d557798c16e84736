/*
 * Shows an "Edit Symbols"/"Remove" popup over a pressed transition edge. mousePressed stores that
 * edge's Transition in _target, and both menu actions act on it. Remove asks the transition's
 * owner to delete it. Edit loads the transition's symbol set into the shared panel, then replaces
 * the dialog with a new one built around the same panel.
 */
package fsa;

import diva.canvas.Figure;
import diva.canvas.event.LayerEvent;
import diva.canvas.event.MouseFilter;
import diva.canvas.interactor.AbstractInteractor;
import diva.graph.model.Edge;

import fsa.machine.Transition;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This displays a pop up menu that allows the user to remove or
 * or edit a pre-exisiting Transition on the StateMachine.
 */
public class TransitionPopupMenu extends AbstractInteractor {
    private Frame _frame;
    private JPopupMenu _menu;
    private Transition _target;
    private SymbolDialog _dialog;
    private SymbolPanel _panel;
    private ActionListener _removeAction;
    private ActionListener _editAction;
        
    /**
     * Both listeners read _target when the menu item is clicked, so they depend on mousePressed
     * having set it first.
     */
    private void initFields() {
        _removeAction=new ActionListener(){
		public void actionPerformed(ActionEvent e){
                    _target.getOwner().removeTransition(_target);
		}
	    };
        
        _editAction=new ActionListener(){
		public void actionPerformed(ActionEvent e){
                    // This is a reference comparison: the panel is reloaded only when it holds a
                    // different set object.
                    if (_panel.getSelectedSymbols() !=
                        _target.getSymbolSet()){
                        _panel.setSelectedSymbols(_target.getSymbolSet());
                    }
                    // The old dialog is disposed, and a new one is made with the same owner and
                    // panel, then shown at 300×300.
                    _dialog.dispose();
                    _dialog = new SymbolDialog((Frame) _dialog.getOwner(),
                        "Select Symbol(s) for Transition",
                        _dialog.getSymbolPanel());
                    _dialog.setSize(300,300);
                    _dialog.setVisible(true);
		}
	    };
    }
    
    /**
     * Construct an pop-up menu interator with Edit and Remove options
     */
    public TransitionPopupMenu(SymbolDialog dialog) {
        this.initFields();
        _dialog = dialog;
        _panel = _dialog.getSymbolPanel();
        setMouseFilter(new MouseFilter());
        _menu = new JPopupMenu();
        
        JMenuItem menuItem = new JMenuItem("Edit Symbols");
        menuItem.addActionListener(_editAction);
        _menu.add(menuItem);
        
        menuItem = new JMenuItem("Remove");
        menuItem.addActionListener(_removeAction);
        _menu.add(menuItem);   
    }

    public void mousePressed(LayerEvent e) {
	Figure fig = e.getFigureSource();
	Edge edge = (Edge)fig.getUserObject(); 
	_target = (Transition)edge.getSemanticObject();
        _menu.show(e.getComponent(),e.getX(), e.getY());
    }

    public void mouseRelease(LayerEvent e) {
        _menu.setVisible(false);
    }
}
