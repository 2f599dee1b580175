/*
 * Test action whose update asks the backend, through the presentation trait, to update the
 * presentation asynchronously.
 */
package com.jetbrains.rider.test.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.actions.base.RiderBackendActionUpdatePresentationTrait

class TestActionWithFastUpdate : RiderAnAction(TestRiderActions.TestActionWithFastUpdate), RiderBackendActionUpdatePresentationTrait {
  override fun update(e: AnActionEvent) {
    backendAsyncUpdatePresentation(reSharperId, reSharperId, e)
  }
}
