// Stand-in for the graph library's tool tip that shows html only when it is safe to render.
package app.editor;

import javax.swing.JToolTip;

public class RuleToolTip extends JToolTip {
  /** Plain text is always safe; html is when it has no nested html document. */
  public static boolean isTooltipSafe(String html) {
    if (html == null) return true;
    String lower = html.toLowerCase();
    return !lower.startsWith("<html>") || lower.indexOf("<html>", 6) < 0;
  }
}
