// Stand-in for the host platform's debugger stack frame.
package com.intellij.xdebugger.frame;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class XStackFrame extends XValueContainer {
    public Object getEqualityObject() { return null; }
    public XDebuggerEvaluator getEvaluator() { return null; }
    public XSourcePosition getSourcePosition() { return null; }
    public void beforeUpdateExecutionPosition() {}
    public void refresh() {}
    public void customizePresentation(ColoredTextContainer component) {
        XSourcePosition position = getSourcePosition();
        component.append(position == null ? "<frame not available>" : position.getFile().getName() + ":" + (position.getLine() + 1), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
}
