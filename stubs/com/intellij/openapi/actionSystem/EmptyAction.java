// Stand-in for the host platform's placeholder action that carries a shortcut for another action.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

public final class EmptyAction extends AnAction {
  public EmptyAction() { }

  public EmptyAction(String text, String description, javax.swing.Icon icon) { super(text, description, icon); }

  public void actionPerformed(AnActionEvent e) { }

  /**
   * Binds the shortcut on the component to the action registered under the id, as it is when the key is pressed; the action returned
   * shows as that one (its text, description and icon).
   */
  public static AnAction registerWithShortcutSet(String id, ShortcutSet shortcutSet, JComponent component) {
    AnAction forward = new AnAction() {
      public void update(AnActionEvent e) {
        AnAction target = ActionManager.getInstance().getAction(id);
        if (target != null) target.update(e); else e.getPresentation().setEnabled(false);
      }

      public void actionPerformed(AnActionEvent e) {
        AnAction target = ActionManager.getInstance().getAction(id);
        if (target != null) target.actionPerformed(e);
      }
    };
    AnAction registered = ActionManager.getInstance().getAction(id);
    if (registered != null) forward.getTemplatePresentation().copyFrom(registered.getTemplatePresentation());
    forward.registerCustomShortcutSet(shortcutSet, component);
    return forward;
  }
}
