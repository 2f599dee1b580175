// Stand-in for the host platform's keyed extension bean (key + implementationClass), made on first use.
package com.intellij.util;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.util.xmlb.annotations.Attribute;

public class KeyedLazyInstanceEP<T> extends AbstractExtensionPointBean {
  @Attribute("key")
  public String key;

  @Attribute("implementationClass")
  public String implementationClass;

  private T instance;

  public String getKey() { return key; }

  public synchronized T getInstance() {
    if (instance == null) {
      try {
        instance = instantiate(implementationClass, null);
      }
      catch (ClassNotFoundException e) {
        throw new IllegalStateException("Cannot create " + implementationClass, e);
      }
    }
    return instance;
  }
}
