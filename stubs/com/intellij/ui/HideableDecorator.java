// Stand-in for the host platform's collapsible titled section around a panel.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class HideableDecorator {
  private final JPanel myPanel;
  private final JButton myTitle;
  private JComponent myContent;
  private boolean myOn = true;
  private String myText;
  /**
   * adjustWindow is ignored here, while the platform resizes the window when the section opens or
   * closes.
   */
  public HideableDecorator(JPanel panel, String title, boolean adjustWindow) {
    myPanel = panel;
    myText = title;
    myTitle = new JButton();
    myTitle.setBorderPainted(false);
    myTitle.setContentAreaFilled(false);
    myTitle.setHorizontalAlignment(SwingConstants.LEFT);
    myTitle.addActionListener(e -> { if (myOn) setOff(); else setOn(); });
    myPanel.setLayout(new BorderLayout());
    myPanel.add(myTitle, BorderLayout.NORTH);
    updateTitle();
  }
  private void updateTitle() { myTitle.setText((myOn ? "\u25BE " : "\u25B8 ") + myText); }
  public void setContentComponent(JComponent content) {
    if (myContent != null) myPanel.remove(myContent);
    myContent = content;
    if (content != null) { myPanel.add(content, BorderLayout.CENTER); content.setVisible(myOn); }
  }
  public void setOn(boolean on) { if (on) setOn(); else setOff(); }
  public boolean isExpanded() { return myOn; }
  public void setOn() { myOn = true; if (myContent != null) myContent.setVisible(true); updateTitle(); myPanel.revalidate(); on(); }
  public void setOff() { myOn = false; if (myContent != null) myContent.setVisible(false); updateTitle(); myPanel.revalidate(); off(); }
  protected void on() { }
  protected void off() { }
  public void setTitle(String title) { myText = title; updateTitle(); }
  public String getTitle() { return myText; }
}
