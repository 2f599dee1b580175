// Stand-in for the host platform's link click listener.
package com.intellij.ui.components.labels;

public interface LinkListener<T> {
  void linkSelected(LinkLabel aSource, T aLinkData);
}
