// Stand-in for the host platform's New Watch action: asks for an expression and adds it to the watches view.
package com.intellij.xdebugger.impl.frame.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.impl.frame.XWatchesView;

public class XNewWatchAction extends AnAction {
    public void update(AnActionEvent e) { e.getPresentation().setEnabled(e.getDataContext().getData(XWatchesView.DATA_KEY) != null); }

    public void actionPerformed(AnActionEvent e) {
        XWatchesView view = (XWatchesView) e.getDataContext().getData(XWatchesView.DATA_KEY);
        if (view == null) return;
        // The expression is asked for in a dialog here, while the platform's action opens an
        // editor for a new watch inside the watches tree itself.
        String text = Messages.showInputDialog(e.getProject(), "Expression:", "New Watch", null, "", null);
        if (text != null && !text.trim().isEmpty()) view.addWatchExpression(XDebuggerUtil.getInstance().createExpression(text.trim(), null, null, EvaluationMode.EXPRESSION), -1, true);
    }
}
