// Stand-in for the host platform's Evaluate Expression action: a dialog that evaluates through the current frame's evaluator, starting from
// the editor's selection.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.impl.evaluate.XDebuggerEvaluationDialog;

public class EvaluateAction extends AnAction {
    static XDebuggerEvaluator evaluator(XDebugSession session) {
        if (session == null || !session.isSuspended()) return null;
        XDebuggerEvaluator evaluator = session.getCurrentStackFrame() == null ? null : session.getCurrentStackFrame().getEvaluator();
        return evaluator != null ? evaluator : session.getDebugProcess().getEvaluator();
    }

    private static XDebugSession session(AnActionEvent e) { return e.getProject() == null ? null : XDebuggerManager.getInstance(e.getProject()).getCurrentSession(); }

    public void update(AnActionEvent e) { e.getPresentation().setEnabled(evaluator(session(e)) != null); }

    public void actionPerformed(AnActionEvent e) {
        XDebugSession session = session(e);
        XDebuggerEvaluator evaluator = evaluator(session);
        if (evaluator == null) return;
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        // With no selection the dialog starts empty, whereas the platform's action takes the
        // expression at the caret from the evaluator.
        String selected = editor == null ? null : editor.getSelectionModel().getSelectedText();
        new XDebuggerEvaluationDialog(session, evaluator, selected == null ? "" : selected).show();
    }
}
