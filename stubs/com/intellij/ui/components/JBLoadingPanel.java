// Stand-in for the host platform's panel that can show a loading state over its content.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.*;
import java.awt.*;

public class JBLoadingPanel extends JPanel {
  private final JPanel myContent;
  private final JLabel myLoadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean myLoading;
  public JBLoadingPanel(LayoutManager manager, Disposable parent) {
    super(new BorderLayout());
    myContent = new JPanel(manager);
    super.add(myContent, BorderLayout.CENTER);
  }
  public void setLoadingText(String text) { myLoadingLabel.setText(text); }
  public boolean isLoading() { return myLoading; }
  /**
   * Here the content is swapped for a plain label while loading; the platform panel paints its
   * indicator over the content.
   */
  public void startLoading() {
    if (myLoading) return;
    myLoading = true;
    super.remove(myContent);
    super.add(myLoadingLabel, BorderLayout.CENTER);
    revalidate(); repaint();
  }
  public void stopLoading() {
    if (!myLoading) return;
    myLoading = false;
    super.remove(myLoadingLabel);
    super.add(myContent, BorderLayout.CENTER);
    revalidate(); repaint();
  }
  public JPanel getContentPanel() { return myContent; }
  @Override public Component add(Component comp) { return myContent.add(comp); }
  @Override public void add(Component comp, Object constraints) { myContent.add(comp, constraints); }
  @Override public Component add(Component comp, int index) { return myContent.add(comp, index); }
  @Override public void remove(Component comp) { myContent.remove(comp); }
  @Override public void removeAll() { myContent.removeAll(); }
}
