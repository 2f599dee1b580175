// Stand-in for the host platform's scroll pane.
package com.intellij.ui.components;

import javax.swing.*;
import java.awt.*;

public class JBScrollPane extends JScrollPane {
  public JBScrollPane() { super(); }
  public JBScrollPane(Component view) { super(view); }
  public JBScrollPane(int vsbPolicy, int hsbPolicy) { super(vsbPolicy, hsbPolicy); }
  public JBScrollPane(Component view, int vsbPolicy, int hsbPolicy) { super(view, vsbPolicy, hsbPolicy); }
}
