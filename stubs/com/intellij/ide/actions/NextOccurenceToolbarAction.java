// Stand-in for the host platform's toolbar action that goes to the next occurrence of a view.
package com.intellij.ide.actions;

import com.intellij.ide.OccurenceNavigator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class NextOccurenceToolbarAction extends AnAction {
  private final OccurenceNavigator myNavigator;

  public NextOccurenceToolbarAction(OccurenceNavigator navigator) {
    super("Next Occurrence");
    myNavigator = navigator;
  }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(myNavigator.hasNextOccurence()); }

  @Override public void actionPerformed(AnActionEvent e) {
    OccurenceNavigator.OccurenceInfo info = myNavigator.goNextOccurence();
    if (info != null && info.getNavigateable() != null) info.getNavigateable().navigate(true);
  }
}
