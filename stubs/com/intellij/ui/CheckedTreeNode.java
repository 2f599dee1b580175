// Stand-in for the host platform's tree node with a check state.
package com.intellij.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class CheckedTreeNode extends DefaultMutableTreeNode {
  protected boolean isChecked = true;
  private boolean enabled = true;
  public CheckedTreeNode() { }
  public CheckedTreeNode(Object userObject) { super(userObject); }
  public boolean isChecked() { return isChecked; }
  public void setChecked(boolean checked) { isChecked = checked; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
