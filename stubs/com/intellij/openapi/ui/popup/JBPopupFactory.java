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
  /**
   * The aid and the actionPlace are dropped here, while the platform popup uses the aid to number
   * rows, use mnemonics or speed-search them.
   */
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group, com.intellij.openapi.actionSystem.DataContext dataContext,
                                          ActionSelectionAid aid, boolean showDisabledActions, String actionPlace) {
    return createActionGroupPopup(title, group, dataContext, showDisabledActions, actionPlace);
  }
  /** The group's enabled children, numbered with showNumbers; disposeCallback runs when the popup closes. */
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group, com.intellij.openapi.actionSystem.DataContext dataContext,
                                          boolean showNumbers, Runnable disposeCallback, int maxRowCount) {
    // maxRowCount and the numbering choice have no effect here, while the platform popup limits
    // its visible rows by maxRowCount and numbers them when asked.
    ListPopup popup = createActionGroupPopup(title, group, dataContext, showNumbers ? ActionSelectionAid.NUMBERING : ActionSelectionAid.SPEEDSEARCH, false);
    if (disposeCallback != null) com.intellij.openapi.util.Disposer.register(popup, disposeCallback::run);
    return popup;
  }
  /** A list of the group's children (those enabled, or all with showDisabledActions); choosing one performs it in the data context. */
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group, com.intellij.openapi.actionSystem.DataContext dataContext,
                                          ActionSelectionAid aid, boolean showDisabledActions) {
    return createActionGroupPopup(title, group, dataContext, showDisabledActions, "popup");
  }

  /**
   * The rows of the group's visible actions (a non-popup child group's in its place; disabled ones only with showDisabledActions),
   * each as its presentation shows it, under the text of a separator before it; choosing an enabled one performs it in the data context.
   */
  private ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group, com.intellij.openapi.actionSystem.DataContext dataContext,
                                           boolean showDisabledActions, String place) {
    java.util.List<com.intellij.openapi.actionSystem.AnAction> actions = new java.util.ArrayList<>();
    com.intellij.openapi.actionSystem.impl.PresentationFactory presentations = new com.intellij.openapi.actionSystem.impl.PresentationFactory();
    com.intellij.openapi.actionSystem.impl.Utils.expandActionGroup(false, group, actions, presentations, dataContext, place,
                                                                   com.intellij.openapi.actionSystem.ActionManager.getInstance(), false, !showDisabledActions, true, false);
    java.util.List<com.intellij.ui.popup.PopupFactoryImpl.ActionItem> items = new java.util.ArrayList<>();
    com.intellij.openapi.actionSystem.Separator separator = null;
    for (com.intellij.openapi.actionSystem.AnAction action : actions) {
      if (action instanceof com.intellij.openapi.actionSystem.Separator) { separator = (com.intellij.openapi.actionSystem.Separator)action; continue; }
      String separatorText = separator == null || separator.getText() == null || separator.getText().isEmpty() ? null : separator.getText();
      items.add(new com.intellij.ui.popup.PopupFactoryImpl.ActionItem(action, presentations.getPresentation(action), separatorText != null || separator != null && !items.isEmpty(), separatorText));
      separator = null;
    }
    return createListPopup(new com.intellij.openapi.ui.popup.util.BaseListPopupStep<com.intellij.ui.popup.PopupFactoryImpl.ActionItem>(title, items) {
      @Override public String getTextFor(com.intellij.ui.popup.PopupFactoryImpl.ActionItem value) { return value.getText(); }
      @Override public Icon getIconFor(com.intellij.ui.popup.PopupFactoryImpl.ActionItem value) { return value.getIcon(); }
      @Override public boolean isSelectable(com.intellij.ui.popup.PopupFactoryImpl.ActionItem value) { return value.isEnabled(); }
      @Override public ListSeparator getSeparatorAbove(com.intellij.ui.popup.PopupFactoryImpl.ActionItem value) {
        return value.isPrependWithSeparator() ? new ListSeparator(value.getSeparatorText()) : null;
      }
      // A child group shown as a popup is performed like any action here, while the platform popup
      // opens its children as a submenu.
      @Override public PopupStep onChosen(com.intellij.ui.popup.PopupFactoryImpl.ActionItem value, boolean finalChoice) {
        com.intellij.openapi.actionSystem.AnAction action = value.getAction();
        // The action is performed directly, without the update and listener callbacks the platform
        // runs around performing it.
        action.actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent.createFromDataContext(place, presentations.getPresentation(action), dataContext));
        return FINAL_CHOICE;
      }
    });
  }

  public ListPopup createListPopup(ListPopupStep<?> step) { return new com.intellij.ui.popup.list.ListPopupImpl(step); }
}
