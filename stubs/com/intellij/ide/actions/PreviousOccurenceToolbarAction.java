// Stand-in for the host platform's toolbar action that goes to the previous occurrence of a view.
package com.intellij.ide.actions;

import com.intellij.ide.OccurenceNavigator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/**
 * Enabled while a previous occurrence exists; running it navigates, with focus, to any returned
 * navigatable.
 */
public class PreviousOccurenceToolbarAction extends AnAction {
  private final OccurenceNavigator myNavigator;

  public PreviousOccurenceToolbarAction(OccurenceNavigator navigator) {
    super("Previous Occurrence");
    myNavigator = navigator;
  }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(myNavigator.hasPreviousOccurence()); }

  @Override public void actionPerformed(AnActionEvent e) {
    OccurenceNavigator.OccurenceInfo info = myNavigator.goPreviousOccurence();
    if (info != null && info.getNavigateable() != null) info.getNavigateable().navigate(true);
  }
}
