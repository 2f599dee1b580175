// Stand-in for the host platform's handle on one registry key (its value lives in the system property of that name).
package com.intellij.openapi.util.registry;

public class RegistryValue {
  private final String myKey;

  RegistryValue(String key) { myKey = key; }

  public String getKey() { return myKey; }
  public String asString() { return Registry.stringValue(myKey); }
  public boolean asBoolean() { return Boolean.parseBoolean(asString()); }
  public int asInteger() { return Integer.parseInt(asString()); }
  public void setValue(String value) { System.setProperty(myKey, value); }
  public void setValue(boolean value) { setValue(Boolean.toString(value)); }
  public void setValue(int value) { setValue(Integer.toString(value)); }
}
