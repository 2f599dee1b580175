// Stand-in for the host platform's Evaluate Expression dialog: an expression field, and the evaluated value with its children as a tree.
package com.intellij.xdebugger.impl.evaluate;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class XDebuggerEvaluationDialog extends DialogWrapper {
    private final XDebuggerEvaluator myEvaluator;
    private final XSourcePosition myPosition;
    private final JTextField myExpression = new JTextField();
    private final XDebuggerTree myResult = new XDebuggerTree();

    public XDebuggerEvaluationDialog(XDebugSession session, XDebuggerEvaluator evaluator, String expression) {
        super(session.getProject());
        myEvaluator = evaluator;
        myPosition = session.getCurrentPosition();
        setTitle("Evaluate");
        setOKButtonText("Evaluate");
        setCancelButtonText("Close");
        // not modal: the worker's answers are handled while it is open, and the session can be used beside it
        setModal(false);
        myExpression.setText(expression);
        init();
    }

    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        JPanel expression = new JPanel(new BorderLayout(6, 0));
        expression.add(new JLabel("Expression:"), BorderLayout.WEST);
        expression.add(myExpression, BorderLayout.CENTER);
        panel.add(expression, BorderLayout.NORTH);
        JScrollPane result = new JScrollPane(myResult);
        result.setPreferredSize(new Dimension(500, 240));
        panel.add(result, BorderLayout.CENTER);
        return panel;
    }

    public JComponent getPreferredFocusedComponent() { return myExpression; }

    /** Evaluates the expression and shows its value (or the error); the dialog stays open. */
    protected void doOKAction() {
        String expression = myExpression.getText().trim();
        if (expression.isEmpty()) return;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        ((DefaultTreeModel) myResult.getModel()).setRoot(root);
        myEvaluator.evaluate(expression, new XDebuggerEvaluator.XEvaluationCallback() {
            public void evaluated(XValue result) {
                SwingUtilities.invokeLater(() -> {
                    new XValueNodeImpl(myResult, root, "result", result);
                    myResult.nodeChanged(root, true);
                });
            }
            public void errorOccurred(String errorMessage) {
                SwingUtilities.invokeLater(() -> {
                    root.add(new DefaultMutableTreeNode(errorMessage, false));
                    myResult.nodeChanged(root, true);
                });
            }
        }, myPosition);
    }
}
