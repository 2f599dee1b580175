// Stand-in for the host platform's tool window: a panel of tabs docked at a side of the main frame.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import javax.swing.*;

public interface ToolWindow {
  ContentManager getContentManager();
  JComponent getComponent();
  void activate(Runnable runnable);
  void activate(Runnable runnable, boolean autoFocusContents);
  void show(Runnable runnable);
  void hide(Runnable runnable);
  boolean isActive();
  boolean isVisible();
  boolean isAvailable();
  void setAvailable(boolean available, Runnable runnable);
  ToolWindowAnchor getAnchor();
  void setAnchor(ToolWindowAnchor anchor, Runnable runnable);
  String getTitle();
  void setTitle(String title);
  String getStripeTitle();
  void setStripeTitle(String title);
  Icon getIcon();
  void setIcon(Icon icon);
  void setToHideOnEmptyContent(boolean hideOnEmpty);
  void setSplitMode(boolean split, Runnable runnable);
  boolean isDisposed();
}
