// Stand-in for the host platform's Collapse action: collapses the innermost expanded fold region at the editor's caret.
package com.intellij.codeInsight.folding.impl.actions;

public class CollapseRegionAction extends ExpandRegionAction {
  public CollapseRegionAction() { super(false); }
}
