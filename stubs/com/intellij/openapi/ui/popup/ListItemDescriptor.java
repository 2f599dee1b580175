// Stand-in for the host platform's description of list popup rows.
package com.intellij.openapi.ui.popup;

import javax.swing.*;

public interface ListItemDescriptor<T> {
  String getTextFor(T value);
  String getTooltipFor(T value);
  Icon getIconFor(T value);
  default Icon getSelectedIconFor(T value) { return getIconFor(value); }
  boolean hasSeparatorAboveOf(T value);
  String getCaptionAboveOf(T value);
}
