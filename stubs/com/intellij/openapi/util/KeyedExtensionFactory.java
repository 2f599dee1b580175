// Stand-in for the host platform's keyed extension factory: the registered implementation for a key.
package com.intellij.openapi.util;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.KeyedFactoryEPBean;

public abstract class KeyedExtensionFactory<T, KeyT> {
  private final Class<T> myInterfaceClass;
  private final ExtensionPointName<KeyedFactoryEPBean> myEpName;
  private final Object myContainer;

  public KeyedExtensionFactory(Class<T> interfaceClass, ExtensionPointName<KeyedFactoryEPBean> epName, Object container) {
    myInterfaceClass = interfaceClass;
    myEpName = epName;
    myContainer = container;
  }

  public abstract String getKey(KeyT key);

  /** The implementation registered under the key (a factory class's product where one is named), or null. */
  public T getByKey(KeyT key) {
    String wanted = getKey(key);
    for (KeyedFactoryEPBean bean : myEpName.getExtensions()) {
      if (!wanted.equals(bean.key)) continue;
      try {
        if (bean.implementationClass != null) return myInterfaceClass.cast(bean.instantiate(bean.implementationClass, myContainer));
        if (bean.factoryClass != null) {
          Object factory = bean.instantiate(bean.factoryClass, myContainer);
          return myInterfaceClass.cast(factory.getClass().getMethod("createInstance").invoke(factory));
        }
      }
      catch (ReflectiveOperationException e) {
        throw new RuntimeException("cannot make the " + myInterfaceClass.getName() + " for " + wanted, e);
      }
    }
    return null;
  }
}
