// Stand-in for the host platform's colour scheme manager: named schemes (its own Default and Darcula, then those the plugins bundle) and the global one.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.impl.BundledColorSchemeEP;
import com.intellij.openapi.editor.colors.impl.DefaultColorsScheme;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.xdebugger.ui.DebuggerColors;

import java.awt.Color;
import java.awt.Font;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditorColorsManager {
  public static final String DEFAULT_SCHEME_NAME = EditorColorsScheme.DEFAULT_SCHEME_NAME;
  private static EditorColorsManager fallback;
  private final Map<String, EditorColorsScheme> schemes = new LinkedHashMap<>();
  private EditorColorsScheme globalScheme;

  public EditorColorsManager() {
    globalScheme = withDefaults(new DefaultColorsScheme(), false);
    schemes.put(globalScheme.getName(), globalScheme);
    addColorsScheme(withDefaults(new DefaultColorsScheme("Darcula"), true));
    for (BundledColorSchemeEP bundled : BundledColorSchemeEP.EP_NAME.getExtensions()) addColorsScheme(readBundled(bundled.path));
  }

  /**
   * The host's own keys in its Default (light) or Darcula (dark) scheme: a keyword bold, a string and a number coloured, a comment
   * grey italic, the punctuation plain, a smart step into target boxed, the caret row tinted.
   */
  private static EditorColorsScheme withDefaults(DefaultColorsScheme scheme, boolean dark) {
    scheme.setAttributes(DefaultLanguageHighlighterColors.KEYWORD, new TextAttributes(new Color(dark ? 0xCC7832 : 0x000080), null, null, null, Font.BOLD));
    scheme.setAttributes(DefaultLanguageHighlighterColors.STRING, new TextAttributes(new Color(dark ? 0x6A8759 : 0x008000), null, null, null, Font.PLAIN));
    scheme.setAttributes(DefaultLanguageHighlighterColors.NUMBER, new TextAttributes(new Color(dark ? 0x6897BB : 0x0000FF), null, null, null, Font.PLAIN));
    for (TextAttributesKey comment : new TextAttributesKey[]{DefaultLanguageHighlighterColors.LINE_COMMENT, DefaultLanguageHighlighterColors.BLOCK_COMMENT})
      scheme.setAttributes(comment, new TextAttributes(new Color(dark ? 0x808080 : 0x8C8C8C), null, null, null, Font.ITALIC));
    for (TextAttributesKey punctuation : new TextAttributesKey[]{DefaultLanguageHighlighterColors.DOT, DefaultLanguageHighlighterColors.SEMICOLON, DefaultLanguageHighlighterColors.COMMA,
                                                                DefaultLanguageHighlighterColors.PARENTHESES, DefaultLanguageHighlighterColors.BRACES, DefaultLanguageHighlighterColors.BRACKETS})
      scheme.setAttributes(punctuation, new TextAttributes());
    scheme.setAttributes(DebuggerColors.SMART_STEP_INTO_TARGET, new TextAttributes(null, new Color(dark ? 0x2D4D6B : 0xE1EBF7), new Color(dark ? 0x4A88C7 : 0x5B8BD6), EffectType.BOXED, Font.PLAIN));
    scheme.setColor(EditorColors.CARET_ROW_COLOR, new Color(dark ? 0x323232 : 0xFFFFD7));
    return scheme;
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
    // With no application, or no manager registered as its component, this stub builds one manager
    // of its own and keeps it for every later call; the host instead looks the manager up as an
    // application service.
    synchronized (EditorColorsManager.class) {
      if (fallback == null) fallback = new EditorColorsManager();
      return fallback;
    }
  }

  public EditorColorsScheme getGlobalScheme() { return globalScheme; }
  /**
   * This stub only stores the scheme and adds it under its name; the host's manager also tells the
   * colour scheme change listeners about the new global scheme, which nothing here does.
   */
  public void setGlobalScheme(EditorColorsScheme scheme) { globalScheme = scheme; addColorsScheme(scheme); }
  public EditorColorsScheme getScheme(String name) { return schemes.get(name); }
  public EditorColorsScheme[] getAllSchemes() { return schemes.values().toArray(new EditorColorsScheme[0]); }
  public void addColorsScheme(EditorColorsScheme scheme) { schemes.put(scheme.getName(), scheme); }
  public boolean isDefaultScheme(EditorColorsScheme scheme) { return scheme instanceof DefaultColorsScheme && DEFAULT_SCHEME_NAME.equals(scheme.getName()); }
}
