// Stand-in for the host platform's listener of check-state changes in a checkbox tree.
package com.intellij.ui;

import java.util.EventListener;

public interface CheckboxTreeListener extends EventListener {
  default void mouseDoubleClicked(CheckedTreeNode node) { }
  default void nodeStateChanged(CheckedTreeNode node) { }
  default void beforeNodeStateChanged(CheckedTreeNode node) { }
}
