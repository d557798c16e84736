package fsa;

import java.io.InputStream;

import javax.swing.tree.TreeNode;

/**
 * A node of a JTree that stands for a file, or a folder, whose content
 * it gives as a stream.
 */
public abstract class FSAFileNode implements TreeNode {

    /** Return the input stream described by this file node. */
    public abstract InputStream getInputStream();
}
