// Stand-in for the host platform's smart step into handler.
package com.intellij.xdebugger.impl.actions.handlers;

import com.intellij.xdebugger.impl.actions.XDebuggerSuspendedActionHandler;

public abstract class XDebuggerSmartStepIntoHandler extends XDebuggerSuspendedActionHandler {
}
