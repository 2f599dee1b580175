/*
 * Provides the menu action that opens the project template dialog to create a new solution, and
 * gives itself a dedicated icon and longer text only when shown on the welcome screen.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialog

class NewSolutionAction : AnAction("New...", "Create new solution", null), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        ProjectTemplateDialog.show(e.project)
    }

    override fun update(e: AnActionEvent) {
        // Everywhere else the action keeps the constructor's "New..." text and has no icon.
        if (e.place == ActionPlaces.WELCOME_SCREEN) {
            e.presentation.icon = AllIcons.Welcome.CreateNewProject
            e.presentation.text = "New Solution..."
        }
    }
}
