// Stand-in for the host platform's editor gutter component.
package com.intellij.openapi.editor.ex;

import javax.swing.JComponent;

public abstract class EditorGutterComponentEx extends JComponent {
  public void revalidateMarkup() { repaint(); }
  /** The x where the gutter's icon column starts. */
  public int getIconAreaOffset() { return 0; }
}
