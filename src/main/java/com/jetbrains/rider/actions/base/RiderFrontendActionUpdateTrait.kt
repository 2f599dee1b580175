/*
 * Reports whether the call strategy for an action id involves the backend; with a null data
 * context it always answers false.
 */
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.actions.RiderActionsSupport

interface RiderFrontendActionUpdateTrait : RiderActionTrait {
  fun frontendUpdate(actionId: String, dataContext: DataContext?): Boolean {
    return if (dataContext != null) RiderActionsSupport.getCallStrategy(dataContext, actionId).isBackendInvolved() else false
  }
}
