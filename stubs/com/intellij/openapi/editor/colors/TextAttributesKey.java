// Stand-in for the host platform's named text attributes key with fallback.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TextAttributesKey implements Comparable<TextAttributesKey> {
  private static final Map<String, TextAttributesKey> registry = new ConcurrentHashMap<>();
  private final String externalName;
  private TextAttributes defaultAttributes;
  private TextAttributesKey fallbackAttributeKey;

  private TextAttributesKey(String externalName) { this.externalName = externalName; }

  public static TextAttributesKey find(String externalName) {
    return registry.computeIfAbsent(externalName, TextAttributesKey::new);
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) { return find(externalName); }

  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributes defaultAttributes) {
    TextAttributesKey key = find(externalName);
    if (key.defaultAttributes == null) key.defaultAttributes = defaultAttributes;
    return key;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallbackAttributeKey) {
    TextAttributesKey key = find(externalName);
    if (key.fallbackAttributeKey == null) key.fallbackAttributeKey = fallbackAttributeKey;
    return key;
  }

  public String getExternalName() { return externalName; }
  public TextAttributes getDefaultAttributes() { return defaultAttributes; }
  public TextAttributesKey getFallbackAttributeKey() { return fallbackAttributeKey; }
  public void setFallbackAttributeKey(TextAttributesKey key) { fallbackAttributeKey = key; }
  public int compareTo(TextAttributesKey o) { return externalName.compareTo(o.externalName); }
  public String toString() { return externalName; }
}
