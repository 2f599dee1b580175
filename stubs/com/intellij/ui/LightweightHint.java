// Stand-in for the host platform's small hint window over a component.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class LightweightHint {
  private final JComponent myComponent;
  private JComponent myParent;
  public LightweightHint(JComponent component) { myComponent = component; }
  public JComponent getComponent() { return myComponent; }
  /** Shows the component in the parent's layered pane at (x, y) of parentComponent. */
  public void show(JComponent parentComponent, int x, int y, JComponent focusBackComponent, HintHint hint) {
    JRootPane root = SwingUtilities.getRootPane(parentComponent);
    if (root == null) return;
    JLayeredPane layered = root.getLayeredPane();
    Point p = SwingUtilities.convertPoint(parentComponent, x, y, layered);
    Dimension size = myComponent.getPreferredSize();
    myComponent.setBounds(p.x, p.y, size.width, size.height);
    layered.add(myComponent, JLayeredPane.POPUP_LAYER);
    myParent = layered;
    layered.repaint();
  }
  public boolean isVisible() { return myParent != null && myComponent.isShowing(); }
  public void hide() {
    if (myParent == null) return;
    myParent.remove(myComponent);
    myParent.repaint();
    myParent = null;
  }
}
