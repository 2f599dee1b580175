// Stand-in for the host platform's layout of a vertical action toolbar: buttons top down, in another column where the height runs out.
package com.intellij.openapi.actionSystem.impl;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class VerticalToolbarLayout implements LayoutManager {
  private int myAskedWidth;

  @Override public void addLayoutComponent(String name, Component comp) { }
  @Override public void removeLayoutComponent(Component comp) { }

  /** The columns of the visible children in [height] (no limit where it is not yet known). */
  private static List<List<Component>> columns(Container parent, int height) {
    Insets insets = parent.getInsets();
    int room = height <= 0 ? Integer.MAX_VALUE : height - insets.top - insets.bottom;
    List<List<Component>> columns = new ArrayList<>();
    List<Component> column = new ArrayList<>();
    int used = 0;
    for (Component child : parent.getComponents()) {
      if (!child.isVisible()) continue;
      int h = child.getPreferredSize().height;
      if (!column.isEmpty() && used + h > room) {
        columns.add(column);
        column = new ArrayList<>();
        used = 0;
      }
      column.add(child);
      used += h;
    }
    if (!column.isEmpty()) columns.add(column);
    return columns;
  }

  private static int width(List<Component> column) {
    int width = 0;
    for (Component child : column) width = Math.max(width, child.getPreferredSize().width);
    return width;
  }

  @Override public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int width = 0, height = 0;
    for (List<Component> column : columns(parent, parent.getHeight())) {
      width += width(column);
      int h = 0;
      for (Component child : column) h += child.getPreferredSize().height;
      height = Math.max(height, h);
    }
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  @Override public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }

  @Override public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int x = insets.left;
    for (List<Component> column : columns(parent, parent.getHeight())) {
      int width = width(column), y = insets.top;
      for (Component child : column) {
        int h = child.getPreferredSize().height;
        child.setBounds(x, y, width, h);
        y += h;
      }
      x += width;
    }
    // more columns than the width given so far: ask once for the width they take
    int wanted = x + insets.right;
    if (wanted > parent.getWidth() && wanted != myAskedWidth && parent instanceof JComponent) {
      myAskedWidth = wanted;
      SwingUtilities.invokeLater(((JComponent)parent)::revalidate);
    }
  }
}
