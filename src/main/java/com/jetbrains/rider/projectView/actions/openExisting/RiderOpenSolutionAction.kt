package com.jetbrains.rider.projectView.actions.openExisting

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.projectImport.ProjectOpenProcessor
import com.jetbrains.rider.ideaInterop.fileTypes.sln.SolutionFileType

/** Asks for a solution file and opens it (in place of the current solution). */
class RiderOpenSolutionAction : AnAction("Open Solution..."), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        val descriptor = FileChooserDescriptor(true, false, false, false, false, false)
            .withTitle("Open Solution")
            .withFileFilter { it != null && SolutionFileType.isSolutionFile(it) }
        FileChooser.chooseFile(descriptor, e.project, null) { file ->
            val provider = ProjectOpenProcessor.getImportProvider(file) ?: return@chooseFile
            doOpenSolution(provider, file, e.project)
        }
    }

    companion object {
        /** Opens [file] through its open processor; the solution open in [projectToClose] is closed first. */
        fun doOpenSolution(provider: ProjectOpenProcessor, file: VirtualFile, projectToClose: Project? = null): Project? =
            provider.doOpenProject(file, projectToClose, false)
    }
}
