// Stand-in for the host platform's console view that reports new content.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;

public interface ObservableConsoleView {
  void addChangeListener(ChangeListener listener, Disposable parent);

  interface ChangeListener {
    void contentAdded(java.util.Collection<ConsoleViewContentType> types);
  }
}
