/*
 * Takes the place of the IDE action registered under intelliJId: where the backend takes part in the
 * context the action goes there under reSharperId, elsewhere the IDE action it replaced runs.
 */
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

abstract class RiderActionOverride(override val reSharperId: String, val intelliJId: String, val helpTopic: String? = null) : AnAction(),
    IRiderActionOverride, RiderBackendActionExecuteTrait, RiderFrontendActionUpdateTrait, DumbAware {

    /** The IDE action registered under intelliJId when this one was created. */
    private val ideaAction: AnAction? = ActionManager.getInstance().getAction(intelliJId)?.takeIf { it !is IRiderActionOverride }

    override fun update(e: AnActionEvent) {
        if (frontendUpdate(reSharperId, e.dataContext)) e.presentation.isEnabled = true
        else if (ideaAction != null) ideaAction.update(e)
        else e.presentation.isEnabled = false
    }

    override fun actionPerformed(e: AnActionEvent) {
        if (frontendUpdate(reSharperId, e.dataContext)) backendActionPerformed(reSharperId, intelliJId, e.dataContext)
        else ideaAction?.actionPerformed(e)
    }
}
