package fsa;

import java.util.Iterator;

/**
 * The interface implemented by symbol storage objects. These objects store
 * symbols though symbol sets (SymbolSet objects) to which they delegate. You can
 * minimize the actual tedium of implementing this interface by simply delegating
 * to symbol set objects.
 */
public interface SymbolUser {
	 /**
     * Present the elements of the set to a client. The elements are wrapped characters
     * representing unicode symbols. The value returned by the method is an Iterator object.
     * @return an Iterator representing the set elements.
     */
    Iterator getSymbols();
    /**
     * Add an object to the list of symbol listeners for the set. This will receive
     * the vetoable and non-vetoable symbol events from the set when symbols are added or removed.
     * @param l is the object to add as a symbol listener.
     */
    void addSymbolListener(SymbolListener l);
    /**
     * Remove a symbol listener from the list of listener objects for the set.
     * @param l is the object to remove as a symbol listener.
     */
    void removeSymbolListener(SymbolListener l);
    /**
     * Return the object on behalf of which the symbol user was constructed.
     * The owner may not be the same as this symbol user, e.g. in the case
     * where symbols are associated with a transition.
     * @return the owner.
     */
    Object getOwner();
}
