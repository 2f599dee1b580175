// Stand-in for the host platform's hint question action (run when the user accepts a hint).
package com.intellij.codeInsight.hint;

public interface QuestionAction {
  boolean execute();
}
