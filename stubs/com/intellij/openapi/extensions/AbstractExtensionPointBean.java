// Stand-in for the host platform's extension bean base: makes the classes its attributes name.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;

public abstract class AbstractExtensionPointBean {
  public final <T> Class<T> findClass(String className) throws ClassNotFoundException {
    @SuppressWarnings("unchecked") Class<T> cl = (Class<T>)Class.forName(className, true, getClass().getClassLoader());
    return cl;
  }

  /** An object of the named class; its constructor gets what the container (the application where it is not a container) holds. */
  public final <T> T instantiate(String className, Object container) throws ClassNotFoundException {
    Class<T> cl = findClass(className);
    Object owner = container instanceof ComponentManagerImpl ? container : ApplicationManager.getApplication();
    return owner instanceof ComponentManagerImpl ? ((ComponentManagerImpl)owner).instantiate(cl) : ComponentManagerImpl.instantiateWith(cl, null);
  }
}
