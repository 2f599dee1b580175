/*
 * Wraps the platform's raw typed-action handler so that, in languages with backend typing assist,
 * a keystroke the backend will treat as writable still runs through the original handler but
 * without TypedAction's command wrapper. Every other keystroke is delegated unchanged.
 * beforeExecute only forwards to the original handler, and only when that handler implements the
 * extended interface.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.ActionPlan
import com.intellij.openapi.editor.actionSystem.TypedAction
import com.intellij.openapi.editor.actionSystem.TypedActionHandler
import com.intellij.openapi.editor.actionSystem.TypedActionHandlerEx
import com.jetbrains.rider.editors.getPsiFile
import com.jetbrains.rider.util.idea.getLanguage

class RiderRawTypedHandler(
  private val originalHandler: TypedActionHandler,
  private val typedAction: TypedAction
) : TypedActionHandlerEx {

  override fun beforeExecute(editor: Editor, c: Char, context: DataContext, plan: ActionPlan) {
    (originalHandler as? TypedActionHandlerEx)?.beforeExecute(editor, c, context, plan)
  }

  override fun execute(editor: Editor, charTyped: Char, dataContext: DataContext) {
    val language = editor.getLanguage()
    if (language != null && RiderTypedHandlersSupport.isAvailable(language)) {
      // Requires the editor to belong to a project, because the manager component is looked up
      // there. A missing component throws rather than silently falling back.
      val manager: ComponentManager = editor.project!!
      val typeHandlerManager = manager.getComponent(RiderTypeHandlerManager::class.java)
          ?: throw IllegalStateException("Component ${RiderTypeHandlerManager::class.java} not found in container $manager")
      // These checks reuse the manager's own skip and writability rules, so this handler and
      // RiderTypeHandlerManager.beforeCharTyped agree on which keystrokes the backend takes over.
      if (!typeHandlerManager.shouldSkip(editor, editor.getPsiFile())) {
        if (typeHandlerManager.isWritable(editor, charTyped)) {
          if (!editor.selectionModel.hasSelection()) {
            if (LookupManagerImpl.getActiveLookup(editor) == null) {
              // The original handler still does the typing, just outside the command wrapper. The
              // early return keeps it from running a second time below.
              typedAction.doNotWrapWithCommand { originalHandler.execute(editor, charTyped, dataContext) }
              return
            }
          }
        }
      }
    }
    // Reached whenever any check fails: an unsupported language, a skipped editor, a non-writable
    // character, an active selection or an open lookup.
    originalHandler.execute(editor, charTyped, dataContext)
  }
}
