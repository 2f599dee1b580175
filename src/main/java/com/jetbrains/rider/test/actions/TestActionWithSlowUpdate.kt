/*
 * Test action that updates through the backend helper. The id from TestRiderActions is the only
 * thing that tells it apart from the other two.
 */
package com.jetbrains.rider.test.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.actions.base.RiderBackendActionUpdatePresentationTrait

class TestActionWithSlowUpdate : RiderAnAction(TestRiderActions.TestActionWithSlowUpdate), RiderBackendActionUpdatePresentationTrait {
  override fun update(e: AnActionEvent) {
    backendAsyncUpdatePresentation(reSharperId, reSharperId, e)
  }
}
