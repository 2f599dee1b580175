// Stand-in for the host platform's default list row description.
package com.intellij.openapi.ui.popup;

import javax.swing.*;

public abstract class ListItemDescriptorAdapter<T> implements ListItemDescriptor<T> {
  @Override public String getCaptionAboveOf(T value) { return null; }
  @Override public String getTooltipFor(T value) { return null; }
  @Override public Icon getIconFor(T value) { return null; }
  @Override public boolean hasSeparatorAboveOf(T value) { return false; }
}
