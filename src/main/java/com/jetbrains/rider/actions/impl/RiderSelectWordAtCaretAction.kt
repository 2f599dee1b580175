/*
 * Extends the selection through the backend "ExtendSelection" action unless the triggering event
 * is a mouse event, in which case the base handler selects the word.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rider.actions.base.RiderEditorActionHandler

import java.awt.event.MouseEvent

class RiderSelectWordAtCaretAction(editorActionHandler: EditorActionHandler) : RiderEditorActionHandler("ExtendSelection", "EditorSelectWord", editorActionHandler) {
  override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
    // A mouse event returns false before the inherited caret and call-strategy checks run, which
    // sends execution to the base handler.
    val currentEvent = IdeEventQueue.getInstance().trueCurrentEvent
    if (currentEvent is MouseEvent) return false
    return super.backendIsEnabledForCaret(editor, caret, dataContext)
  }
}
