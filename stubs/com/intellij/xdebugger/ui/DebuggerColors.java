// Stand-in for the host platform's debugger colour keys.
package com.intellij.xdebugger.ui;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface DebuggerColors {
    TextAttributesKey BREAKPOINT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("BREAKPOINT_ATTRIBUTES");
    TextAttributesKey EXECUTIONPOINT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("EXECUTIONPOINT_ATTRIBUTES");
    TextAttributesKey SMART_STEP_INTO_TARGET = TextAttributesKey.createTextAttributesKey("SMART_STEP_INTO_TARGET");
}
