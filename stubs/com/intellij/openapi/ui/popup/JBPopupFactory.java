// Stand-in for the host platform's popup factory.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.popup.AbstractPopup;

import javax.swing.*;

public class JBPopupFactory {
  public enum ActionSelectionAid { NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS }
  private static final JBPopupFactory ourInstance = new JBPopupFactory();
  public static JBPopupFactory getInstance() { return ourInstance; }

  public <T> PopupChooserBuilder<T> createListPopupBuilder(JList<T> list) { return new PopupChooserBuilder<>(list); }
  public <T> PopupChooserBuilder<T> createPopupChooserBuilder(JList<T> list) { return new PopupChooserBuilder<>(list); }
  public ComponentPopupBuilder createComponentPopupBuilder(JComponent content, JComponent preferableFocusComponent) {
    return new ComponentPopupBuilder(content, preferableFocusComponent);
  }
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group, com.intellij.openapi.actionSystem.DataContext dataContext,
                                          ActionSelectionAid aid, boolean showDisabledActions, String actionPlace) {
    return createActionGroupPopup(title, group, dataContext, aid, showDisabledActions);
  }
  /** The group's enabled children, numbered with showNumbers; disposeCallback runs when the popup closes. */
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group, com.intellij.openapi.actionSystem.DataContext dataContext,
                                          boolean showNumbers, Runnable disposeCallback, int maxRowCount) {
    ListPopup popup = createActionGroupPopup(title, group, dataContext, showNumbers ? ActionSelectionAid.NUMBERING : ActionSelectionAid.SPEEDSEARCH, false);
    if (disposeCallback != null) com.intellij.openapi.util.Disposer.register(popup, disposeCallback::run);
    return popup;
  }
  /** A list of the group's children (those enabled, or all with showDisabledActions); choosing one performs it in the data context. */
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group, com.intellij.openapi.actionSystem.DataContext dataContext,
                                          ActionSelectionAid aid, boolean showDisabledActions) {
    java.util.List<com.intellij.openapi.actionSystem.AnAction> actions = new java.util.ArrayList<>();
    for (com.intellij.openapi.actionSystem.AnAction action : group.getChildren(null)) {
      com.intellij.openapi.actionSystem.AnActionEvent e = com.intellij.openapi.actionSystem.AnActionEvent.createFromDataContext("popup", action.getTemplatePresentation().clone(), dataContext);
      action.update(e);
      if (showDisabledActions || e.getPresentation().isEnabled()) actions.add(action);
    }
    return createListPopup(new com.intellij.openapi.ui.popup.util.BaseListPopupStep<com.intellij.openapi.actionSystem.AnAction>(title, actions) {
      @Override public String getTextFor(com.intellij.openapi.actionSystem.AnAction value) { return value.getTemplatePresentation().getText(); }
      @Override public PopupStep onChosen(com.intellij.openapi.actionSystem.AnAction value, boolean finalChoice) {
        value.actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent.createFromDataContext("popup", value.getTemplatePresentation().clone(), dataContext));
        return FINAL_CHOICE;
      }
    });
  }

  public ListPopup createListPopup(ListPopupStep<?> step) { return new com.intellij.ui.popup.list.ListPopupImpl(step); }
}
