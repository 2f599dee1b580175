// Stand-in for the host platform's editor hint manager.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;

public abstract class HintManager {
  private static HintManager instance;

  public static synchronized HintManager getInstance() {
    if (instance == null) instance = new HintManagerImpl();
    return instance;
  }

  public abstract void showErrorHint(Editor editor, String text);
  public abstract void showInformationHint(Editor editor, String text);
  public abstract boolean hasShownHintsThatWillHideByOtherHint(boolean willShowTooltip);

  private QuestionAction myQuestionAction;

  /** Shows the question as a hint; while it shows, accepting it runs the action. */
  public void showQuestionHint(Editor editor, String hintText, int offset1, int offset2, QuestionAction action) {
    showInformationHint(editor, hintText);
    myQuestionAction = action;
  }

  /** The shown hint's question is gone: another hint took its place or it was hidden. */
  protected void questionHidden() { myQuestionAction = null; }

  /** Runs the action of the question hint that shows, and hides the hint; false when none shows. */
  public boolean acceptQuestionHint() {
    QuestionAction action = myQuestionAction;
    hideAllHints();
    return action != null && action.execute();
  }

  /** Hides the shown hint. */
  public void hideAllHints() { questionHidden(); }
}
