/*
 * Test action that updates its presentation through the backend. It differs from its siblings only
 * in the id it passes to RiderAnAction.
 */
package com.jetbrains.rider.test.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.actions.base.RiderBackendActionUpdatePresentationTrait

class TestActionWithMainThreadUpdate : RiderAnAction(TestRiderActions.TestActionWithMainThreadUpdate), RiderBackendActionUpdatePresentationTrait {
  override fun update(e: AnActionEvent) {
    backendAsyncUpdatePresentation(reSharperId, reSharperId, e)
  }
}
