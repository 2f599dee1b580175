/*
 * Defines an action, reachable by the id in actionId, that is always enabled and visible but does
 * nothing when performed.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class TurnOffF10WinShortcutAction : AnAction() {
  companion object {
    val actionId = "TurnOffF10WinShortcut"
  }
  override fun actionPerformed(e: AnActionEvent?) {
    // do nothing
  }

  override fun update(e: AnActionEvent) {
    e.presentation.apply { isEnabledAndVisible = true }
  }
}
