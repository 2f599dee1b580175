package com.jetbrains.rider.projectView.solutionExplorer;

import com.intellij.ide.projectView.ViewSettings;

/** What the Solution Explorer shows: hidden items, files outside the project model, nesting, diagnostics. */
public interface SolutionExplorerSettings extends ViewSettings {
  boolean isShowAllItems();
  boolean isShowFileSystem();
  boolean isUseFileNestingRules();
  boolean isDiagnosticMode();
}
