package fsa.machine;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents a state of a state machine.
 * 
 */
public class State implements Serializable {

    /**
     * Name of the state.
     */
    String _id;

    /**
     * Is this a final state.
     */
    boolean _finalState;

    /**
     * Map of properties of this state.
     */
    HashMap _properties;

    /**
     * Owner of this state, or null if the state belongs to no machine.
     */
    StateMachine _owner;

    /**
     * A user object associated with this state. The object need not have any
     * connection with this state.
     */
    Object _userObject;

    /**
     * Counter to provide the id for generated states.
     */
    private static int nextID = 0;

    /**
     * Create a state with an uniquely generated id.
     */
    public State() {
        // Ids come from one static counter for all states, so states created in one run get "0",
        // "1", "2", ... in creation order.
        this._id = Integer.toString(nextID++);
        this._finalState = false;
        this._owner = null;
        _properties = new HashMap();
    }

    public int hashCode() {
        // Hash and equality use only the id. Two State objects with the same id count as one state
        // in the machine's sets and maps.
        return _id.hashCode();
    }

    public String toString() {
        return _id;
    }

    public String getKey() {
        return _id;
    }

    /**
     * A description of the state.
     * 
     */
    public String getDescription() {
        return (String) _properties.get("description");
    }

    public void setDescription(String description) {
        _properties.put("description", description);
        if (_owner != null) {
            _owner.stateDescriptionChange(this);
        }
    }

    /**
     * Compare on id’s only.
     * 
     */
    public boolean equals(Object o) {
        if (o instanceof State) {
            State s = (State) o;
            // The other state's toString is its id, so this compares ids.
            return _id.equals(s.toString());
        }
        return false;
    }

    /**
     * Set this state as the state machine’s start state. The start state must
     * be a state that is owned by the state machine.
     * 
     */
    public void setStartState(boolean state) {
        // Without an owner nothing happens. The owner is called only when the requested status
        // differs from the current one, and clearing sets the machine's start state to null.
        if (_owner != null) {
            boolean is = this.isStartState();
            if (is != state) {
                if (state) {
                    _owner.setStartState(this);
                } else {
                    _owner.setStartState(null);
                }
            }
        }
    }

    /**
     * Set whether this is a final state and notify the owner of the change.
     * 
     */
    public void setFinalState(boolean state) {
        // The flag changes even without an owner; the owner fires an event only if it contains
        // this state.
        _finalState = state;
        if (_owner != null) {
            _owner.finalStateChange(this);
        }
    }

    /**
     * Report if this state is the start state for the state machine.
     * 
     */
    public boolean isStartState() {
        if (_owner != null) {
            // Identity decides here, not equals, so a distinct State with the same id is not
            // reported as the start.
            return (this == _owner.getStartState());
        }
        return false;
    }

    /**
     * Report if this state is a final state.
     * 
     */
    public boolean isFinalState() {
        return _finalState;
    }

    public StateMachine getOwner() {
        return _owner;
    }

    /**
     * Set the owner of this state; null detaches it from its machine.
     */
    protected void setOwner(StateMachine m) {
        this._owner = m;
    }

    /**
     * Set a user object to be associated with this state.
     * 
     */
    public void setUserObject(Object o) {
        this._userObject = o;
    }

    /**
     * Get the user object associated with this state.
     * 
     */
    public Object getUserObject() {
        return _userObject;
    }

    /**
     * Get the position of this state on the canvas.
     * 
     */
    public Point2D getPosition() {
        // A missing coordinate defaults to 0.0, and a stored value that is not a number throws
        // NumberFormatException. Example: "x" = "12.5" and no "y" gives (12.5, 0.0).
        double x = 0.0;
        double y = 0.0;
        if (_properties.containsKey("x")) {
            x = Double.valueOf((String) _properties.get("x")).doubleValue();
        }
        if (_properties.containsKey("y")) {
            y = Double.valueOf((String) _properties.get("y")).doubleValue();
        }
        return new Point2D.Double(x, y);
    }

    /**
     * Set the position of this state on the canvas.
     * 
     */
    public void setPosition(Point2D position) {
        // Both coordinates go through setProperty, so one move fires two property events, first
        // "x" then "y".
        setProperty("x", Double.toString(position.getX()));
        setProperty("y", Double.toString(position.getY()));
    }

    /**
     * Sets the named property of this state to the specified value.
     * 
     */
    public void setProperty(String property, String value) {
        // The description shares this map under "description", so setting that key here fires a
        // property event rather than a description event.
        _properties.put(property, value);
        if (_owner != null) {
            _owner.statePropertyChange(this, property);
        }
    }

    /**
     * Returns the value of the specified property for this state.
     * 
     */
    public String getProperty(String property) {
        return (String) _properties.get(property);
    }

    /**
     * Returns an iterator over the names of all properties in this state.
     * 
     */
    public Iterator getPropertyNames() {
        // The iterator runs over the live key set; adding a property while iterating makes it fail
        // fast.
        return _properties.keySet().iterator();
    }

}
