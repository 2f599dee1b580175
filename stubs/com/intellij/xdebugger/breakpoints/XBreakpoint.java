// Stand-in for the host platform's breakpoint.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;

public interface XBreakpoint<P extends XBreakpointProperties> {
    boolean isEnabled();
    void setEnabled(boolean enabled);
    XBreakpointType<?, P> getType();
    P getProperties();
    XSourcePosition getSourcePosition();
    SuspendPolicy getSuspendPolicy();
    void setSuspendPolicy(SuspendPolicy policy);
    boolean isLogMessage();
    void setLogMessage(boolean logMessage);
    XExpression getConditionExpression();
    void setCondition(String condition);
    XExpression getLogExpressionObject();
    void setLogExpression(String expression);
}
