// Stand-in for the host platform's radio button.
package com.intellij.ui.components;

import javax.swing.*;

public class JBRadioButton extends JRadioButton {
  public JBRadioButton() { super(); }
  public JBRadioButton(String text) { super(text); }
  public JBRadioButton(String text, boolean selected) { super(text, selected); }
}
