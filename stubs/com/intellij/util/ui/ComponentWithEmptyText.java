// Stand-in for the host platform's interface of components showing an empty-state text.
package com.intellij.util.ui;

public interface ComponentWithEmptyText {
  StatusText getEmptyText();
}
