/*
 * Opens the IDE settings dialog for the project, with the page named "Unit Testing" selected.
 */
package com.jetbrains.rider.unitTesting.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

/** Opens the "Unit Testing" settings page. */
class RiderUnitTestShowSettingsAction(private val project: Project) : AnAction("Unit Testing Settings") {
    override fun actionPerformed(e: AnActionEvent?) {
        // The dialog is tied to the project given at construction, not to the event's.
        ShowSettingsUtil.getInstance().showSettingsDialog(project, "Unit Testing")
    }
}
