package com.jetbrains.rider.projectView.actions.newFile

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerSelectInTarget

/** What follows the creation of a file in the Solution Explorer. */
abstract class RiderNewActionBase {
    companion object {
        /** Shows the new file in the Solution Explorer. */
        fun postProcess(project: Project, file: VirtualFile) {
            if (project.isDisposed || !file.isValid) return
            SolutionExplorerSelectInTarget.navigate(project, file, false)
        }
    }
}
