package com.jetbrains.rider.unitTesting.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.actions.base.RiderBackendActionUpdatePresentationTrait
import com.jetbrains.rider.actions.isRiderUnitTestToolWindow
import com.jetbrains.rider.model.PresentationModel
import com.jetbrains.rider.util.idea.application

abstract class RiderUnitTestAnActionBase(reSharperId: String) : RiderAnAction(reSharperId), RiderBackendActionUpdatePresentationTrait {
    override fun update(e: AnActionEvent) {
        val dataContext = e.dataContext

        // When the frontend check fails, the action is disabled without contacting the backend.
        if (!frontendUpdate(reSharperId, dataContext)) {
            e.presentation.isEnabled = false
            return
        }

        // Under unit-test mode the backend round trip is skipped.
        if (application.isUnitTestMode) {
            e.presentation.isEnabled = true
            return
        }

        backendAsyncUpdatePresentation(reSharperId, reSharperId, e)
    }

    /**
     * Passes for events from the unit test tool window or under unit-test mode, so the inherited
     * check decides only elsewhere.
     */
    override fun frontendUpdate(actionId: String, dataContext: DataContext?) =
        isRiderUnitTestToolWindow(dataContext) || application.isUnitTestMode || super<RiderAnAction>.frontendUpdate(actionId, dataContext)

    override fun presentationUpdateCallback(
        presentation: Presentation,
        backendPresentation: PresentationModel,
        place: String
    ) {
        super.presentationUpdateCallback(presentation, backendPresentation, place)
    }

    override fun backendAsyncUpdatePresentation(reSharperId: String, intelliJId: String, actionEvent: AnActionEvent) {
        super.backendAsyncUpdatePresentation(reSharperId, intelliJId, actionEvent)
    }
}
