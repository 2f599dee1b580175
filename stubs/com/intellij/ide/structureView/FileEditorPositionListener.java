// Stand-in for the host platform's structure view caret position listener.
package com.intellij.ide.structureView;

public interface FileEditorPositionListener {
  void onCurrentElementChanged();
}
