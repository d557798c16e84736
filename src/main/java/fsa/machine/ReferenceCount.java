package fsa.machine;

import java.io.Serializable;

/**
 * Used to keep track of how many references a symbol has.
 * 
 */
public class ReferenceCount implements Serializable {

    /**
     * Object whose references are counted.
     */
    Object obj;

    /**
     * Number of references kept.
     */
    int count;

    /**
     * Create a reference count for this object.
     */
    protected ReferenceCount(Object obj) {
        this.obj = obj;
        // Counts start at zero. The owner adds one per use and takes one per release, and the
        // count is not bounded at zero.
        this.count = 0;
    }

    /**
     * Return the current count.
     * 
     * @return count
     */
    protected int getCount() {
        return count;
    }

    /**
     * Increment the number of references by one.
     */
    protected void incrementCount() {
        count++;
    }

    /**
     * Decrement the number of references by one.
     */
    protected void decrementCount() {
        count--;
    }

    /**
     * Return the object being counted for.
     */
    protected Object getObj() {
        return obj;
    }

    /**
     * Return the hash code of the tracked object.
     */
    public int hashCode() {
        // Hashes on the tracked object only, so counts for the same object share a hash whatever
        // their values; equals still tells them apart by count.
        return obj.hashCode();
    }

    public String toString() {
        return obj.toString() + " count: " + String.valueOf(count);
    }

    /**
     * Check equality of tracked objects and counts.
     */
    public boolean equals(Object o) {
        if (o instanceof ReferenceCount) {
            ReferenceCount tmp = (ReferenceCount) o;
            return obj.equals(tmp.obj) && this.count == tmp.count;
        }
        return false;
    }
}
