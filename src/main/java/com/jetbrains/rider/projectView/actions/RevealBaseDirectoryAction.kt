/*
 * Opens the system file manager at the base directory of the single selected project node. update
 * and actionPerformed both resolve that directory through findBaseDirectoryFile, and the action is
 * hidden when no directory is found.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.ide.actions.ShowFilePathAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.solutionExplorer.getSolutionExplorerNodes

import java.io.File

class RevealBaseDirectoryAction : DumbAwareAction("Reveal Base Directory") {
    override fun update(e: AnActionEvent) {
        val file = findBaseDirectoryFile(e)
        if (file == null) {
            e.presentation.setEnabledAndVisible(false)
            return
        }

        val name = file.name
        // The label names the directory, for example "Reveal 'App' in Finder" on macOS; other
        // systems use the platform file manager's name.
        e.presentation.text = when {
            SystemInfo.isMac -> "Reveal '$name' in Finder"
            else -> "Show '$name' in ${ShowFilePathAction.getFileManagerName()}"
        }

        e.presentation.setEnabledAndVisible(true)
    }

    override fun actionPerformed(e: AnActionEvent) {
        // The directory is resolved again here, and a null result does nothing.
        val file = findBaseDirectoryFile(e)
        if (file != null)
            ShowFilePathAction.openDirectory(VfsUtil.virtualToIoFile(file))
    }

    private fun findBaseDirectoryFile(event: AnActionEvent): VirtualFile? {
        val dataContext = event.dataContext

        // Each step returns null for a multi-node selection, a non-project descriptor or a missing
        // base directory; passing false means the VFS is not refreshed, so a directory unknown to
        // it yields null.
        val node = dataContext.getSolutionExplorerNodes()
                .singleOrNull()?.node as? ProjectModelNode ?: return null
        val descriptor = node.descriptor as? RdProjectDescriptor ?: return null
        val baseDirectory = descriptor.baseDirectory ?: return null
        return VfsUtil.findFileByIoFile(File(baseDirectory), false)
    }

}
