// Stand-in for the host platform's colour scheme manager: named schemes (its own Default and Darcula, then those the plugins bundle) and the global one.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.impl.BundledColorSchemeEP;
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
    addColorsScheme(new DefaultColorsScheme("Darcula"));
    for (BundledColorSchemeEP bundled : BundledColorSchemeEP.EP_NAME.getExtensions()) addColorsScheme(readBundled(bundled.path));
  }

  /** A bundled scheme file: its name, its parent among the schemes read before it, and its attributes. */
  private EditorColorsScheme readBundled(String path) {
    try (java.io.InputStream in = BundledColorSchemeEP.class.getResourceAsStream(path + ".xml")) {
      if (in == null) throw new IllegalStateException("no bundled color scheme " + path);
      org.jdom.Element root = new org.jdom.input.SAXBuilder().build(in).getRootElement();
      DefaultColorsScheme scheme = new DefaultColorsScheme(root.getAttributeValue("name"));
      scheme.setParent(getScheme(root.getAttributeValue("parent_scheme")));
      if (root.getChild("attributes") != null) scheme.readAttributes(root.getChild("attributes"));
      return scheme;
    }
    catch (java.io.IOException | org.jdom.JDOMException e) {
      throw new IllegalStateException("cannot read the bundled color scheme " + path, e);
    }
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
