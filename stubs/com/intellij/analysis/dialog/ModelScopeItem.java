// Stand-in for the host platform's scope choice of the analysis scope dialog.
package com.intellij.analysis.dialog;

import com.intellij.analysis.AnalysisScope;

public interface ModelScopeItem {
  AnalysisScope getScope();
}
