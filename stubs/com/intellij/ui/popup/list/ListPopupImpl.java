// Stand-in for the host platform's popup listing the values of a step.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.ui.components.JBList;
import com.intellij.ui.popup.AbstractPopup;

import javax.swing.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ListPopupImpl extends AbstractPopup implements ListPopup {
  private final ListPopupStep myStep;
  private final JBList<Object> myList;

  @SuppressWarnings("unchecked")
  public ListPopupImpl(ListPopupStep step) {
    this(step, new JBList<Object>(step.getValues()));
  }
  @SuppressWarnings("unchecked")
  private ListPopupImpl(ListPopupStep step, JBList<Object> list) {
    super(new JScrollPane(list), list, step.getTitle());
    myStep = step;
    myList = list;
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean sel, boolean focus) {
        JLabel label = (JLabel)super.getListCellRendererComponent(l, step.getTextFor(value), index, sel, focus);
        label.setIcon(step.getIconFor(value));
        return label;
      }
    });
    if (step.getDefaultOptionIndex() >= 0 && step.getDefaultOptionIndex() < step.getValues().size()) myList.setSelectedIndex(step.getDefaultOptionIndex());
    myList.addMouseListener(new MouseAdapter() {
      @Override public void mouseReleased(MouseEvent e) { handleSelect(true); }
    });
    myList.registerKeyboardAction(e -> handleSelect(true), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
  }
  public JList getList() { return myList; }
  @Override public ListPopupStep getListStep() { return myStep; }
  @Override @SuppressWarnings("unchecked") public void handleSelect(boolean handleFinalChoices) {
    Object value = myList.getSelectedValue();
    if (value == null || !myStep.isSelectable(value)) return;
    PopupStep next = myStep.onChosen(value, handleFinalChoices);
    if (next == PopupStep.FINAL_CHOICE) {
      closeOk(null);
      Runnable r = myStep.getFinalRunnable();
      if (r != null) r.run();
    }
  }
  @Override public void cancel() { super.cancel(); if (isDisposed()) myStep.canceled(); }
}
