// Stand-in for the host platform's list step of a popup.
package com.intellij.openapi.ui.popup;

import javax.swing.*;
import java.util.List;

public interface ListPopupStep<T> extends PopupStep<T> {
  List<T> getValues();
  default boolean isSelectable(T value) { return true; }
  default Icon getIconFor(T value) { return null; }
  default String getTextFor(T value) { return String.valueOf(value); }
  default ListSeparator getSeparatorAbove(T value) { return null; }
  default int getDefaultOptionIndex() { return 0; }
}
