/*
 * The traits that let an action, handler or group decide per data context whether the backend
 * takes part and send the action to it.
 */
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.actions.RiderActionsHost
import com.jetbrains.rider.model.ActionUpdateRequest
import com.jetbrains.rider.model.PresentationModel
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.framework.impl.startAndAdviseSuccess

interface RiderActionTrait {
    /** Whether the action may run in this context; true unless a trait narrows it. */
    fun update(d: DataContext?): Boolean = true
}

/** Sends the action to the backend of the context's project. */
interface RiderBackendActionExecuteTrait : RiderActionTrait {
    fun backendActionPerformed(reSharperId: String, intelliJId: String, dataContext: DataContext?) {
        val project = dataContext?.let { CommonDataKeys.PROJECT.getData(it) }
            ?: throw IllegalStateException("No project in the context of action '$reSharperId'")
        RiderActionsHost.getInstance(project).execute(reSharperId, intelliJId, dataContext)
    }
}

/** An action whose availability is asked from the backend. */
interface RiderBackendActionUpdateTrait : RiderActionTrait {
    fun backendUpdate(reSharperId: String, dataContext: DataContext?): Boolean =
        dataContext != null && CommonDataKeys.PROJECT.getData(dataContext) != null && update(dataContext)
}

/** An action whose presentation comes from the backend's answer to an update request. */
interface RiderBackendActionUpdatePresentationTrait : RiderFrontendActionUpdateTrait {
    fun backendAsyncUpdatePresentation(reSharperId: String, intelliJId: String, actionEvent: AnActionEvent) {
        val project = actionEvent.project ?: return
        val host = RiderActionsHost.getInstance(project)
        val request = ActionUpdateRequest(actionEvent.place, host.createDataContextModel(actionEvent.dataContext), reSharperId, intelliJId, application.isUnitTestMode)
        val presentation = actionEvent.presentation
        val place = actionEvent.place
        com.jetbrains.rider.services.BackendDispatcher.getInstance(project).findBackend(actionEvent.dataContext).actionsModel.update
            .startAndAdviseSuccess(request) { model ->
                presentation.isEnabled = model != null
                if (model != null) presentationUpdateCallback(presentation, model, place)
            }
    }

    fun presentationUpdateCallback(presentation: Presentation, backendPresentation: PresentationModel, place: String) {
        presentation.isVisible = true
    }
}

/** An IDE action that the backend takes over under its own id. */
interface IRiderActionOverride {
    val reSharperId: String
}
