// Stand-in for the host platform's usage group: a node above usages in a usage view.
package com.intellij.usages;

import com.intellij.pom.Navigatable;

import javax.swing.Icon;

public interface UsageGroup extends Comparable<UsageGroup>, Navigatable {
  Icon getIcon(boolean isOpen);
  String getText(UsageView view);
  boolean isValid();
  void update();
}
