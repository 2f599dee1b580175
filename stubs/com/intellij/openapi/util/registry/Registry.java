// Stand-in for the host platform's registry: a key's value is the system property of that name, else its descriptor default.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.extensions.Extensions;

import java.util.MissingResourceException;

public final class Registry {
  public static final String EP_NAME = "com.intellij.registryKey";

  public static String stringValue(String key) {
    String value = System.getProperty(key);
    if (value != null) return value;
    if (Extensions.getRootArea().hasExtensionPoint(EP_NAME)) {
      for (Object o : Extensions.getExtensions(EP_NAME)) {
        RegistryKeyBean bean = (RegistryKeyBean)o;
        if (key.equals(bean.key)) return bean.defaultValue;
      }
    }
    // A key defined only in the host's bundled registry properties counts as undefined here and
    // throws, unlike the host, which reads them.
    throw new MissingResourceException("Registry key " + key + " is not defined", Registry.class.getName(), key);
  }

  public static RegistryValue get(String key) { return new RegistryValue(key); }

  public static boolean is(String key) {
    return Boolean.parseBoolean(stringValue(key));
  }

  public static int intValue(String key) {
    return Integer.parseInt(stringValue(key));
  }
}
