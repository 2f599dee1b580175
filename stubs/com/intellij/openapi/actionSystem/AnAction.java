// Stand-in for the host platform's action.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.DumbAware;

import javax.swing.*;
import java.awt.event.ActionEvent;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation myTemplatePresentation = new Presentation();
  private ShortcutSet myShortcutSet = CustomShortcutSet.EMPTY;
  private boolean myInjectedContext;

  public AnAction() { }

  public AnAction(Icon icon) { this(null, null, icon); }

  public AnAction(String text) { this(text, null, null); }

  public AnAction(String text, String description, Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  public void update(AnActionEvent e) { }

  public abstract void actionPerformed(AnActionEvent e);

  public void beforeActionPerformedUpdate(AnActionEvent e) { update(e); }

  public final Presentation getTemplatePresentation() { return myTemplatePresentation; }

  public final String getTemplateText() { return myTemplatePresentation.getText(); }

  public boolean isDumbAware() { return this instanceof DumbAware; }

  public boolean displayTextInToolbar() { return false; }

  public boolean isTransparentUpdate() { return false; }

  public boolean isInInjectedContext() { return myInjectedContext; }

  public void setInjectedContext(boolean worksInInjected) { myInjectedContext = worksInInjected; }

  public ShortcutSet getShortcutSet() { return myShortcutSet; }

  public final void setShortcutSet(ShortcutSet shortcutSet) { myShortcutSet = shortcutSet; }

  public final void copyFrom(AnAction sourceAction) {
    myTemplatePresentation.copyFrom(sourceAction.myTemplatePresentation);
    myShortcutSet = sourceAction.myShortcutSet;
  }

  public final void copyShortcutFrom(AnAction sourceAction) { myShortcutSet = sourceAction.myShortcutSet; }

  public final void registerCustomShortcutSet(int keyCode, int modifiers, JComponent component) {
    registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(keyCode, modifiers)), component);
  }

  /** Binds the shortcut's key strokes in the component's input map to this action. */
  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, JComponent component) {
    myShortcutSet = shortcutSet;
    if (component == null) return;
    // Unlike the platform, which lists the action in a client property of the component for its
    // own key dispatch, this stub binds only the first key stroke of each keyboard shortcut in the
    // Swing input map while the window has focus, and runs it with no input event and the unknown
    // place.
    for (Shortcut s : shortcutSet.getShortcuts()) {
      if (s instanceof KeyboardShortcut) component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(((KeyboardShortcut)s).getFirstKeyStroke(), this);
    }
    component.getActionMap().put(this, new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        ActionManager.getInstance().tryToExecute(AnAction.this, null, component, ActionPlaces.UNKNOWN, true);
      }
    });
  }

  /** Binds the shortcut in the component until parentDisposable is disposed. */
  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, JComponent component, com.intellij.openapi.Disposable parentDisposable) {
    registerCustomShortcutSet(shortcutSet, component);
    if (parentDisposable != null) com.intellij.openapi.util.Disposer.register(parentDisposable, () -> unregisterCustomShortcutSet(component));
  }

  public final void unregisterCustomShortcutSet(JComponent component) {
    if (component == null) return;
    for (Shortcut s : myShortcutSet.getShortcuts()) {
      if (s instanceof KeyboardShortcut) component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(((KeyboardShortcut)s).getFirstKeyStroke());
    }
    component.getActionMap().remove(this);
  }

  public String toString() { return String.valueOf(myTemplatePresentation.getText()); }

}
