/*
 * Supplies the default, overridable policy a language's typing handler uses. It decides which
 * characters end completion, which must be handled synchronously by the backend, and which special
 * keys are synced.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable

open class RiderTypedHandler {
  companion object {
    val defaultCompletionTerminators = listOf('{', '}', '(', ')', '[', ']', '<', '>', '"', '\'', '/', '\\', ';', '\n', '\t', '=', ':', ' ', '.', ',')
    val defaultSyncTypingChars = listOf('{', '}', '(', ')', '[', ']', '<', '>', '"', '\'', '/', '\\', ';', '\n', '\t', '=')
  }

  /**
   * Any character that is neither a letter nor a digit also counts, so '+' is a terminator even
   * though it is not listed, while 'a' and '5' are not.
   */
  open fun isCompletionTerminator(editor: Editor, typedChar: Char): Boolean {
    return defaultCompletionTerminators.contains(typedChar) ||
           !typedChar.isLetter() && !typedChar.isDigit()
  }

  private val editorSettings by lazy { EditorSettingsExternalizable.getInstance() }

  /**
   * Returns true if all typing must be handled on backend/model side.
   */
  open fun isWritableTypingAssist(editor: Editor, typedChar: Char): Boolean {
    // Because && binds tighter than ||, this is true when virtual space is on, there is no
    // selection and the caret is past the line end. It is also true for any listed sync character.
    // For example, '.' is true only in the first case.
    return  editorSettings.isVirtualSpace && !editor.selectionModel.hasSelection() && EditorModificationUtil.calcAfterLineEnd(editor) > 0 ||
            defaultSyncTypingChars.contains(typedChar)
  }

  /**
   * All four default to true. RiderTabAction reads getSyncTab to decide whether Tab may go to the
   * backend.
   */
  open fun getSyncBackspace(): Boolean = true
  val syncBackspace: Boolean @JvmName("syncBackspaceValue") get() = getSyncBackspace()
  val syncEnter: Boolean @JvmName("syncEnterValue") get() = getSyncEnter()
  val syncDelete: Boolean @JvmName("syncDeleteValue") get() = getSyncDelete()
  open fun getSyncEnter(): Boolean = true
  open fun getSyncTab(): Boolean = true
  open fun getSyncDelete(): Boolean = true

}
