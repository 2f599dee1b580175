// Stand-in for the host platform's component with a label beside it.
package com.intellij.openapi.ui;

import javax.swing.*;
import java.awt.*;

public class LabeledComponent<Comp extends JComponent> extends JPanel {
  private final JLabel myLabel = new JLabel();
  private Comp myComponent;
  public LabeledComponent() { super(new BorderLayout(5, 0)); add(myLabel, BorderLayout.NORTH); }
  public static <Comp extends JComponent> LabeledComponent<Comp> create(Comp component, String text) { return create(component, text, BorderLayout.NORTH); }
  public static <Comp extends JComponent> LabeledComponent<Comp> create(Comp component, String text, String labelConstraint) {
    LabeledComponent<Comp> c = new LabeledComponent<>();
    c.remove(c.myLabel);
    c.add(c.myLabel, labelConstraint);
    c.setText(text);
    c.setComponent(component);
    return c;
  }
  public void setComponent(Comp component) {
    if (myComponent != null) remove(myComponent);
    myComponent = component;
    add(component, BorderLayout.CENTER);
    myLabel.setLabelFor(component);
  }
  public Comp getComponent() { return myComponent; }
  public JLabel getLabel() { return myLabel; }
  /**
   * The text is shown as given here, while the platform component turns an ampersand in it into
   * the label's mnemonic.
   */
  public void setText(String text) { myLabel.setText(text); }
  public String getText() { return myLabel.getText(); }
}
