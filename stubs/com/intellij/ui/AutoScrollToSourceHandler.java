// Stand-in for the host platform's autoscroll-to-source: while on, selecting a tree row opens its source.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

import javax.swing.JTree;
import java.awt.Component;

public abstract class AutoScrollToSourceHandler {
  protected abstract boolean isAutoScrollMode();
  protected abstract void setAutoScrollMode(boolean state);

  /**
   * Empty here, so nothing opens; the platform navigates to the row's source.
   */
  protected void scrollToSource(Component tree) { }

  public void install(JTree tree) {
    tree.addTreeSelectionListener(e -> { if (isAutoScrollMode() && tree.getSelectionCount() == 1) scrollToSource(tree); });
  }

  public ToggleAction createToggleAction() {
    return new ToggleAction("Autoscroll to Source") {
      @Override public boolean isSelected(AnActionEvent e) { return isAutoScrollMode(); }
      @Override public void setSelected(AnActionEvent e, boolean state) { setAutoScrollMode(state); }
    };
  }
}
