package fsa;

/**
 * This extension to a SymbolEvent is required so that functions receiving the
 * event can veto the operation by the sender.
 * 
 */
public class VetoableSymbolEvent extends SymbolEvent {
    /**
     * Indicates whether the symbol change has been vetoed.
     */
    private boolean vetoed = false;
    /**
     * Additional message associated with the veto.
     */
    private String vetoMsg = null;

    /**
     * Create a vetoable symbol event.
     * 
     * @param source
     *            Object sending the event.
     * @param type
     *            Type of event, add or remove.
     * @param symbols
     *            One to many symbols affected.
     */
    public VetoableSymbolEvent(Object source, int type, Character[] symbols) {
        super(source, type, symbols);
    }

    /**
     * Veto this symbol change.
     * 
     * @param msg
     *            Veto reason, intended for display to the user.
     */
    public void veto(String msg) {
        // A veto cannot be withdrawn. A second veto leaves the flag set but replaces the message,
        // so only the last reason is reported.
        this.vetoed = true;
        this.vetoMsg = msg;
    }

    /**
     * Checks to see if this symbol event has been vetoed.
     * 
     * @return true if the event has been vetoed.
     */
    public boolean isVetoed() {
        return this.vetoed;
    }

    /**
     * Returns a message associated with the veto.
     * 
     * @return message
     */
    public String getMessage() {
        // This is null until veto is called. After a veto it holds whatever was passed, which may
        // itself be null.
        return this.vetoMsg;
    }
}
