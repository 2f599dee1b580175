// Stand-in for the host platform's debugger expression.
package com.intellij.xdebugger;

import com.intellij.lang.Language;
import com.intellij.xdebugger.evaluation.EvaluationMode;

public interface XExpression {
    String getExpression();
    Language getLanguage();
    String getCustomInfo();
    EvaluationMode getMode();
}
