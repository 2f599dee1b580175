// Stand-in for the graph library's editor context: texts for titles and labels, by key.
package app.editor;

import java.util.HashMap;
import java.util.Map;

public class EditorContext {
  private final Map<String, String> texts = new HashMap<>();

  public void putText(String key, String text) { texts.put(key, text); }

  /** The text for key, or key itself. */
  public String getText(String key) { return texts.getOrDefault(key, key); }
}
