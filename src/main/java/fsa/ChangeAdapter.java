/*
 * Routes Swing change events to a named public method of a target object through reflection, in
 * the same way ActionAdapter does, but with a ChangeEvent parameter.
 */
package fsa;

import java.lang.reflect.Method;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChangeAdapter implements ChangeListener {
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
	
	public ChangeAdapter(Object o, String methodName) {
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

	static Class[] params = new Class[]{classForName("javax.swing.event.ChangeEvent")};
	public void stateChanged(ChangeEvent e) {
		// The one-element array is reused on every call and holds only the latest event.
		args[0] = e;
		
		try {
			method.invoke(obj, args);
		} catch(Exception err) {
			// Unlike ActionAdapter, an exception from the target method is printed still wrapped
			// in InvocationTargetException.
			err.printStackTrace();
			System.exit(1);
		}
	}
}
