// Stand-in for the host platform's markup model listener.
package com.intellij.openapi.editor.impl.event;

import com.intellij.openapi.editor.ex.RangeHighlighterEx;
import java.util.EventListener;

public interface MarkupModelListener extends EventListener {
  default void afterAdded(RangeHighlighterEx highlighter) { }
  default void beforeRemoved(RangeHighlighterEx highlighter) { }
  default void attributesChanged(RangeHighlighterEx highlighter, boolean renderersChanged, boolean fontStyleOrColorChanged) { }
}
