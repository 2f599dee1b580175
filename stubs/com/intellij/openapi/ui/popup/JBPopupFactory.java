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
  public ListPopup createListPopup(ListPopupStep<?> step) { return new com.intellij.ui.popup.list.ListPopupImpl(step); }
}
