// Stand-in for the host platform's on/off action.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class ToggleAction extends AnAction implements Toggleable {
  public ToggleAction() { }

  public ToggleAction(String text) { super(text); }

  public ToggleAction(String text, String description, Icon icon) { super(text, description, icon); }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  public final void actionPerformed(AnActionEvent e) {
    boolean state = !isSelected(e);
    setSelected(e, state);
    e.getPresentation().putClientProperty(SELECTED_PROPERTY, state);
  }

  public void update(AnActionEvent e) { e.getPresentation().putClientProperty(SELECTED_PROPERTY, isSelected(e)); }
}
