// Stand-in for the host platform's separator line with a title.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class TitledSeparator extends JPanel {
  protected final JLabel myLabel = new JLabel();
  public TitledSeparator() { this(""); }
  public TitledSeparator(String text) { this(text, null); }
  public TitledSeparator(String text, JComponent labelFor) {
    super(new BorderLayout(5, 0));
    add(myLabel, BorderLayout.WEST);
    add(new JSeparator(), BorderLayout.CENTER);
    setText(text);
    myLabel.setLabelFor(labelFor);
  }
  public String getText() { return myLabel.getText(); }
  public void setText(String text) { myLabel.setText(text); }
  public JLabel getLabel() { return myLabel; }
  public Font getTitleFont() { return myLabel.getFont(); }
  public void setTitleFont(Font font) { myLabel.setFont(font); }
}
