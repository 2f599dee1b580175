// Stand-in for the host platform's tabbed pane wrapper.
package com.intellij.ui;

import com.intellij.openapi.Disposable;

import javax.swing.*;
import javax.swing.event.ChangeListener;

public class TabbedPaneWrapper {
  private final JTabbedPane myPane = new JTabbedPane();
  /**
   * The parent is ignored here; the platform wrapper stores it.
   */
  public TabbedPaneWrapper(Disposable parent) { }
  public TabbedPaneWrapper(int placement, Disposable parent) { myPane.setTabPlacement(placement); }
  public void addTab(String title, JComponent component) { myPane.addTab(title, component); }
  public void addTab(String title, Icon icon, JComponent component, String tip) { myPane.addTab(title, icon, component, tip); }
  public void insertTab(String title, Icon icon, JComponent component, String tip, int index) { myPane.insertTab(title, icon, component, tip, index); }
  public void removeTabAt(int index) { myPane.removeTabAt(index); }
  public int getTabCount() { return myPane.getTabCount(); }
  public int getSelectedIndex() { return myPane.getSelectedIndex(); }
  public void setSelectedIndex(int index) { myPane.setSelectedIndex(index); }
  public JComponent getSelectedComponent() { return (JComponent)myPane.getSelectedComponent(); }
  public void setSelectedComponent(JComponent c) { myPane.setSelectedComponent(c); }
  public void setTitleAt(int index, String title) { myPane.setTitleAt(index, title); }
  public String getTitleAt(int index) { return myPane.getTitleAt(index); }
  public JComponent getComponentAt(int index) { return (JComponent)myPane.getComponentAt(index); }
  public void addChangeListener(ChangeListener l) { myPane.addChangeListener(l); }
  /**
   * Gives the bare JTabbedPane; the platform wrapper gives a holder panel around its tabs.
   */
  public JComponent getComponent() { return myPane; }
}
