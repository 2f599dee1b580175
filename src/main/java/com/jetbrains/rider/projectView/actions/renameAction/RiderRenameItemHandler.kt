/*
 * Takes part in rename only when exactly one valid project model node other than the solution is
 * selected. The interactive path asks for the new name in an input dialog, checked by a validator
 * when the node has a file; the public execute takes the name as given. Both paths save the node's
 * document, send one rename command to the backend synchronously and process the task's result.
 */
package com.jetbrains.rider.projectView.actions.renameAction

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.refactoring.rename.RenameHandler
import com.jetbrains.rider.model.RdRenameItemData
import com.jetbrains.rider.model.RdRenameItemsCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.actions.newFile.RiderInputValidator
import com.jetbrains.rider.projectView.actions.saveDocument
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.syncFromBackend

/** Renames the one project model item selected in the Solution Explorer through the backend. */
class RiderRenameItemHandler : RenameHandler {
    private fun item(dataContext: DataContext): ProjectModelNode? =
        dataContext.getBackendProjectModelNodes().singleOrNull()?.takeIf { !it.isSolution && it.isValid() }

    override fun isAvailableOnDataContext(dataContext: DataContext): Boolean = item(dataContext) != null

    /**
     * The handler claims the rename whenever its item is available.
     */
    override fun isRenaming(dataContext: DataContext): Boolean = isAvailableOnDataContext(dataContext)

    /**
     * The editor, file and elements are ignored; only the data context decides which item is
     * renamed.
     */
    override fun invoke(project: Project, editor: Editor?, file: PsiFile?, dataContext: DataContext) = invoke(dataContext)

    override fun invoke(project: Project, elements: Array<out PsiElement>?, dataContext: DataContext) = invoke(dataContext)

    private fun invoke(dataContext: DataContext) {
        val node = item(dataContext) ?: return
        // A node without a virtual file gets no validator, so the dialog accepts whatever name is
        // typed.
        val validator = node.virtualFile?.let { RiderInputValidator(it) }
        // Cancelling the dialog gives null, and then nothing is renamed.
        val name = Messages.showInputDialog(node.project, "Rename '${node.name}' to:", "Rename", null, node.name, validator) ?: return
        execute(node, name)
    }

    /** Renames the selected item to [newName] without asking. */
    fun execute(dataContext: DataContext, newName: String) {
        // Does nothing when the context has no single renameable item.
        execute(item(dataContext) ?: return, newName)
    }

    private fun execute(node: ProjectModelNode, newName: String) {
        // Saved first, so the renamed file (or a folder's files) carries its unsaved edits.
        saveDocument(node)
        // The command takes a list, but here it holds just this one item.
        val command = RdRenameItemsCommand(listOf(RdRenameItemData(node.id, newName)))
        node.project.solution.projectModelTasks.rename.syncFromBackend(command, node.project).processTaskResult()
    }
}
