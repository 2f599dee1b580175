// Stand-in for the host platform's watch node: an expression evaluated in a frame, shown with its value and the value's children.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueModifier;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XErrorValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import javax.swing.tree.DefaultMutableTreeNode;
import org.jetbrains.concurrency.Promise;

public class WatchNodeImpl extends XValueNodeImpl {
    private final XExpression myExpression;

    /** The expression, evaluated through the frame's evaluator (not evaluated without a frame). */
    public WatchNodeImpl(XDebuggerTree tree, DefaultMutableTreeNode parent, XExpression expression, XStackFrame frame) {
        super(tree, parent, expression.getExpression(), new XWatchValue(expression, frame));
        myExpression = expression;
        setUserObject(expression);
    }

    public XExpression getExpression() { return myExpression; }

    /** The watch's value: the evaluated result's presentation, children and modifier, or the evaluation's error. */
    private static class XWatchValue extends XValue {
        private final XExpression myExpression;
        private final XStackFrame myFrame;
        private volatile XValue myResult;

        XWatchValue(XExpression expression, XStackFrame frame) { myExpression = expression; myFrame = frame; }

        public void computePresentation(XValueNode node, XValuePlace place) {
            XDebuggerEvaluator evaluator = myFrame == null ? null : myFrame.getEvaluator();
            if (evaluator == null) return;
            XSourcePosition position = myFrame.getSourcePosition();
            evaluator.evaluate(myExpression, new XDebuggerEvaluator.XEvaluationCallback() {
                public void evaluated(XValue result) {
                    myResult = result;
                    result.computePresentation(node, place);
                }
                public void errorOccurred(String errorMessage) { node.setPresentation(null, new XErrorValuePresentation(errorMessage), false); }
            }, position);
        }

        public void computeChildren(XCompositeNode node) {
            if (myResult != null) myResult.computeChildren(node); else super.computeChildren(node);
        }

        public XValueModifier getModifier() { return myResult == null ? null : myResult.getModifier(); }

        public Promise<XExpression> calculateEvaluationExpression() { return Promise.resolve(myExpression); }
    }
}
