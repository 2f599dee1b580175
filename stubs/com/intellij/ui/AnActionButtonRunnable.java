// Stand-in for the host platform's action of a toolbar decorator button.
package com.intellij.ui;

public interface AnActionButtonRunnable {
  void run(Object button);
}
