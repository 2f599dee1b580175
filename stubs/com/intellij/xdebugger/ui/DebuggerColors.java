// Stand-in for the host platform's debugger colour keys and highlighter layers.
package com.intellij.xdebugger.ui;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.HighlighterLayer;
import com.intellij.openapi.editor.markup.TextAttributes;
import java.awt.Color;

public interface DebuggerColors {
    /**
     * Colours are hard-coded in this stub, while the platform gives these keys their defaults
     * through the colour schemes.
     */
    TextAttributesKey BREAKPOINT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("BREAKPOINT_ATTRIBUTES", new TextAttributes(null, new Color(0xFAD4D8), null, null, 0));
    TextAttributesKey EXECUTIONPOINT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("EXECUTIONPOINT_ATTRIBUTES", new TextAttributes(Color.WHITE, new Color(0x2154A6), null, null, 0));
    TextAttributesKey NOT_TOP_FRAME_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("NOT_TOP_FRAME_ATTRIBUTES", new TextAttributes(null, new Color(0xDCE6F5), null, null, 0));
    TextAttributesKey SMART_STEP_INTO_TARGET = TextAttributesKey.createTextAttributesKey("SMART_STEP_INTO_TARGET");
    int BREAKPOINT_HIGHLIGHTER_LAYER = HighlighterLayer.SELECTION - 2;
    int EXECUTION_LINE_HIGHLIGHTERLAYER = HighlighterLayer.SELECTION - 1;
}
