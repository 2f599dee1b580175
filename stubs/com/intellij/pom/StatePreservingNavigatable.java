// Stand-in for the host platform's navigatable that can keep the editor's state.
package com.intellij.pom;

public interface StatePreservingNavigatable extends Navigatable {
  void navigate(boolean requestFocus, boolean preserveState);
}
