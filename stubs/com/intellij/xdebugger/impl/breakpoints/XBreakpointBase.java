// Stand-in for the host platform's breakpoint implementation.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.evaluation.EvaluationMode;

public class XBreakpointBase<P extends XBreakpointProperties> implements XBreakpoint<P> {
    private final XBreakpointType<?, P> myType;
    private final P myProperties;
    final XBreakpointManagerImpl myManager;
    private boolean myEnabled = true;
    private boolean myLogMessage;
    private SuspendPolicy mySuspendPolicy = SuspendPolicy.ALL;
    private XExpression myCondition;
    private XExpression myLogExpression;

    public XBreakpointBase(XBreakpointManagerImpl manager, XBreakpointType<?, P> type, P properties) { myManager = manager; myType = type; myProperties = properties; }
    public boolean isEnabled() { return myEnabled; }
    public void setEnabled(boolean enabled) { if (myEnabled != enabled) { myEnabled = enabled; myManager.fireChanged(this); } }
    public XBreakpointType<?, P> getType() { return myType; }
    public P getProperties() { return myProperties; }
    /**
     * This stub gives no source position for a breakpoint that is not a line breakpoint, unlike
     * the platform's breakpoint, which asks its type for the position.
     */
    public XSourcePosition getSourcePosition() { return null; }
    public SuspendPolicy getSuspendPolicy() { return mySuspendPolicy; }
    public void setSuspendPolicy(SuspendPolicy policy) { mySuspendPolicy = policy; myManager.fireChanged(this); }
    public boolean isLogMessage() { return myLogMessage; }
    public void setLogMessage(boolean logMessage) { myLogMessage = logMessage; myManager.fireChanged(this); }
    public XExpression getConditionExpression() { return myCondition; }
    public void setCondition(String condition) { myCondition = expression(condition); myManager.fireChanged(this); }
    public XExpression getLogExpressionObject() { return myLogExpression; }
    public void setLogExpression(String expression) { myLogExpression = expression(expression); myManager.fireChanged(this); }

    /** Tells the listeners (a debug session: the worker) of a change made to the breakpoint's properties. */
    public void fireBreakpointChanged() { myManager.fireChanged(this); }

    /** Shows the breakpoint as it now is where it is marked (a line breakpoint: on its line). */
    void updateUI() { }
    void dispose() { }

    private static XExpression expression(String text) {
        return text == null ? null : XDebuggerUtil.getInstance().createExpression(text, null, null, EvaluationMode.EXPRESSION);
    }
}
