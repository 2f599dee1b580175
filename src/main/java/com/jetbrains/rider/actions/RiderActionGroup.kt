package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ForceUpdateAllChildrenActionGroup

open class RiderActionGroup(val reSharperActionGroupId: String, popup : Boolean) : DefaultActionGroup("", popup), ForceUpdateAllChildrenActionGroup {
    private var isInitialized : Boolean = false
    override fun update(e: AnActionEvent) {
        val project = e.project
        if (project != null && !isInitialized) {
            val host = project.getComponent(RiderActionsHost::class.java)
                ?: throw IllegalStateException("Component ${RiderActionsHost::class.java} not found in container $project")
            val group = host.getRiderActionGroup(reSharperActionGroupId)
            // A null or non-group result leaves isInitialized false, so the next update tries the
            // lookup again.
            if (group is ActionGroup) {
                isInitialized = true
                this.addAll(group)
            }
        }
    }
}
