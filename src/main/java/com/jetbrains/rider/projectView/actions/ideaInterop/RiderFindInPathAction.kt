package com.jetbrains.rider.projectView.actions.ideaInterop

import com.intellij.find.FindModel
import com.intellij.find.findInProject.FindInProjectManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.solutionExplorer.getSolutionExplorerNodes

/**
 * Find in path that takes its folder from the Solution Explorer: the one selected folder (or the
 * folder of the one selected file) when there is one, else the whole project.
 */
open class RiderFindInPathAction(private val replace: Boolean = false) : AnAction(), DumbAware {
    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = e.getData(CommonDataKeys.PROJECT) != null
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.getData(CommonDataKeys.PROJECT) ?: return
        val model = FindModel()
        model.isReplaceState = replace
        val folder = selectedFolder(e)
        model.isProjectScope = folder == null
        model.directoryName = folder?.path
        val manager = FindInProjectManager.getInstance(project)
        if (replace) manager.replaceInProject(e.dataContext, model) else manager.findInProject(e.dataContext, model)
    }

    private fun selectedFolder(e: AnActionEvent): VirtualFile? {
        val file = e.dataContext.getSolutionExplorerNodes().singleOrNull()?.getVirtualFile() ?: return null
        return if (file.isDirectory) file else file.parent
    }
}

class RiderReplaceInPathAction : RiderFindInPathAction(true)
