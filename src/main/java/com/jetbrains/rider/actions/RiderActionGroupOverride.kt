/*
 * Swaps an action group's children between its own initial actions and a group fetched by name
 * from the project's RiderActionsHost. Each update picks the direction from frontendUpdate: a true
 * result with a project installs the fetched group, and anything else restores the saved actions.
 * The two private helpers share the saved array and a flag that records which set is installed, so
 * a swap runs only when the set actually changes.
 */
package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ForceUpdateAllChildrenActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.rider.actions.base.RiderFrontendActionUpdateTrait

abstract class RiderActionGroupOverride(val riderActionGroupName: String, shortName: String, popup: Boolean) : DefaultActionGroup(shortName, popup), RiderFrontendActionUpdateTrait, ForceUpdateAllChildrenActionGroup, DumbAware {
    /**
     * Holds the children captured before the first swap; while it is empty, neither swap runs.
     */
    private var ideaActions : Array<AnAction> = emptyArray()
    private var isUsingIdeaActions = true

    private fun restoreIdeaActions() {
        if (!isUsingIdeaActions && ideaActions.isNotEmpty()) {
            removeAll()
            addAll(*ideaActions)
            isUsingIdeaActions = true
        }
    }

    private fun syncWithRiderActionGroup(project: Project){
        // save initial IDEA menu actions list
        if (ideaActions.isEmpty())
            ideaActions = getChildren(null)

        val host = project.getComponent(RiderActionsHost::class.java)
            ?: throw IllegalStateException("Component ${RiderActionsHost::class.java} not found in container $project")
        val rdActionGroup = host.getRiderActionGroup(riderActionGroupName)
        // Any non-null result from the host is cast to ActionGroup.
        if (rdActionGroup != null && isUsingIdeaActions && ideaActions.isNotEmpty()) {
            removeAll()
            addAll(rdActionGroup as ActionGroup)
            isUsingIdeaActions = false
        }
    }

    override fun update(e: AnActionEvent) {
        val project = e.project

        // Children are replaced below, so update must run on the dispatch thread.
        ApplicationManager.getApplication().assertIsDispatchThread()

        // A null project also falls through to restoring the saved actions.
        if (frontendUpdate(riderActionGroupName, e.dataContext) && project!= null) {
            syncWithRiderActionGroup(project)
        }
        else
        {
          restoreIdeaActions()
        }
    }
}
