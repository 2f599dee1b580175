// Stand-in for the host platform's Copy Value action: the selected value's text (its full value where it has one) to the clipboard.
package com.intellij.xdebugger.impl.ui.tree.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import java.awt.datatransfer.StringSelection;
import javax.swing.SwingUtilities;

public class XCopyValueAction extends XDebuggerTreeActionBase {
    protected boolean isEnabled(XValueNodeImpl node, AnActionEvent e) { return node.getRawValue() != null; }

    protected void perform(XValueNodeImpl node, String nodeName, AnActionEvent e) {
        XFullValueEvaluator full = node.getFullValueEvaluator();
        if (full == null) { copy(node.getRawValue()); return; }
        full.startEvaluation(new XFullValueEvaluator.XFullValueEvaluationCallback() {
            public void evaluated(String fullValue) { SwingUtilities.invokeLater(() -> copy(fullValue)); }
            public void errorOccurred(String errorMessage) { SwingUtilities.invokeLater(() -> copy(node.getRawValue())); }
            public boolean isObsolete() { return false; }
        });
    }

    private static void copy(String text) { CopyPasteManager.getInstance().setContents(new StringSelection(text)); }
}
