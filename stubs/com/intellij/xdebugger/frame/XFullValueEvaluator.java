// Stand-in for the host platform's full value evaluator behind a "View" link.
package com.intellij.xdebugger.frame;

public abstract class XFullValueEvaluator {
    private final String myLinkText;
    protected XFullValueEvaluator() { this("View"); }
    protected XFullValueEvaluator(String linkText) { myLinkText = linkText; }
    private boolean myShowValuePopup = true;
    public String getLinkText() { return myLinkText; }
    public boolean isShowValuePopup() { return myShowValuePopup; }
    public void setShowValuePopup(boolean value) { myShowValuePopup = value; }
    public abstract void startEvaluation(XFullValueEvaluationCallback callback);

    public interface XFullValueEvaluationCallback extends Obsolescent, XValueCallback {
        void evaluated(String fullValue);
        default void evaluated(String fullValue, java.awt.Font font) { evaluated(fullValue); }
    }
}
