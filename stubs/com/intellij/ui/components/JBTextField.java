// Stand-in for the host platform's text field with an empty-state text.
package com.intellij.ui.components;

import com.intellij.util.ui.ComponentWithEmptyText;
import com.intellij.util.ui.StatusText;

import javax.swing.*;
import java.awt.*;

public class JBTextField extends JTextField implements ComponentWithEmptyText {
  private final StatusText emptyText = new StatusText(this);
  public JBTextField() { super(); }
  public JBTextField(int columns) { super(columns); }
  public JBTextField(String text) { super(text); }
  public JBTextField(String text, int columns) { super(text, columns); }
  @Override public StatusText getEmptyText() { return emptyText; }
  @Override protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (getText().isEmpty() && !hasFocus()) emptyText.paint(this, g);
  }
}
