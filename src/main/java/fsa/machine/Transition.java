package fsa.machine;

import fsa.SymbolSet;

import java.io.Serializable;

/**
 * The key depends only on the two endpoints, so every symbol between one ordered pair of states
 * shares the same key.
 */
public class Transition implements Serializable
{
    /**
     * The source state for this transition
     */
    State _source;
    
    /**
     * The destination state for this transition.
     */
    State _destination;
    
    /**
     * The set of symbols that cause this transition to fire.
     */
    SymbolSet _symbols;
    
    /**
     * A key used for the identification and storage of this transition.
     */
    String _key;
    
    /**
     * A reference to the state machine that stores this transition.
     */
    StateMachine _owner;
    
    /**
     * Any other user data that needs to be associated with this transition.
     */
    Object _userObject;
    
    /**
     * Constructor. Creates a transition between the two given states.
     * @param source The source state
     * @param destination The destination state
     */
    public Transition(State source, State destination)
    {
        _source = source;
        _destination = destination;
        // Stays null until setOwner is called.
        _owner = null;
        _symbols = new SymbolSet(this);
        // Both endpoints must already be assigned; a null state throws NullPointerException in
        // generateKey.
        _key = generateKey(_source, _destination);
    }
    
    /**
     * Generates a string to be used as a key for a transition.
     * @param source The source state to be used in the key.
     * @param destination The destination state to be used in the key.
     * @return A string made up of the source and destination state keys.
     */
    public static String generateKey(State source, State destination)
    {
        // If the states print as q0 and q1, the key is "q0-q1".
        StringBuffer buffer = new StringBuffer();
        buffer.append(source.toString()).append("-");
        buffer.append(destination.toString());
        return buffer.toString();
    }
    
    /**
     * Returns the key of this transition.
     * @return The key generated from the source and destination states.
     */
    public String getKey() {
        return _key;
    }
    
    /**
     * Returns the key made of the source state and the given symbol.
     */
    protected String functionKey(Character ch)
    {
        return generateFunctionKey(_source, ch);
    }
    
    /**
     * Returns the key for the source and the destination.
     * @return The key as a string
     */
    protected String endpointKey()
    {
        return _key;
    }
    
    /**
     * Returns the set of symbols that allow this transition to be taken.
     * @return The set of symbols that allow this transition to be taken.
     */
    public SymbolSet getSymbolSet()
    {
        return _symbols;
    }
    
    /**
     * The source state of this transition.
     * @return An object of type <code>State</code>.
     */
    public State getSource()
    {
        return _source;
    }
    
    /**
     * The destination state of this transition.
     * @return An object of type <code>State</code>.
     */
    public State getDestination()
    {
        return _destination;
    }
    
    /**
     * Allows the destination state to be changed. The key is changed as well.
     * @param newDest The state that is the <u>new</u> destination
     */
    protected void setDestination(State newDest)
    {
        _destination = newDest;
        // The key is rebuilt so that hashCode, equals and toString follow the new destination. A
        // transition stored in a hash-based collection under its old key must be stored again.
        _key = generateKey(_source, _destination);
    }
    
    /**
     * The reference to the state machine that contains this transition.
     * @return A reference to the state machine that this transition belongs to.
     */
    public StateMachine getOwner()
    {
        return _owner;
    }
    
    /**
     * Sets the state machine that this transition belongs to.
     * @param owner The owning state machine
     */
    protected void setOwner(StateMachine owner)
    {
        _owner = owner;
    }
    
    /**
     * Identifies a source state and symbol pair regardless of destination. For example, state q0
     * and symbol 'a' give "q0,a".
     */
    protected static String generateFunctionKey(State source,
                                                Character ch)
    {
        StringBuffer key = new StringBuffer();
        key.append(source.toString()).append(",");
        key.append(ch.toString());
        return key.toString();
    }
    
    /**
     * Hashcode is the key's hashcode.
     * @return int containing this object's hashcode.
     */
    public int hashCode()
    {
        // Equal transitions always have equal keys, so this stays consistent with equals.
        return _key.hashCode();
    }
    
    /**
     * A string representation of this transition. It is the source state and
     * destination state concatenated, separated by a hyphen.
     * @return String representation of this transition.
     */
    public String toString()
    {
        return _key;
    }
    
    /**
     * Equality is based on the equality of the source, destination, symbols
     * and key string.
     * @param obj The object that is to be compared to for equality.
     * @return True if all attributes are equal, false otherwise.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof Transition)
        {
            Transition other = (Transition)obj;
            boolean answer = true;
            answer = answer && _source.equals(other._source);
            answer = answer && _destination.equals(other._destination);
            // Two transitions with the same endpoints but different symbol sets are unequal, yet
            // they share a hash code.
            answer = answer && _symbols.equals(other._symbols);
            answer = answer && _key.equals(other._key);
            return answer;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * The user object takes no part in equals or hashCode.
     */
    public void setUserObject(Object obj)
    {
        _userObject = obj;
    }
    
    public Object getUserObject()
    {
        return _userObject;
    }


}
