// Stand-in for the host platform's Edit Source action: navigates to the source of the selected navigatables.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.pom.Navigatable;

public class EditSourceAction extends AnAction {
  private static Navigatable[] navigatables(AnActionEvent e) {
    Navigatable[] array = e.getData(CommonDataKeys.NAVIGATABLE_ARRAY);
    if (array != null) return array;
    Navigatable single = e.getData(CommonDataKeys.NAVIGATABLE);
    return single == null ? Navigatable.EMPTY_NAVIGATABLE_ARRAY : new Navigatable[]{single};
  }

  @Override
  public void update(AnActionEvent e) {
    boolean enabled = false;
    for (Navigatable n : navigatables(e)) enabled |= n.canNavigateToSource();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Navigatable[] all = navigatables(e);
    for (int i = 0; i < all.length; i++) {
      if (all[i].canNavigateToSource()) all[i].navigate(focusEditor() && i == all.length - 1);
    }
  }

  /** Whether the last source opened takes the focus. */
  protected boolean focusEditor() { return true; }
}
