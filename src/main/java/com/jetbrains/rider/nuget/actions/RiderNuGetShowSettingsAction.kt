/*
 * Shows the NuGet settings of the project's solution: the sources panel of the NuGet tool window,
 * with its config files and feeds.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory

class RiderNuGetShowSettingsAction(val project: Project) : AnAction("NuGet Settings") {
    override fun actionPerformed(e: AnActionEvent?) {
        RiderNuGetToolWindowFactory.showToolWindow(project) {
            RiderNuGetHost.getInstance(project).facade.selectPanel.fire(1)
        }
    }
}
