// Stand-in for the host platform's debugger tab layout hook.
package com.intellij.xdebugger.ui;

import com.intellij.execution.ui.RunnerLayoutUi;

public abstract class XDebugTabLayouter {
    public void registerAdditionalContent(RunnerLayoutUi ui) {}
}
