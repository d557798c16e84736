package fsa;

import java.awt.Container;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JApplet;

import org.python.core.Options;
import org.python.core.Py;
import org.python.core.PyJavaInstance;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;

/**
 * This applet causes Jython to start and run its applet code, which instantiates
 * the fsa.  Most of the important stuff is in jython/reapplet.py.
 */

public class RegexApplet extends JApplet {

    /**
     * Start the fsa simulator, and open jython/reapplet.py to create the
     * applet.
     */

    public void init() {

	// Keep Jython's messages quiet
        Options.verbose = 0;

	// Class used to load the script resource
	Class applet_obj = getClass();

        PythonInterpreter interp = new PythonInterpreter();
	InputStream applet_input=null;

        Py.getSystemState();
	// Registers these Java packages so the script can import them.
	PySystemState.add_package("fsa");
	PySystemState.add_package("fsa.machine");
	PySystemState.add_package("java.awt");
	PySystemState.add_package("java.lang");
	PySystemState.add_package("javax.swing");


	// The script reaches this applet through the variable "applet".
	interp.set("applet", new PyJavaInstance(this));

	try {
	    applet_input = applet_obj.getResourceAsStream("/jython/reapplet.py");

	    // A missing script resource leaves the applet empty without any error.
	    if (applet_input != null) {
		interp.execfile(applet_input);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		if (applet_input != null) {
		    applet_input.close();
		}
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}



    }

    /**
     * Run the applet in a standalone window.
     */

    public static void main (String[] args) {

	BasicWindow window = new BasicWindow("FSA Simulator");
	window.setSize(600, 400);
	Container contentPane = window.getContentPane();
	
	RegexApplet applet = new RegexApplet();
	
	// Outside a browser nothing calls init, so main adds the applet and calls it before showing
	// the window.
	contentPane.add(applet);
	applet.init();

	window.setVisible(true);

    }

}
