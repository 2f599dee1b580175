/*
 * Adds an IDE action that builds the one project picked in the project model view. update enables
 * it only when the data context holds a project model node. actionPerformed sends that node's file
 * path to the project's BuildHost.
 */
package com.jetbrains.rider.build.actions

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.BuildParameters
import com.jetbrains.rider.model.BuildTarget
import com.jetbrains.rider.projectView.RiderProjectDataRule

class BuildCurrentProject : AnAction("Build Current Project"), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        val node = e.dataContext.getData(RiderProjectDataRule.RD_PROJECT_MODEL_NODE) ?: return
        val project = e.project ?: return
        val buildHost = project.getComponent(BuildHost::class.java)
                ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
        // Nodes without a backing file are skipped silently, as are events that lack a node or a
        // project.
        val projectPath = (node.virtualFile ?: return).path
        if (buildHost.requestBuild(BuildParameters(BuildTarget(), listOf(projectPath), false), { })) {
        }
        else {
            // A false result from requestBuild is shown as a warning that another build is already
            // running, and the completion callback is ignored.
            Notification("Build", "Another build is already in progress", "Another build is already in progress", NotificationType.WARNING).notify(project)
        }
    }

    override fun update(e: AnActionEvent) {
        val node = e.dataContext.getData(RiderProjectDataRule.RD_PROJECT_MODEL_NODE)
        e.presentation.isEnabled = node != null
    }
}
