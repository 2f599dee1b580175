/*
 * Hears the user's input in editors and hands each input action to the handler advised for a lifetime.
 */
package com.jetbrains.rider.testGenerator.Handlers

import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.testGenerator.Actions.IInputAction
import com.jetbrains.rider.util.lifetime.Lifetime

interface IEditorInputHandler {
  fun onEditorActivated(editor: Editor)
  fun adviseInputActionOccurred(lifetime: Lifetime, handler: (IInputAction) -> Unit)
}
