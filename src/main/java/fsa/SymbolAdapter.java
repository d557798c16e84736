package fsa;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provides a mechanism for easily wiring SymbolUser events
 * to the methods of an object. This has the same purpose as
 * the ActionAdapter class. But in this case, one symbol
 * adapter can provide handlers for all of the events involving
 * a SymbolUser.
 */
public class SymbolAdapter implements SymbolListener, Serializable {
  /**
   * Holds the target object and, in _methods, one handler per event slot, indexed by ABOUT_TO_ADD
   * through REMOVED. A null slot means that event is ignored. Method is not serializable, so
   * _methods is transient and readObject rebuilds it from the stored names.
   */
  Object _obj;
  transient Method[] _methods;
  /**
   * One argument array is reused for every dispatch, so after a call slot 0 still holds the last
   * event passed.
   */
  Object[] _args;
  String _aboutToAddMethod, _addMethod, _aboutToRemoveMethod, _removeMethod;

  private void initArgs() {_args = new Object[1];}

  // We use this method to avoid the declaration of a method throwing ClassNotFoundException.
  // It seems to make sense to throw NoClassDefFoundError if the class can't be loaded.

  static Class classForName(String name)
    throws NoClassDefFoundError {
    try {
      // The checked exception is rethrown as an Error so that the static field initializers below
      // can call this, since they may not throw checked exceptions.
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Create a symbol adapter.
   * @param obj is the object to which the handler methods belong.
   * @param aboutToAddMethod is the name of the handler for the aboutToAddSymbols message.
   * @param addMethod is the name of the handler for the symbolsAdded message.
   * @param aboutToRemoveMethod is the name of the handler for the aboutToRemoveSymbols message.
   * @param removeMethod is the name of the handler for the symbolsRemoved message
   */

  public SymbolAdapter(Object obj,
    String aboutToAddMethod,
    String addMethod,
    String aboutToRemoveMethod,
    String removeMethod) {
    initArgs();
    _obj = obj;
    _methods = new Method[4];
    _aboutToAddMethod = aboutToAddMethod;
    _addMethod = addMethod;
    _aboutToRemoveMethod = aboutToRemoveMethod;
    _removeMethod = removeMethod;
    setupMethods();
  }

  /**
   * getMethod matches parameter types exactly. Veto handlers must therefore declare a
   * VetoableSymbolEvent parameter and notification handlers a SymbolEvent one, and both must be
   * public.
   */
  static Class[] _params = {classForName("fsa.SymbolEvent")};
  static Class[] _vparams = {classForName("fsa.VetoableSymbolEvent")};

  final static int ABOUT_TO_ADD = 0;
  final static int ADDED = 1;
  final static int ABOUT_TO_REMOVE = 2;
  final static int REMOVED = 3;

  /**
   * A non-null name that does not resolve to a matching public method ends the JVM with exit
   * status 1 rather than throwing. Both the constructor and readObject come through here.
   */
  protected void setupMethods() {
    Class c = _obj.getClass();
    _methods = new Method[4];
    if (_aboutToAddMethod != null)
      try {
      _methods[ABOUT_TO_ADD] = c.getMethod(_aboutToAddMethod, _vparams);
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
      }
    else
      _methods[ABOUT_TO_ADD] = null;

    if (_addMethod != null)
      try {
        _methods[ADDED] = c.getMethod(_addMethod, _params);
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
      }
    else
      _methods[ADDED] = null;

    if (_aboutToRemoveMethod != null)
      try {
        _methods[ABOUT_TO_REMOVE] = c.getMethod(_aboutToRemoveMethod, _vparams);
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
      }
    else
      _methods[ABOUT_TO_REMOVE] = null;

    if (_removeMethod != null)
      try {
        _methods[REMOVED] = c.getMethod(_removeMethod, _params);
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
      }
    else
      _methods[REMOVED] = null;
  }

  /**
   * This is the handler for the symbol user's aboutToAddSymbols event.
   * Calling this methods causes the provided handler for the aboutToAddSymbols
   * event to be invoked with the message argument. If no handler is provided, then
   * this method does nothing.
   */

  public void aboutToAddSymbols(VetoableSymbolEvent e) {processEvent(ABOUT_TO_ADD, e);}

  /**
   * This is the handler for the symbol user's symbolsAdded event.
   * Calling this methods causes the provided handler for the symbolsAdded
   * event to be invoked with the message argument. If no handler is provided, then
   * this method does nothing.
   */

  public void symbolsAdded(SymbolEvent e) {processEvent(ADDED, e);}

  /**
   * This is the handler for the symbol user's aboutToRemoveSymbols event.
   * Calling this methods causes the provided handler for the aboutToRemoveSymbols
   * event to be invoked with the message argument. If no handler is provided, then
   * this method does nothing.
   */

  public void aboutToRemoveSymbols(VetoableSymbolEvent e) {processEvent(ABOUT_TO_REMOVE, e);}

  /**
   * This is the handler for the symbol user's symbolsRemoved event.
   * Calling this methods causes the provided handler for the symbolsRemoved
   * event to be invoked with the message argument. If no handler is provided, then
   * this method does nothing.
   */

  public void symbolsRemoved(SymbolEvent e) {processEvent(REMOVED, e);}

  private void processEvent(int i, Object e) {
    // With no handler registered for this event, the event is dropped.
    if (_methods[i] == null) return;
    _args[0] = e;
    try {
      // An exception thrown by the handler also ends the JVM. It is unwrapped first so that the
      // printed trace is the handler's own.
      _methods[i].invoke(_obj, _args);
    } catch (InvocationTargetException ite) {
      ite.getTargetException().printStackTrace();
      System.exit(1);
    } catch (Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // Runs after defaultReadObject, so that _obj and the handler names are restored before the
    // lookups.
    setupMethods();
  }
}
