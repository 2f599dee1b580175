// Stand-in for the host platform's colour scheme manager: named schemes and the global one.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.impl.DefaultColorsScheme;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditorColorsManager {
  public static final String DEFAULT_SCHEME_NAME = EditorColorsScheme.DEFAULT_SCHEME_NAME;
  private static EditorColorsManager fallback;
  private final Map<String, EditorColorsScheme> schemes = new LinkedHashMap<>();
  private EditorColorsScheme globalScheme;

  public EditorColorsManager() {
    globalScheme = new DefaultColorsScheme();
    schemes.put(globalScheme.getName(), globalScheme);
  }

  public static EditorColorsManager getInstance() {
    EditorColorsManager m = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(EditorColorsManager.class);
    if (m != null) return m;
    synchronized (EditorColorsManager.class) {
      if (fallback == null) fallback = new EditorColorsManager();
      return fallback;
    }
  }

  public EditorColorsScheme getGlobalScheme() { return globalScheme; }
  public void setGlobalScheme(EditorColorsScheme scheme) { globalScheme = scheme; addColorsScheme(scheme); }
  public EditorColorsScheme getScheme(String name) { return schemes.get(name); }
  public EditorColorsScheme[] getAllSchemes() { return schemes.values().toArray(new EditorColorsScheme[0]); }
  public void addColorsScheme(EditorColorsScheme scheme) { schemes.put(scheme.getName(), scheme); }
  public boolean isDefaultScheme(EditorColorsScheme scheme) { return scheme instanceof DefaultColorsScheme && DEFAULT_SCHEME_NAME.equals(scheme.getName()); }
}
