/*
 * Supplies the project-model view provider whose pane id ties it to the Solution Explorer view
 * pane.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.ProjectModelViewProviderBase

class SolutionExplorerView(project: Project) : ProjectModelViewProviderBase(project) {
    override fun getProjectViewPaneId(): String = SolutionExplorerViewPane.ID
}
