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

  public void showQuestionHint(Editor editor, String hintText, int offset1, int offset2, QuestionAction action) {
    myQuestionAction = action;
    showInformationHint(editor, hintText);
  }

  public boolean acceptQuestionHint() {
    QuestionAction action = myQuestionAction;
    myQuestionAction = null;
    return action != null && action.execute();
  }
}
