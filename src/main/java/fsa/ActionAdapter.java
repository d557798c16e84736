/*
 * Routes Swing action events to a named public method of a target object through reflection. The
 * constructor looks up a method that takes one ActionEvent, and each actionPerformed call passes
 * the event to it. A failed lookup or call prints a trace and ends the JVM with status 1.
 */
package fsa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

public class ActionAdapter implements ActionListener {
	Object obj;
	Method method;
	Object[] args;
	
	private void initFields() {
		args = new Object[1];
	}
	
	static Class classForName(String className) throws NoClassDefFoundError{
		try {
			return Class.forName(className);
		} catch(java.lang.ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public ActionAdapter(Object o, String methodName) {
		initFields();
		
		Class c = o.getClass();
		obj = o;
		
		try {
			method = c.getMethod(methodName, params);
		} catch(Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Shared by every instance, and set during class initialization, so it is ready before any
	 * constructor's getMethod reads it.
	 */
	static Class[] params = new Class[]{classForName("java.awt.event.ActionEvent")};
		
	public void actionPerformed(ActionEvent e) {
		args[0] = e;
		
		try {
			method.invoke(obj, args);
		} catch(java.lang.reflect.InvocationTargetException err) {
			// Prints the exception thrown inside the target method, not the reflection wrapper.
			err.getTargetException().printStackTrace();
			System.exit(1);
		} catch(Exception err) {
			err.printStackTrace();
			System.exit(1);
		}
	}
}
