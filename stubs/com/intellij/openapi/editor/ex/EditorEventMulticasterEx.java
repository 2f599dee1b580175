// Stand-in for the host platform's editor event multicaster with focus events.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.EditorEventMulticaster;

public interface EditorEventMulticasterEx extends EditorEventMulticaster {
  void addFocusChangeListner(FocusChangeListener listener, Disposable parentDisposable);
}
