// Stand-in for the host platform's Expand action: expands the collapsed fold region at the editor's caret.
package com.intellij.codeInsight.folding.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;

public class ExpandRegionAction extends AnAction {
  private final boolean expand;

  public ExpandRegionAction() { this(true); }

  protected ExpandRegionAction(boolean expand) { this.expand = expand; }

  /** The innermost region at the caret that is folded the other way, set this way. */
  public void actionPerformed(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (editor == null) return;
    int offset = editor.getCaretModel().getOffset();
    FoldRegion target = null;
    for (FoldRegion region : editor.getFoldingModel().getAllFoldRegions()) {
      if (region.isExpanded() != expand && region.getStartOffset() <= offset && offset < region.getEndOffset()) target = region;
    }
    FoldRegion chosen = target;
    if (chosen != null) editor.getFoldingModel().runBatchFoldingOperation(() -> chosen.setExpanded(expand));
  }
}
