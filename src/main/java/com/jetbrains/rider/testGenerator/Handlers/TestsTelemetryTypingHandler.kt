/*
 * Lets one listener receive a telemetry record of the user's editor input. The init block
 * registers a global action listener with the ActionManager once per instance. It turns each typed
 * character, and each completed action, into an IInputAction and hands it to the handler currently
 * stored in localHandler. adviseInputActionOccurred installs that handler and clears it when the
 * given lifetime ends.
 */
package com.jetbrains.rider.testGenerator.Handlers

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.testGenerator.Actions.AnActionPerformedAction
import com.jetbrains.rider.testGenerator.Actions.FailedToLogAction
import com.jetbrains.rider.testGenerator.Actions.IInputAction
import com.jetbrains.rider.testGenerator.Actions.KeyTypedAction
import com.jetbrains.rider.util.lifetime.Lifetime

class TestsTelemetryTypingHandler : IEditorInputHandler {
  /**
   * Holds at most one handler; a second adviseInputActionOccurred call replaces the first.
   */
  private var localHandler: ((IInputAction) -> Unit)? = null

  override fun onEditorActivated(editor: Editor) {}

  init {
    val actionManager = ActionManager.getInstance()
    actionManager.addAnActionListener(object : AnActionListener.Adapter() {
      override fun beforeEditorTyping(c: Char, dataContext: DataContext?) {
        // The listener outlives the advised handler, so events without a handler are ignored
        localHandler?.invoke(KeyTypedAction(c))
      }

      override fun afterActionPerformed(action: AnAction?, dataContext: DataContext?, event: AnActionEvent?) {
        if (action != null) {
          // The action is logged by its registered id from the same ActionManager.
          localHandler?.invoke(AnActionPerformedAction(actionManager.getId(action)))
        }
        else {
          // A null action is still reported, as a FailedToLogAction carrying the event's text.
          localHandler?.invoke(FailedToLogAction("afterActionPerformed, action is null, $event"))
        }
      }
    })
  }

  override fun adviseInputActionOccurred(lifetime: Lifetime, handler: (IInputAction) -> Unit) {
    localHandler = handler
    // Once the lifetime ends the field is null unless a later handler replaced it, so later listener callbacks do nothing.
    lifetime.add { if (localHandler === handler) localHandler = null }
  }
}
