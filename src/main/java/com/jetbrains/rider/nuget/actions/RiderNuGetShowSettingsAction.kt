/*
 * Opens the settings dialog of the project on its NuGet page.
 */
package com.jetbrains.rider.nuget.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

class RiderNuGetShowSettingsAction(val project: Project) : AnAction("NuGet Settings") {
    override fun actionPerformed(e: AnActionEvent?) {
        ShowSettingsUtil.getInstance().showSettingsDialog(project, "NuGet")
    }
}
