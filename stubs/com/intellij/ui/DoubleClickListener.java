// Stand-in for the host platform's double-click listener.
package com.intellij.ui;

import java.awt.event.MouseEvent;

public abstract class DoubleClickListener extends ClickListener {
  protected abstract boolean onDoubleClick(MouseEvent event);
  @Override public final boolean onClick(MouseEvent event, int clickCount) { return clickCount == 2 && onDoubleClick(event); }
}
