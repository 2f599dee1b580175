/*
 * Wires unselect-word to the backend "ShrinkSelection" action, falling back to the given base
 * handler when the backend check fails.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rider.actions.base.RiderEditorActionHandler

class RiderUnselectWordAtCaretAction(editorActionHandler: EditorActionHandler) : RiderEditorActionHandler("ShrinkSelection", "EditorUnSelectWord", editorActionHandler)
