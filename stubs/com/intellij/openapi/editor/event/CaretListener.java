// Stand-in for the host platform's caret listener.
package com.intellij.openapi.editor.event;

import java.util.EventListener;

public interface CaretListener extends EventListener {
  default void caretPositionChanged(CaretEvent event) { }
  default void caretAdded(CaretEvent event) { }
  default void caretRemoved(CaretEvent event) { }
}
