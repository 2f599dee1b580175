/*
 * Opens the internal flags UI as an action, allowing at most one open instance, and refreshes all
 * editors when show returns true.
 */
package com.jetbrains.rider.internal.flags

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.DumbAware

class ShowRiderInternalFlagsAction : AnAction(), DumbAware {

  private var myUi: RiderInternalFlagsUi? = null

  @Override
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = myUi == null
  }

  override fun actionPerformed(e: AnActionEvent) {
    myUi = object : RiderInternalFlagsUi() {
      override fun dispose() {
        // Clearing the field lets update enable the action again.
        myUi = null
      }
    }

    if (myUi!!.show()) {
      EditorFactory.getInstance().refreshAllEditors()
    }
  }
}
