// Stand-in for the host platform's combo box with a "..." button.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ComboboxWithBrowseButton extends JPanel {
  private final JComboBox myComboBox;
  private final JButton myButton = new JButton("...");

  public ComboboxWithBrowseButton() { this(new JComboBox()); }
  public ComboboxWithBrowseButton(JComboBox comboBox) {
    super(new BorderLayout());
    myComboBox = comboBox;
    add(comboBox, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public JComboBox getComboBox() { return myComboBox; }
  public JButton getButton() { return myButton; }
}
