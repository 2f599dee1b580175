// Stand-in for the host platform's expression found at an offset.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.util.TextRange;

public class ExpressionInfo {
    private final TextRange myTextRange;
    private final String myExpressionText;
    private final String myDisplayText;
    public ExpressionInfo(TextRange textRange) { this(textRange, null, null); }
    public ExpressionInfo(TextRange textRange, String expressionText, String displayText) { myTextRange = textRange; myExpressionText = expressionText; myDisplayText = displayText; }
    public TextRange getTextRange() { return myTextRange; }
    public String getExpressionText() { return myExpressionText; }
    public String getDisplayText() { return myDisplayText; }
}
