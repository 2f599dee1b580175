// Stand-in for the host platform's debugger value.
package com.intellij.xdebugger.frame;

import com.intellij.util.ThreeState;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import org.jetbrains.concurrency.Promise;

public abstract class XValue extends XValueContainer {
    public abstract void computePresentation(XValueNode node, XValuePlace place);
    public XValueModifier getModifier() { return null; }
    public String getEvaluationExpression() { return null; }
    public void computeSourcePosition(XNavigatable navigatable) { navigatable.setSourcePosition(null); }
    public void computeTypeSourcePosition(XNavigatable navigatable) { navigatable.setSourcePosition(null); }
    public ThreeState computeInlineDebuggerData(XInlineDebuggerDataCallback callback) { return ThreeState.UNSURE; }
    public boolean canNavigateToSource() { return false; }
    public boolean canNavigateToTypeSource() { return false; }
    public Promise<XExpression> calculateEvaluationExpression() {
        String text = getEvaluationExpression();
        return Promise.resolve(text == null ? null : XDebuggerUtil.getInstance().createExpression(text, null, null, EvaluationMode.EXPRESSION));
    }
}
