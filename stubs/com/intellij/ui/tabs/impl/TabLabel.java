// Stand-in for the host platform's label of one editor tab.
package com.intellij.ui.tabs.impl;

import javax.swing.*;
import java.awt.*;

public class TabLabel extends JPanel {
  protected final JLabel myLabel = new JLabel();
  public TabLabel() { super(new BorderLayout()); add(myLabel, BorderLayout.CENTER); }
  public void setText(String text) { myLabel.setText(text); }
  public void setIcon(Icon icon) { myLabel.setIcon(icon); }
}
