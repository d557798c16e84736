package fsa;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.tree.TreeNode;

//FSAJarFileNode
/**
 * A Node used to describe a JarFile in an
 * JTree.
 *
 */
public class FSAJarFileNode extends FSAFileNode {

    /** Initialize instance variables. */
    private void initFields() {
	_childHash = null;
	_jarEntry = null;
	_jarFile = null;
	_parent = null;
	_children = null;
    }

    /**
     * Construct an object which reresents a root jar file,
     * and recursively generate nodes for all contents
     * of this Jar File.
     */
    public FSAJarFileNode(JarFile rootFile) {
	// All fields are reset first, then filled in by the constructor.
	initFields();
	_jarFile = rootFile;

	// Create a fictitious node that represents the root directory.
	_jarEntry = new JarEntry("/");
	_children = new Vector();
	_childHash = new Hashtable();
	_name = "/";

	Enumeration entries = _jarFile.entries();
	while(entries.hasMoreElements()) {
	    JarEntry entry = (JarEntry)entries.nextElement();

	    // Directory entry names end in a slash; strip it.
	    String entryName = entry.getName();
	    // Directory names end in one slash; dropping the last character turns "a/b/" into "a/b",
	    // which splits into "a" and "b".
	    if(entry.isDirectory()) {
		entryName =
		    entryName.substring(0, entryName.length() - 1);
	    }

	    StringTokenizer tokenizer =
		new StringTokenizer(entryName, "/");

	    // Each entry is placed under the root by walking its name one path segment at a time.
	    addNode(entry, tokenizer);
	}
    } 

    /**
     * Construct a node for a specific entry in the jar file.
     */
    protected FSAJarFileNode(FSAJarFileNode parent,
			     JarEntry entry,
			     String name) {
	initFields();
	_parent = parent;
	_jarEntry = entry;
	// All nodes share the root's JarFile.
	_jarFile = _parent.getJarFile();
	_name = name;

	// Only directory nodes get child lists. The child accessors are therefore only for
	// directories.
	if(_jarEntry.isDirectory()) {
	    _children = new Vector();
	    _childHash = new Hashtable();
	} else {
	    _children = null;
	    _childHash = null;
	}
    }

    /**
     * Add a node to our node list under us. If children are needed
     * then create them.
     */
    protected void addNode(JarEntry entry, StringTokenizer tokenizer) { 
	// At least one segment must remain; nextToken throws NoSuchElementException otherwise.
	String token = tokenizer.nextToken();
	FSAJarFileNode child =
	    (FSAJarFileNode)_childHash.get(token);
	// Segments are unique within a directory. An existing child is reused, so a duplicate entry or
	// a later real directory entry adds no new node.
	if(child == null) {
	    // A folder that has no entry of its own before this one
	    // gets a directory entry.
	    child = new FSAJarFileNode(this, tokenizer.hasMoreTokens() ?
				       new JarEntry(token + "/") : entry, token);
	    _children.addElement(child);
	    _childHash.put(token, child);
	}
	if(tokenizer.hasMoreTokens()) {
	    child.addNode(entry, tokenizer);
	} 
    }

    /** Returns true if this entry is not a directory. */
    public boolean isLeaf() {
	return !_jarEntry.isDirectory();
    }

    /** Returns true if this entry is a directory. */
    public boolean getAllowsChildren() {
	return _jarEntry.isDirectory();
    }

    /**
     * Returns the child TreeNode at index childIndex.
     */
    public TreeNode getChildAt(int childIndex) {
	return (TreeNode)_children.elementAt(childIndex); 
    }

    /**
     * Returns the number of children TreeNodes the receiver contains.
     */
    public int getChildCount() {
	return _children.size(); 
    }

    /**
     * Returns the index of node in the receivers children.
     */
    public int getIndex(TreeNode node) {
	return _children.indexOf(node); 
    }

    /** Returns our parent. */
    public TreeNode getParent() {
	return _parent; 
    }

    /** Returns the children of the reveiver as an Enumeration. */
    public Enumeration children() {
	return _children.elements(); 
    }

    /** Returns the name of this file. */
    public String toString() {
	return _name; 
    }

    /** Return the input stream described by this file node. */
    public InputStream getInputStream() {
	// Returns null for a directory, or when the entry cannot be read.
	if(isLeaf()) {
	    try {
		return _jarFile.getInputStream(_jarEntry);
	    } catch(IOException ioe) {
		ioe.printStackTrace();
	    }
	}
	return null;
    }

    /** Return the file associated with this node. */
    public JarFile getJarFile() {
	return _jarFile;
    }

    /** The set of children of this. */
    Vector _children;

    /** The hash from filename to FSAJarFileNode. */
    Hashtable _childHash;

    /** The JarEntry object associated with this. */
    JarEntry _jarEntry;

    /** The JarFile associated with this. */
    JarFile _jarFile;

    /** Our parent node. */
    FSAJarFileNode _parent;

    /** Our name. */
    String _name;
}
