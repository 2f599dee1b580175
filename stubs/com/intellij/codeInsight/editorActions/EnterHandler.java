// Stand-in for the host platform's enter handler: runs the enterHandlerDelegate extensions around the plain enter.
package com.intellij.codeInsight.editorActions;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public class EnterHandler extends EditorWriteActionHandler {
  private final EditorActionHandler myOriginalHandler;

  public EnterHandler(EditorActionHandler originalHandler) { super(true); myOriginalHandler = originalHandler; }

  protected boolean isEnabledForCaret(Editor editor, Caret caret, DataContext dataContext) {
    return myOriginalHandler.isEnabled(editor, caret, dataContext);
  }

  public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) {
    PsiFile file = editor.getProject() == null ? null : PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument());
    if (file != null) {
      Ref<Integer> caretOffset = new Ref<>(editor.getCaretModel().getOffset());
      Ref<Integer> caretAdvance = new Ref<>(0);
      for (EnterHandlerDelegate d : EnterHandlerDelegate.EP_NAME.getExtensions()) {
        EnterHandlerDelegate.Result r = d.preprocessEnter(file, editor, caretOffset, caretAdvance, dataContext, myOriginalHandler);
        if (r == EnterHandlerDelegate.Result.Stop) return;
        // Default and DefaultForceIndent both just end the loop here, while the platform also
        // forces indentation for DefaultForceIndent.
        if (r != EnterHandlerDelegate.Result.Continue) break;
      }
    }
    // Plain enter only, while the platform's handler also indents and continues comments itself.
    myOriginalHandler.execute(editor, caret, dataContext);
    if (file != null) {
      for (EnterHandlerDelegate d : EnterHandlerDelegate.EP_NAME.getExtensions()) {
        if (d.postProcessEnter(file, editor, dataContext) == EnterHandlerDelegate.Result.Stop) break;
      }
    }
  }
}
