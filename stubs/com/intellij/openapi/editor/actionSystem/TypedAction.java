// Stand-in for the host platform's typing action: the raw handler and the typed handler chain.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;

public class TypedAction {
  private TypedActionHandler handler = new DefaultTypedHandler();
  private TypedActionHandler rawHandler = (editor, c, context) -> handler.execute(editor, c, context);
  private boolean wrapInCommand = true;

  public static TypedAction getInstance() { return EditorActionManager.getInstance().getTypedAction(); }

  public TypedActionHandler getHandler() { return handler; }

  public TypedActionHandler setupHandler(TypedActionHandler handler) {
    TypedActionHandler old = this.handler;
    this.handler = handler;
    return old;
  }

  public TypedActionHandler getRawHandler() { return rawHandler; }

  public TypedActionHandler setupRawHandler(TypedActionHandler handler) {
    TypedActionHandler old = rawHandler;
    rawHandler = handler;
    return old;
  }

  /** Runs the block without the command that typing otherwise opens around each character. */
  public void doNotWrapWithCommand(Runnable block) {
    boolean old = wrapInCommand;
    wrapInCommand = false;
    try { block.run(); } finally { wrapInCommand = old; }
  }

  public final void actionPerformed(Editor editor, char charTyped, DataContext dataContext) {
    if (editor.isViewer()) return;
    Runnable run = () -> rawHandler.execute(editor, charTyped, dataContext);
    if (wrapInCommand && CommandProcessor.getInstance() != null) CommandProcessor.getInstance().executeCommand(editor.getProject(), run, "Typing", null);
    else run.run();
  }

  /** Inserts the character over the selection and moves the caret after it. */
  private static final class DefaultTypedHandler implements TypedActionHandler {
    public void execute(Editor editor, char charTyped, DataContext dataContext) {
      if (!editor.getDocument().isWritable()) return;
      Runnable run = () -> EditorModificationUtil.typeInStringAtCaretHonorMultipleCarets(editor, String.valueOf(charTyped));
      // Without an application the character is inserted with no write action around it.
      if (ApplicationManager.getApplication() != null) ApplicationManager.getApplication().runWriteAction(run); else run.run();
    }
  }

}
