// Stand-in for the host platform's focus traversal policy helpers.
package com.intellij.openapi.wm.ex;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Container;

public class IdeFocusTraversalPolicy {
  /** The first focusable, showing-or-not, enabled component inside component (itself included). */
  public static JComponent getPreferredFocusedComponent(JComponent component) {
    return (JComponent)find(component);
  }

  private static Component find(Component component) {
    if (component instanceof JComponent && component.isFocusable() && component.isEnabled() && !(component instanceof javax.swing.JPanel) && !(component instanceof javax.swing.JScrollPane)) return component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        Component found = find(child);
        if (found instanceof JComponent) return found;
      }
    }
    return null;
  }
}
