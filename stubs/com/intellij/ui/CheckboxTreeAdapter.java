// Stand-in for the host platform's empty checkbox tree listener.
package com.intellij.ui;

public class CheckboxTreeAdapter implements CheckboxTreeListener {
  @Override public void mouseDoubleClicked(CheckedTreeNode node) { }
  @Override public void nodeStateChanged(CheckedTreeNode node) { }
  @Override public void beforeNodeStateChanged(CheckedTreeNode node) { }
}
