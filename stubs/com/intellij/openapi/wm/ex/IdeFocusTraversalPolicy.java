// Stand-in for the host platform's focus traversal policy helpers.
package com.intellij.openapi.wm.ex;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Container;

public class IdeFocusTraversalPolicy {
  /** The first enabled component inside component (itself included) that takes the keyboard: no label, panel or scroll pane. */
  public static JComponent getPreferredFocusedComponent(JComponent component) {
    return (JComponent)find(component);
  }

  private static Component find(Component component) {
    if (component instanceof JComponent && component.isFocusable() && component.isEnabled() && !(component instanceof javax.swing.JLabel) && !(component instanceof javax.swing.JPanel) && !(component instanceof javax.swing.JScrollPane) && !(component instanceof javax.swing.JViewport)) return component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        Component found = find(child);
        if (found instanceof JComponent) return found;
      }
    }
    return null;
  }
}
