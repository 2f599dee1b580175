// Stand-in for the graph library's option helpers: value equality and section titles.
package app.editor;

import java.util.Objects;

public final class Equality {
  public static boolean equal(Object a, Object b) {
    return Objects.equals(a, b);
  }

  public static String getTitle(EditorNode node, EditorContext context) {
    return context != null ? context.getText(node.getName()) : node.getName();
  }
}
