/*
 * Writes small jars into a temporary folder and checks how FSAJarFileNode shows them as a tree.
 * Folder entries become inner nodes without a stream. File entries become leaves that stream their
 * bytes and know their parent. A folder node also appears when the jar holds only the file entries
 * inside it.
 */
package fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FSAJarFileNodeTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void jarIsShownAsATreeWhoseLeavesGiveTheirContent() throws Exception {
		// The TemporaryFolder rule deletes the jars after the test.
		File file = _folder.newFile("machines.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		out.putNextEntry(new JarEntry("machines/"));
		out.putNextEntry(new JarEntry("machines/m1.xml"));
		out.write("<fsa/>".getBytes("UTF-8"));
		// readme.txt has no bytes. Together with the machines folder, it gives the root two
		// children.
		out.putNextEntry(new JarEntry("readme.txt"));
		out.close();

		FSAFileNode root = new FSAJarFileNode(new JarFile(file));
		JTree tree = new JTree(root);
		// Counted through JTree's model, so the root works as a plain TreeNode.
		assertEquals(2, tree.getModel().getChildCount(root));
		TreeNode folder = root.getChildAt(0);
		assertEquals("machines", folder.toString());
		assertFalse(folder.isLeaf());
		// A folder has no content, so its stream is null.
		assertNull(((FSAFileNode) folder).getInputStream());
		FSAFileNode leaf = (FSAFileNode) folder.getChildAt(0);
		assertEquals("m1.xml", leaf.toString());
		assertTrue(leaf.isLeaf());
		assertEquals(folder, leaf.getParent());
		InputStream in = leaf.getInputStream();
		// The leaf's stream must give exactly the bytes written for that entry.
		assertEquals("<fsa/>", new String(in.readAllBytes(), "UTF-8"));
		in.close();

		// A jar without folder entries.
		file = _folder.newFile("plain.jar");
		out = new JarOutputStream(new FileOutputStream(file));
		// Only the file entry is written, with no "machines/" entry.
		out.putNextEntry(new JarEntry("machines/m1.xml"));
		out.close();
		// The folder still appears, built from the entry's path, with the file as its child.
		folder = new FSAJarFileNode(new JarFile(file)).getChildAt(0);
		assertFalse(folder.isLeaf());
		assertEquals("m1.xml", folder.getChildAt(0).toString());
	}
}
