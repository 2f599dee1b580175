// Stand-in for the host platform's key-value settings of the application (kept in the config folder's other.xml) and of each project (kept while it runs).
package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import org.jdom.Element;

import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

@State(name = "PropertiesComponent", storages = @Storage("other.xml"))
public class PropertiesComponent implements PersistentStateComponent<Element> {
  private static final PropertiesComponent ourApplicationInstance = new PropertiesComponent();
  private static final Map<Project, PropertiesComponent> ourProjectInstances = new WeakHashMap<>();
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  /** The application's service; without an application, one kept while the program runs. */
  public static PropertiesComponent getInstance() {
    // Without an application this stub falls back to one shared in-memory instance, where the
    // platform's lookup needs a running application.
    PropertiesComponent service = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(PropertiesComponent.class);
    return service != null ? service : ourApplicationInstance;
  }
  /**
   * Project values live only in memory here, unlike the platform, which saves them with the
   * project's workspace.
   */
  public static synchronized PropertiesComponent getInstance(Project project) { return ourProjectInstances.computeIfAbsent(project, p -> new PropertiesComponent()); }

  public Element getState() {
    Element state = new Element("state");
    new TreeMap<>(myValues).forEach((name, value) -> state.addContent(new Element("property").setAttribute("name", name).setAttribute("value", value)));
    return state;
  }

  public void loadState(Element state) {
    myValues.clear();
    for (Object o : state.getChildren("property")) myValues.put(((Element)o).getAttributeValue("name"), ((Element)o).getAttributeValue("value"));
  }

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
