/*
 * Wires the code-block-start editor action to the backend "GotoContainingDeclaration" action,
 * falling back to the given handler.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rider.actions.base.RiderEditorActionHandler

class RiderEditorCodeBlockAction(editorActionHandler: EditorActionHandler)
  : RiderEditorActionHandler("GotoContainingDeclaration", "EditorCodeBlockStart", editorActionHandler)
