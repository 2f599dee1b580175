/*
 * Sends backend actions of a project: each request carries the data constants of its context and
 * goes to the backend that owns the context; action groups the backend transferred are offered
 * by id.
 */
package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.ActionDescriptionActionGroup
import com.jetbrains.rider.model.ActionExecuteRequest
import com.jetbrains.rider.model.ClipboardTextConstant
import com.jetbrains.rider.model.DataContextModel
import com.jetbrains.rider.model.RdDataConstant
import com.jetbrains.rider.model.TextControlConstant
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.adviseNotNull

class RiderActionsHost(project: Project, private val backendDispatcher: BackendDispatcher) : LifetimedProjectComponent(project) {
    companion object {
        private val logger = Logger.getInstance(RiderActionsHost::class.java)

        fun getInstance(project: Project): RiderActionsHost =
            project.getComponent(RiderActionsHost::class.java)
                ?: throw IllegalStateException("Component ${RiderActionsHost::class.java} not found in container $project")
    }

    /** The group the backend transferred under this id, or null when it sent none. */
    fun getRiderActionGroup(reSharperActionGroupId: String): AnAction? {
        val model = backendDispatcher.defaultBackend.actionsModel.transferredActionGroups[reSharperActionGroupId]
        return if (model is ActionDescriptionActionGroup) DefaultActionGroup(reSharperActionGroupId, true) else null
    }

    /** The constants that describe the context to the backend: its editor, clipboard and what the providers add. */
    fun createDataContextModel(dataContext: DataContext?): DataContextModel {
        val constants = ArrayList<RdDataConstant>()
        if (dataContext != null && CommonDataKeys.EDITOR.getData(dataContext) != null) constants.add(TextControlConstant())
        constants.add(ClipboardTextConstant())
        for (provider in RiderDataConstantProvider.EP_NAME.extensions) constants.addAll(provider.GetDataConstants(dataContext))
        return DataContextModel(constants)
    }

    /** Puts the request on the backend's execute property; the request is cleared once the backend sets its result. */
    fun execute(reSharperId: String, intelliJId: String, dataContext: DataContext?): ActionExecuteRequest {
        val actionsModel = backendDispatcher.findBackend(dataContext).actionsModel
        val request = ActionExecuteRequest(createDataContextModel(dataContext), reSharperId, intelliJId)
        logger.info("Sending action '$reSharperId' ('$intelliJId') to the backend")
        actionsModel.execute.set(request)
        request.result.adviseNotNull(componentLifetime) { result ->
            logger.info("Backend executed '$reSharperId': $result")
            if (actionsModel.execute.value == request) actionsModel.execute.set(null)
        }
        return request
    }
}
