// Stand-in for the host platform's factory of common view actions.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class CommonActionsManager {
  private static final CommonActionsManager ourInstance = new CommonActionsManager();
  public static CommonActionsManager getInstance() { return ourInstance; }

  public AnAction createPrevOccurenceAction(OccurenceNavigator navigator) { return occurrenceAction(navigator, false); }
  public AnAction createNextOccurenceAction(OccurenceNavigator navigator) { return occurrenceAction(navigator, true); }

  /**
   * The component is ignored here, while the platform registers the action's shortcut on it.
   */
  public AnAction createExpandAllAction(TreeExpander expander, javax.swing.JComponent component) { return treeAction(expander, true); }
  public AnAction createCollapseAllAction(TreeExpander expander, javax.swing.JComponent component) { return treeAction(expander, false); }

  private static AnAction treeAction(TreeExpander expander, boolean expand) {
    // Actions made here carry only a text, without the icon and shortcut the platform's actions
    // have.
    return new AnAction(expand ? "Expand All" : "Collapse All") {
      @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(expand ? expander.canExpand() : expander.canCollapse()); }
      @Override public void actionPerformed(AnActionEvent e) { if (expand) expander.expandAll(); else expander.collapseAll(); }
    };
  }

  private static AnAction occurrenceAction(OccurenceNavigator navigator, boolean next) {
    return new AnAction(next ? navigator.getNextOccurenceActionName() : navigator.getPreviousOccurenceActionName()) {
      @Override public void update(AnActionEvent e) {
        e.getPresentation().setEnabled(next ? navigator.hasNextOccurence() : navigator.hasPreviousOccurence());
      }
      @Override public void actionPerformed(AnActionEvent e) {
        if (next) navigator.goNextOccurence(); else navigator.goPreviousOccurence();
      }
    };
  }
}
