/*
 * An action that exists only on the backend: enabled when the backend takes part in the context,
 * and performed by sending it there.
 */
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

abstract class RiderAnAction(override val reSharperId: String) : AnAction(), IRiderActionOverride,
    RiderBackendActionExecuteTrait, RiderFrontendActionUpdateTrait {

    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = frontendUpdate(reSharperId, e.dataContext)
    }

    override fun actionPerformed(e: AnActionEvent) {
        backendActionPerformed(reSharperId, reSharperId, e.dataContext)
    }
}
