/*
 * Routes an editor action either to the backend or to the wrapped IDE handler, deciding per caret.
 * The backend path is taken only when the caret check from RiderEditorActionHandlerUpdateTrait and
 * the call-strategy check from RiderFrontendActionUpdateTrait both pass; otherwise baseHandler
 * runs. Subclasses supply the two action ids and the base handler, and may override
 * executeOnFrontend or backendIsEnabledForCaret.
 */
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler

abstract class RiderEditorActionHandler(val reSharperId: String,
                                        val intelliJId: String,
                                        val baseHandler: EditorActionHandler) : EditorActionHandler(),
    RiderBackendActionExecuteTrait,
    RiderEditorActionHandlerUpdateTrait,
    RiderFrontendActionUpdateTrait {
  companion object {
    val logger = Logger.getInstance(RiderEditorActionHandler::class.java)
  }

  //by default we are looking on realDocuments(not code fragments) and send handler outside
  final override fun isEnabledForCaret(editor: Editor, caret: Caret, dataContext: DataContext?): Boolean {
    // The action stays enabled if either side can serve it, so the base handler still works when
    // the backend check fails.
    return backendIsEnabledForCaret(editor, caret, dataContext) ||
           baseHandler.isEnabled(editor, caret, dataContext)
  }

  override fun doExecute(editor: Editor, caret: Caret?, dataContext: DataContext?) {
    if (backendIsEnabledForCaret(editor, caret, dataContext)) {
      logger.info("Executing ReSharper editor handler '${reSharperId}'")
      backendActionPerformed(reSharperId, intelliJId, dataContext)
    }
    else {
      logger.info("Executing IDEA editor base handler '${reSharperId}'")
      executeOnFrontend(editor, caret, dataContext)
    }
  }

  protected open fun executeOnFrontend(editor: Editor, caret: Caret?, dataContext: DataContext?) {
    baseHandler.execute(editor, caret, dataContext)
  }

  override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
    // Both inherited checks must pass; a null dataContext makes frontendUpdate false, so doExecute
    // then falls back to baseHandler.
    return super<RiderEditorActionHandlerUpdateTrait>.backendIsEnabledForCaret(editor, caret, dataContext) &&
           super<RiderFrontendActionUpdateTrait>.frontendUpdate(reSharperId, dataContext)
  }
}
