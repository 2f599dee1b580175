// Stand-in for the host platform's value editor.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XExpression;

public abstract class XValueModifier {
    public void setValue(XExpression expression, XModificationCallback callback) { setValue(expression.getExpression(), callback); }
    public void setValue(String expression, XModificationCallback callback) {}
    public String getInitialValueEditorText() { return null; }

    public interface XModificationCallback extends XValueCallback {
        void valueModified();
    }
}
