// Stand-in for the host platform's tool window: a titled panel around its content manager's tabs.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.ContentManager;

import javax.swing.*;
import java.awt.*;

public class ToolWindowImpl implements ToolWindowEx {
  private final ToolWindowManagerImpl myManager;
  private final String myId;
  private final ContentManager myContentManager;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final JLabel myTitleLabel = new JLabel();
  private final JPanel myTitleBar = new JPanel(new BorderLayout());
  private java.beans.PropertyChangeListener myFocusListener;
  private ToolWindowAnchor myAnchor;
  private String myTitle, myStripeTitle;
  private Icon myIcon;
  private boolean myVisible, myAvailable = true, myDisposed;
  private Runnable myContentInitializer;

  public ToolWindowImpl(ToolWindowManagerImpl manager, String id, boolean canCloseContent, ToolWindowAnchor anchor, JComponent component) {
    myManager = manager;
    myId = id;
    myAnchor = anchor;
    myStripeTitle = id;
    myContentManager = new ContentManager(canCloseContent);
    myTitleBar.add(myTitleLabel, BorderLayout.CENTER);
    myComponent.add(myTitleBar, BorderLayout.NORTH);
    myComponent.add(component != null ? component : myContentManager.getComponent(), BorderLayout.CENTER);
    // as the frame it sits in does in the host: it tells what lies within it the project they belong to, and the window
    com.intellij.ide.DataManager.registerDataProvider(myComponent, dataId -> com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.is(dataId) ? manager.getProject()
                                                                         : com.intellij.openapi.actionSystem.PlatformDataKeys.TOOL_WINDOW.is(dataId) ? this : null);
    setTitle(id);
  }
  @Override public String getId() { return myId; }
  @Override public ContentManager getContentManager() { return myContentManager; }
  /** A toolbar at the title's end; as in the host, its actions act on what has the focus in the window. */
  @Override public void setTitleActions(com.intellij.openapi.actionSystem.AnAction... actions) {
    com.intellij.openapi.actionSystem.ActionToolbar toolbar = com.intellij.openapi.actionSystem.ActionManager.getInstance()
      .createActionToolbar("ToolwindowTitle", new com.intellij.openapi.actionSystem.DefaultActionGroup(actions), true);
    myTitleBar.add(toolbar.getComponent(), BorderLayout.EAST);
    myFocusListener = e -> {
      if (e.getNewValue() instanceof JComponent && SwingUtilities.isDescendingFrom((Component)e.getNewValue(), myComponent)
          && !SwingUtilities.isDescendingFrom((Component)e.getNewValue(), toolbar.getComponent())) toolbar.setTargetComponent((JComponent)e.getNewValue());
    };
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", myFocusListener);
  }
  @Override public JComponent getComponent() { return myComponent; }
  @Override public void activate(Runnable runnable) { activate(runnable, true); }
  /**
   * Unlike the platform, autoFocusContents is ignored and no focus is requested; the window is
   * only shown and marked active.
   */
  @Override public void activate(Runnable runnable, boolean autoFocusContents) { show(runnable); myManager.setActive(myId); }
  /** What fills the window the first time it is shown. */
  public void setContentInitializer(Runnable initializer) { myContentInitializer = initializer; }
  @Override public void show(Runnable runnable) {
    Runnable init = myContentInitializer;
    myContentInitializer = null;
    if (init != null) init.run();
    myVisible = true;
    myManager.fireStateChanged();
    if (runnable != null) runnable.run();
  }
  @Override public void hide(Runnable runnable) {
    myVisible = false;
    myManager.fireStateChanged();
    if (runnable != null) runnable.run();
  }
  @Override public boolean isActive() { return myId.equals(myManager.getActiveToolWindowId()); }
  @Override public boolean isVisible() { return myVisible; }
  @Override public boolean isAvailable() { return myAvailable; }
  @Override public void setAvailable(boolean available, Runnable runnable) { myAvailable = available; if (runnable != null) runnable.run(); }
  @Override public ToolWindowAnchor getAnchor() { return myAnchor; }
  @Override public void setAnchor(ToolWindowAnchor anchor, Runnable runnable) { myAnchor = anchor; if (runnable != null) runnable.run(); }
  @Override public String getTitle() { return myTitle; }
  @Override public void setTitle(String title) { myTitle = title; myTitleLabel.setText(title); }
  @Override public String getStripeTitle() { return myStripeTitle; }
  @Override public void setStripeTitle(String title) { myStripeTitle = title; }
  @Override public Icon getIcon() { return myIcon; }
  @Override public void setIcon(Icon icon) { myIcon = icon; myTitleLabel.setIcon(icon); }
  /**
   * Empty in this stub, while the platform hides the window once its last content is removed, if
   * this is set.
   */
  @Override public void setToHideOnEmptyContent(boolean hideOnEmpty) { }
  /**
   * The platform changes the side's split layout; this stub ignores the flag and only runs the
   * runnable.
   */
  @Override public void setSplitMode(boolean split, Runnable runnable) { if (runnable != null) runnable.run(); }
  @Override public boolean isDisposed() { return myDisposed; }
  void dispose() {
    myDisposed = true;
    myContentManager.dispose();
    if (myFocusListener != null) KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner", myFocusListener);
  }
}
