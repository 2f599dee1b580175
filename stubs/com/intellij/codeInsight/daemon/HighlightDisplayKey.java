// Stand-in for the host platform's inspection key registry.
package com.intellij.codeInsight.daemon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HighlightDisplayKey {
  private static final Map<String, HighlightDisplayKey> keys = new ConcurrentHashMap<>();
  private final String name;
  private final String id;

  private HighlightDisplayKey(String name, String id) { this.name = name; this.id = id; }

  public static HighlightDisplayKey find(String name) { return keys.get(name); }

  public static HighlightDisplayKey findById(String id) {
    for (HighlightDisplayKey k : keys.values()) if (k.id.equals(id)) return k;
    return null;
  }

  public static HighlightDisplayKey register(String name) { return register(name, name); }

  /**
   * The display name is dropped here, while the platform keeps it as the key's display name.
   */
  public static HighlightDisplayKey register(String name, String displayName, String id) { return register(name, id); }

  public static HighlightDisplayKey register(String name, String id) {
    if (keys.containsKey(name)) return null;
    HighlightDisplayKey key = new HighlightDisplayKey(name, id);
    keys.put(name, key);
    return key;
  }

  public String getID() { return id; }
  public String toString() { return name; }
}
