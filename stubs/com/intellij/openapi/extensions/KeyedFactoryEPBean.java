// Stand-in for the host platform's keyed factory extension bean.
package com.intellij.openapi.extensions;

import com.intellij.util.xmlb.annotations.Attribute;

public class KeyedFactoryEPBean extends AbstractExtensionPointBean {
  @Attribute("key")
  public String key;

  @Attribute("implementationClass")
  public String implementationClass;

  @Attribute("factoryClass")
  public String factoryClass;
}
