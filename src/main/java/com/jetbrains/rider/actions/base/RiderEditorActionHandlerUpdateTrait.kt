/*
 * Allows the backend path only when the caret model, taken from the caret or else from the editor,
 * holds at most one caret and editor.isRealDocument is true.
 */
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.util.idea.isRealDocument

interface RiderEditorActionHandlerUpdateTrait: RiderActionTrait {
  fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
    return (caret?.caretModel ?: editor.caretModel).allCarets.size <= 1 && editor.isRealDocument
  }
}
