// Stand-in for the host platform's registry key declaration (the registryKey extension).
package com.intellij.openapi.util.registry;

import com.intellij.util.xmlb.annotations.Attribute;

public class RegistryKeyBean {
  @Attribute("key") public String key;
  @Attribute("defaultValue") public String defaultValue;
  @Attribute("description") public String description;
}
