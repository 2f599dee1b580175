// Stand-in for the host platform's choose-completion-item action: its handler inserts the current item of the shown list.
package com.intellij.codeInsight.lookup.impl.actions;

import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

public abstract class ChooseItemAction {
  public static class Handler extends EditorActionHandler {
    final boolean focusedOnly;
    final char finishingChar;

    public Handler(boolean focusedOnly, char finishingChar) {
      this.focusedOnly = focusedOnly;
      this.finishingChar = finishingChar;
    }

    @Override
    public boolean isEnabled(Editor editor, DataContext dataContext) {
      LookupImpl lookup = (LookupImpl)LookupManager.getActiveLookup(editor);
      if (lookup == null || !lookup.isAvailableToUser()) return false;
      if (focusedOnly && lookup.getFocusDegree() == LookupImpl.FocusDegree.UNFOCUSED) return false;
      return finishingChar != '\t' || !lookup.getItems().isEmpty();
    }

    @Override
    protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
      LookupImpl lookup = (LookupImpl)LookupManager.getActiveLookup(editor);
      // With no active list this stub does nothing, while the platform's handler fails an
      // assertion.
      if (lookup != null && lookup.getCurrentItem() != null) lookup.finishLookup(finishingChar, lookup.getCurrentItem());
    }
  }
}
