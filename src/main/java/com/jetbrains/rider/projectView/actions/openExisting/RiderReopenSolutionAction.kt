/*
 * Closes the current project and reopens its solution with a strategy that collects project model
 * changes. It then opens the resulting change log in an editor of the new project. Only the first
 * log path is acted on.
 */
package com.jetbrains.rider.projectView.actions.openExisting

import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.vfs.VfsUtil
import com.jetbrains.rider.model.RdOpenExistingSolutionAndCollectProjectModelChanges
import com.jetbrains.rider.projectView.getSolutionPath
import com.jetbrains.rider.projectView.actions.isProjectModelReady
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectOpenProcessor
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File

class RiderReopenSolutionAction : AnAction("Reopen Solution and Show Logs", "Reopen current solution and show project model logs from warm start", null), DumbAware {
    override fun update(e: AnActionEvent?) {
        // A null event or project, or a project whose model is not ready, leaves the action
        // disabled.
        e?.presentation?.isEnabled = e?.project?.isProjectModelReady() ?: false
    }
    override fun actionPerformed(e: AnActionEvent?) {

        val project = e?.project ?: return
        // The path must be read before closeAndDispose, because the project is disposed
        // afterwards.
        val solutionPath = project.getSolutionPath()
        ProjectUtil.closeAndDispose(project)

        val strategy = RdOpenExistingSolutionAndCollectProjectModelChanges(solutionPath, false)
        // A null result means the solution did not open, so no listener is attached.
        val newProject = RiderProjectOpenProcessor.doOpenSolution(null, false, strategy)

        if(newProject != null)
        {
            // Stop listening after the first change log path arrives
            val def = Lifetime.Eternal.createNestedDef()
            strategy.changesLogFile.advise(def.lifetime) { chgLogPath: String ->
                def.terminate()
                // An empty path means no log was produced, and nothing is opened.
                if(!chgLogPath.isEmpty()) {
                    // Passing true refreshes the file system view so a freshly written log can be
                    // found; an unresolved path is skipped.
                    var vFile = VfsUtil.findFileByIoFile(File(chgLogPath), true)
                    if ( vFile == null) return@advise
                    FileEditorManager.getInstance(newProject).openFile(vFile, true)
                }
            }
        }
    }
}
