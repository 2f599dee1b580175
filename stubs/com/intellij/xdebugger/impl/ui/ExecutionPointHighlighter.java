// Stand-in for the host platform's execution point highlighter.
package com.intellij.xdebugger.impl.ui;

import com.intellij.openapi.util.TextRange;

public class ExecutionPointHighlighter {
    public interface HighlighterProvider {
        TextRange getHighlightRange();
    }
}
