// Stand-in for the host platform's structure view model listener.
package com.intellij.ide.structureView;

public interface ModelListener {
  void onModelChanged();
}
