// Stand-in for the host platform's live template manager.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

public class TemplateManagerImpl {
  private static final Key<TemplateState> TEMPLATE_STATE_KEY = Key.create("TEMPLATE_STATE_KEY");
  private static volatile boolean ourTemplateTesting;

  /** Templates run in tests (as in a real editor) until the given disposable is disposed. */
  public static void setTemplateTesting(com.intellij.openapi.project.Project project, com.intellij.openapi.Disposable parentDisposable) {
    ourTemplateTesting = true;
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> ourTemplateTesting = false);
  }

  public static boolean isTemplateTesting() { return ourTemplateTesting; }

  public static TemplateState getTemplateState(Editor editor) { return editor.getUserData(TEMPLATE_STATE_KEY); }

  /** Starts filling a template in the editor: its state stays until the template is finished. */
  public static TemplateState startTemplate(Editor editor) {
    finishTemplate(editor);
    TemplateState state = new TemplateState(editor);
    editor.putUserData(TEMPLATE_STATE_KEY, state);
    return state;
  }

  public static void finishTemplate(Editor editor) {
    TemplateState state = getTemplateState(editor);
    editor.putUserData(TEMPLATE_STATE_KEY, null);
    if (state != null) state.dispose();
  }
}
