// Stand-in for the host platform's tabbed pane.
package com.intellij.ui.components;

import javax.swing.*;
import java.awt.*;

public class JBTabbedPane extends JTabbedPane {
  public JBTabbedPane() { super(); }
  public JBTabbedPane(int tabPlacement) { super(tabPlacement); }
  public JBTabbedPane(int tabPlacement, int tabLayoutPolicy) { super(tabPlacement, tabLayoutPolicy); }
  /**
   * Ignored in this stub, unlike the platform pane, which applies these insets around each tab's
   * component.
   */
  public void setTabComponentInsets(Insets insets) { }
}
