// Stand-in for the host platform's popup listing the values of a step.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListItemDescriptorAdapter;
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

  /** The most rows the popup shows without scrolling. */
  private static final int MAX_VISIBLE_ROWS = 20;

  @SuppressWarnings("unchecked")
  public ListPopupImpl(ListPopupStep step) {
    this(step, new JBList<Object>(step.getValues()) {
      /** As high as its rows (each as high as it renders, a caption above it included), up to the most it shows. */
      @Override public java.awt.Dimension getPreferredScrollableViewportSize() {
        java.awt.Dimension size = getPreferredSize();
        java.awt.Rectangle last = getModel().getSize() > MAX_VISIBLE_ROWS ? getCellBounds(MAX_VISIBLE_ROWS - 1, MAX_VISIBLE_ROWS - 1) : null;
        if (last != null) size.height = last.y + last.height;
        return size;
      }
    });
  }
  @SuppressWarnings("unchecked")
  private ListPopupImpl(ListPopupStep step, JBList<Object> list) {
    super(new JScrollPane(list), list, step.getTitle());
    myStep = step;
    myList = list;
    // each row shows its step's text and icon (greyed where it can't be chosen) under the caption of the separator above it
    myList.setCellRenderer(new GroupedItemsListRenderer<Object>(new ListItemDescriptorAdapter<Object>() {
      @Override public String getTextFor(Object value) { return step.getTextFor(value); }
      @Override public Icon getIconFor(Object value) { return step.getIconFor(value); }
      @Override public boolean hasSeparatorAboveOf(Object value) { return step.getSeparatorAbove(value) != null; }
      @Override public String getCaptionAboveOf(Object value) { return step.getSeparatorAbove(value) == null ? null : step.getSeparatorAbove(value).getText(); }
    }) {
      @Override public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean sel, boolean focus) {
        java.awt.Component row = super.getListCellRendererComponent(l, value, index, sel, focus);
        myTextLabel.setEnabled(step.isSelectable(value));
        return row;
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
    // Only a final choice is acted on in this stub, and any other step returned by onChosen is
    // dropped, whereas the platform's popup opens that step as a submenu.
    if (next == PopupStep.FINAL_CHOICE) {
      closeOk(null);
      Runnable r = myStep.getFinalRunnable();
      if (r != null) r.run();
    }
  }
  @Override public void cancel() { super.cancel(); if (isDisposed()) myStep.canceled(); }
}
