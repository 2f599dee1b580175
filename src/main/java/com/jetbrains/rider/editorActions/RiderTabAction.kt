/*
 * Routes the Tab key through the typing-assist base handler, with the stock TabAction handler as
 * the frontend fallback. Whether the backend may handle Tab at a caret depends first on the
 * editor's typing handler.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler
import com.intellij.openapi.editor.actions.TabAction

class RiderTabAction(overriddenHandler: EditorWriteActionHandler)
  : RiderTypingEditorActionHandler("TextControl.Tab", "EditorTab", overriddenHandler) {
  private val originalTabAction = TabAction.Handler()
  override fun getFrontendHandler(): EditorActionHandler = originalTabAction

  public override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
    // With no typing handler, or a handler whose getSyncTab is false, the backend is never enabled
    // for Tab. Only when both are present does the base class decide.
    val handler = RiderTypedHandlersSupport.getTypeHandler(editor) ?: return false
    return if (!handler.getSyncTab()) {
      false
    } else super.backendIsEnabledForCaret(editor, caret, dataContext)
  }
}
