// Stand-in for the host platform's tool window panel: content with a toolbar at its top or left.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.DataProvider;

import javax.swing.*;
import java.awt.*;

public class SimpleToolWindowPanel extends JPanel implements DataProvider {
  protected final boolean myVertical;
  private JComponent myToolbar;
  private JComponent myContent;
  public SimpleToolWindowPanel(boolean vertical) { this(vertical, false); }
  /**
   * The borderless flag is ignored here, while the platform panel uses it for its border.
   */
  public SimpleToolWindowPanel(boolean vertical, boolean borderless) { super(new BorderLayout()); myVertical = vertical; }
  public boolean isVertical() { return myVertical; }
  public JComponent getComponent() { return this; }
  public JComponent getToolbar() { return myToolbar; }
  public void setToolbar(JComponent toolbar) {
    if (myToolbar != null) remove(myToolbar);
    myToolbar = toolbar;
    if (toolbar != null) add(toolbar, myVertical ? BorderLayout.NORTH : BorderLayout.WEST);
    revalidate(); repaint();
  }
  public JComponent getContent() { return myContent; }
  public void setContent(JComponent content) {
    if (myContent != null) remove(myContent);
    myContent = content;
    if (content != null) add(content, BorderLayout.CENTER);
    revalidate(); repaint();
  }
  /**
   * The flag is ignored here, so quick actions are never offered, while the platform panel acts on
   * it.
   */
  public void setProvideQuickActions(boolean b) { }
  @Override public Object getData(String dataId) { return null; }
}
