// Stand-in for the host platform's Analyze Stack Trace action.
package com.intellij.unscramble;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;

public class AnalyzeStacktraceAction extends AnAction {
    public void actionPerformed(AnActionEvent e) {
        if (e.getProject() == null) return;
        // The platform's action opens its own stack trace dialog instead.
        String text = Messages.showInputDialog(e.getProject(), "Put a stack trace here:", "Analyze Stack Trace", null, "", null);
        if (text != null) AnalyzeStacktraceUtil.addConsole(e.getProject(), null, "<Stacktrace>", text);
    }
}
