// Stand-in for the host platform's action group.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class ActionGroup extends AnAction {
  public static final ActionGroup EMPTY_GROUP = new ActionGroup() {
    public AnAction[] getChildren(AnActionEvent e) { return EMPTY_ARRAY; }
  };
  private boolean myPopup;

  public ActionGroup() { }

  public ActionGroup(String shortName, boolean popup) {
    super(shortName);
    myPopup = popup;
  }

  public ActionGroup(String text, String description, Icon icon) { super(text, description, icon); }

  public abstract AnAction[] getChildren(AnActionEvent e);

  public void actionPerformed(AnActionEvent e) { }

  public boolean isPopup() { return myPopup; }

  public void setPopup(boolean popup) { myPopup = popup; }

  public boolean canBePerformed(DataContext context) { return false; }

  public boolean hideIfNoVisibleChildren() { return false; }

  public boolean disableIfNoVisibleChildren() { return true; }
}
