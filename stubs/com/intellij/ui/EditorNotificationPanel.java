// Stand-in for the host platform's banner shown above an editor.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class EditorNotificationPanel extends JPanel {
  protected final JLabel myLabel = new JLabel();
  private final JPanel myLinks = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
  public EditorNotificationPanel() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.CENTER);
    add(myLinks, BorderLayout.EAST);
    setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
  }
  public void setText(String text) { myLabel.setText(text); }
  public String getText() { return myLabel.getText(); }
  public EditorNotificationPanel icon(Icon icon) { myLabel.setIcon(icon); return this; }
  public com.intellij.ui.components.labels.LinkLabel<Object> createActionLabel(String text, Runnable action) {
    com.intellij.ui.components.labels.LinkLabel<Object> label = new com.intellij.ui.components.labels.LinkLabel<>(text, null, (source, data) -> action.run());
    myLinks.add(label);
    return label;
  }
}
