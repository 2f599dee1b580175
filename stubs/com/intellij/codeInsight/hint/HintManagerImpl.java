// Stand-in for the host platform's hint manager: shows a hint as a tooltip on the editor component and remembers it.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;

import java.util.ArrayList;
import java.util.List;

public class HintManagerImpl extends HintManager {
  private final List<String> shown = new ArrayList<>();

  public void showErrorHint(Editor editor, String text) { show(editor, text); }
  public void showInformationHint(Editor editor, String text) { show(editor, text); }

  private void show(Editor editor, String text) {
    shown.add(text);
    editor.getContentComponent().setToolTipText(text);
  }

  /** The hints shown since the last cleanup, oldest first. */
  public List<String> getShownHints() { return new ArrayList<>(shown); }

  public boolean hasShownHintsThatWillHideByOtherHint(boolean willShowTooltip) { return !shown.isEmpty(); }

  public void cleanup() { shown.clear(); }
}
