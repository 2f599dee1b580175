// Stand-in for the host platform's list helpers.
package com.intellij.ui;

import javax.swing.*;
import java.util.ArrayList;
import java.util.List;

public class ListUtil {
  /** Removes the selected rows from a list whose model is a DefaultListModel; returns the removed items. */
  @SuppressWarnings("unchecked")
  public static <T> List<T> removeSelectedItems(JList<T> list) {
    List<T> removed = new ArrayList<>();
    ListModel<T> model = list.getModel();
    int[] indices = list.getSelectedIndices();
    for (int i = indices.length - 1; i >= 0; i--) {
      removed.add(0, model.getElementAt(indices[i]));
      if (model instanceof DefaultListModel) ((DefaultListModel<T>)model).remove(indices[i]);
      else if (model instanceof CollectionListModel) ((CollectionListModel<T>)model).remove(indices[i]);
    }
    if (model.getSize() > 0 && indices.length > 0) list.setSelectedIndex(Math.min(indices[0], model.getSize() - 1));
    return removed;
  }
}
