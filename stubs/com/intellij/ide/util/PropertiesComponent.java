// Stand-in for the host platform's key-value settings of the application and of each project (kept while it runs).
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesComponent {
  private static final PropertiesComponent ourApplicationInstance = new PropertiesComponent();
  private static final Map<Project, PropertiesComponent> ourProjectInstances = new WeakHashMap<>();
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() { return ourApplicationInstance; }
  public static synchronized PropertiesComponent getInstance(Project project) { return ourProjectInstances.computeIfAbsent(project, p -> new PropertiesComponent()); }

  public String getValue(String name) { return myValues.get(name); }
  public String getValue(String name, String defaultValue) { return myValues.getOrDefault(name, defaultValue); }
  public boolean isValueSet(String name) { return myValues.containsKey(name); }
  public boolean getBoolean(String name, boolean defaultValue) { String v = myValues.get(name); return v == null ? defaultValue : Boolean.parseBoolean(v); }
  public boolean getBoolean(String name) { return getBoolean(name, false); }
  public int getInt(String name, int defaultValue) { String v = myValues.get(name); try { return v == null ? defaultValue : Integer.parseInt(v); } catch (NumberFormatException e) { return defaultValue; } }
  public void setValue(String name, String value) { if (value == null) myValues.remove(name); else myValues.put(name, value); }
  public void setValue(String name, boolean value) { myValues.put(name, String.valueOf(value)); }
  public void setValue(String name, int value) { myValues.put(name, String.valueOf(value)); }
  public void setValue(String name, int value, int defaultValue) { if (value == defaultValue) unsetValue(name); else setValue(name, value); }
  public void unsetValue(String name) { myValues.remove(name); }
}
