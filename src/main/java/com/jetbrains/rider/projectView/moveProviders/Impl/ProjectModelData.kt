/*
 * Holds solution nodes placed in the copy, move or link buffer and pastes them at a node the user
 * picks. execute first climbs from the picked node to a destination that can hold items, then
 * sends nodes from the destination's project to the backend as one copy or move command, while
 * nodes from other projects are copied as files and, for a move, removed from their source
 * project. Keys of the created items drive selection in the view; when there are none, the copied
 * files are post-processed instead. isApplicableFor caches its answer for each node, action and
 * order, and description summarizes the buffered kinds.
 */
package com.jetbrains.rider.projectView.moveProviders.Impl

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RdAssemblyReferenceDescriptor
import com.jetbrains.rider.model.RdCommandRelativeTo
import com.jetbrains.rider.model.RdCommandRelativeToAfter
import com.jetbrains.rider.model.RdCommandRelativeToBefore
import com.jetbrains.rider.model.RdCopyItemData
import com.jetbrains.rider.model.RdCopyItemsCommand
import com.jetbrains.rider.model.RdMoveItemData
import com.jetbrains.rider.model.RdMoveItemsCommand
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectReferenceDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor
import com.jetbrains.rider.model.RemoveCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.actions.addExisting.AddExistingFileAction
import com.jetbrains.rider.projectView.actions.newFile.RiderInputValidator
import com.jetbrains.rider.projectView.actions.getCreatedItemNodeKey
import com.jetbrains.rider.projectView.actions.openEditor
import com.jetbrains.rider.projectView.actions.saveDocument
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectViewSelectInGroupTarget
import com.jetbrains.rider.projectView.moveProviders.extensions.MoveProviderExtension
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isReference
import com.jetbrains.rider.projectView.nodes.isReferenceFolder
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNodeKey
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerSelectInTarget
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.util.idea.syncFromBackend

/**
 * nodes are the buffered items; target is kept as given and is not read by the methods below.
 */
class ProjectModelData(val nodes: Collection<ProjectModelNode>, val target: BufferedActionTarget) : IBufferedActionData {

    companion object {
        /**
         * Shared by every instance. When it is non-null, it replaces the rename dialog for
         * in-place duplicates. Nothing here resets it.
         */
        var predefinedCopyCustomName: String? = null
    }

    /**
     * True when any buffered node produces the same key as the given one.
     */
    override fun contains(key: ISolutionExplorerNodeKey): Boolean {
        return nodes.any { ISolutionExplorerNodeKey.createKey(it) == key }
    }

    override fun execute(node: IProjectModelNode, action: BufferedActionType, orderType: ActionOrderType) {
        var actualNode = node as ProjectModelNode

        // None is treated like After, so the backend places new items after the picked node.
        val relativeTo: RdCommandRelativeTo = when (orderType) {
            ActionOrderType.Before -> RdCommandRelativeToBefore(actualNode.id)
            ActionOrderType.After -> RdCommandRelativeToAfter(actualNode.id)
            ActionOrderType.None -> RdCommandRelativeToAfter(actualNode.id)
        }

        // Before and After insert beside the node, so the destination is its parent. The non-null
        // assertion throws for a node without a parent.
        if (orderType != ActionOrderType.None) {
            actualNode = actualNode.parent!!
        }
        // Files cannot hold items, so climb until a non-file is reached, which also covers files
        // nested under files.
        while (actualNode.isProjectFile){
            actualNode = actualNode.parent!!
        }

        if (actualNode.isReference || actualNode.isReferenceFolder) {
            // selected node is a reference, use its containing project as the destination
            actualNode = actualNode.containingProject()!!
        }

        // Pasting a buffered folder onto itself would put it inside itself, so its parent becomes
        // the destination.
        if (actualNode.isProjectFolder) {
            // if the selected node is in buffer just go up
            if (nodes.contains(actualNode))
                actualNode = actualNode.parent!!
        }

        // Keys of created items; nulls are filtered out before navigation.
        val keys = mutableSetOf<ProjectModelNodeKey?>()
        val filesToOpen = mutableSetOf<VirtualFile>()
        val actualId = actualNode.id
        val actualProject = actualNode.project
        when (action) {
            BufferedActionType.Copy -> {
                val rdCopyItemDatas = arrayListOf<RdCopyItemData>()
                nodes.forEach {
                    // Saved first, so the copy (or a folder's copied files) carries the unsaved edits.
                    saveDocument(it)
                    var customName: String? = null
                    // Only a node whose parent is already the destination in the same project, a
                    // duplicate in place, gets a custom name; the others keep null.
                    it.virtualFile?.let {virtualFile ->
                        if (it.parent?.id == actualId && actualProject == it.project) {
                            if (predefinedCopyCustomName == null) {
                                val inputValidator = RiderInputValidator(virtualFile)
                                val ext = virtualFile.extension
                                // For example, report.txt suggests "report - Copy.txt", and
                                // Makefile suggests "Makefile - Copy".
                                val initialName = StringBuilder()
                                        .append(virtualFile.nameWithoutExtension)
                                        .append(" - Copy")
                                if (!ext.isNullOrEmpty())
                                    initialName.append(".")
                                        .append(ext)
                                // Cancelling yields null, and the return leaves execute entirely
                                // because forEach is inline: nothing is copied, not even items
                                // gathered earlier, and nothing is navigated.
                                customName = Messages.showInputDialog(actualProject, "Enter a name for a new copy:", "Duplicate ${it.name}", null, initialName.toString(), inputValidator)
                                        ?: return
                                // If the user dropped the extension, it is added back, so "notes"
                                // with ext txt becomes "notes.txt".
                                if (!ext.isNullOrEmpty() && !customName!!.endsWith(".$ext")) {
                                    customName += ".$ext"
                                }
                            } else {
                                customName = predefinedCopyCustomName
                            }
                        }
                    }
                    // Same-project items are batched into one backend command. Items from another
                    // project are copied as files, and a node without a virtual file is skipped.
                    if (actualProject == it.project) {
                        val data = RdCopyItemData(it.id, customName)
                        rdCopyItemDatas.add(data)
                    } else {
                        it.virtualFile?.let { virtualFile ->
                            filesToOpen.addAll(VirtualFilesData.copyVirtualFilesTo(arrayOf(virtualFile), actualNode))
                        }
                    }
                }

                if (rdCopyItemDatas.any()) {
                    val solution = actualProject.solution
                    // The call blocks until the backend answers. Only one created key is taken
                    // from the result, however many items were copied.
                    val taskResult = solution.projectModelTasks.copy.syncFromBackend(RdCopyItemsCommand(rdCopyItemDatas, actualId, relativeTo), actualProject)
                    keys.add(processTaskResult(taskResult).getCreatedItemNodeKey())
                }
            }

            BufferedActionType.Move -> {
                val itemsToMove = arrayListOf<RdMoveItemData>()
                nodes.forEach {
                    // Saved first, so the moved file (or a folder's files) carries its unsaved edits.
                    saveDocument(it)
                    if (actualProject == it.project){
                        itemsToMove.add(RdMoveItemData(it.id))
                    } else {
                        // A move across projects copies the file to the destination, then removes
                        // the original through a remove command in its own project, one blocking
                        // call per item.
                        it.virtualFile?.let { virtualFile ->
                            filesToOpen.addAll(VirtualFilesData.copyVirtualFilesTo(arrayOf(virtualFile), actualNode))
                            val solution = it.project.solution
                            val taskResult = solution.projectModelTasks.remove.syncFromBackend(RemoveCommand(it.id), it.project)
                            processTaskResult(taskResult)
                        }
                    }
                }
                if (itemsToMove.any()) {
                    val solution = actualProject.solution
                    val taskResult = solution.projectModelTasks.move.syncFromBackend(RdMoveItemsCommand(itemsToMove, actualId, relativeTo), actualProject)
                    keys.add(processTaskResult(taskResult).getCreatedItemNodeKey())
                }
            }
            // Link adds each buffered file's path as an existing item at the destination. Nodes
            // without a path are skipped.
            BufferedActionType.Link -> {
                nodes.forEach {
                    it.virtualFile?.path?.let{
                        keys.add(AddExistingFileAction.execute(actualNode, it, relativeTo))
                    }
                }
            }
            else -> {}
        }

        // A move selects the result without opening an editor; copy and link open one.
        val openNavigatedEditor = action != BufferedActionType.Move
        // Opening the copied files is the fallback and runs only when no key was navigated to.
        if (!navigateToKeys(actualProject, keys.filterNotNull().toTypedArray(), openNavigatedEditor)) {
            VirtualFilesData.postProcess(actualProject, filesToOpen.toTypedArray(), openNavigatedEditor)
        }
    }

    // Selects the first key in the project view; returns false when there is nothing to select
    private fun navigateToKeys(project: Project, keys: Array<ProjectModelNodeKey>, openEditor: Boolean): Boolean {
        if (keys.isEmpty()) {
            return false
        }
        // The editor opens only when exactly one item was created. A missing ProjectModelViewHost
        // component throws.
        if (openEditor && keys.size == 1) {
            val id = keys.single().id
            val host = project.getComponent(ProjectModelViewHost::class.java)
                    ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
            host.getItemById(id)?.virtualFile?.openEditor(project)
        }
        val key = keys.first()
        // Solution Explorer can select by key. Other panes need the item's file, and if no file is
        // found nothing is selected, though true is still returned.
        if (ProjectView.getInstance(project).currentProjectViewPane is SolutionExplorerViewPane) {
            SolutionExplorerSelectInTarget.navigate(project, key, false)
        } else {
            val host = project.getComponent(ProjectModelViewHost::class.java)
                    ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
            val file = host.getItemById(key.id)?.virtualFile
            if (file != null) {
                RiderProjectViewSelectInGroupTarget.navigate(project, file, false)
            }
        }
        return true
    }

    /**
     * Entries are never removed, so each answer stays fixed for the life of this instance. Keys
     * depend on the node's equals and hashCode.
     */
    private val isApplicableForCache = HashMap<Triple<IProjectModelNode, BufferedActionType, ActionOrderType>, Boolean>()
    override fun isApplicableFor(node: IProjectModelNode, action: BufferedActionType, orderType: ActionOrderType): Boolean {
        val key = Triple(node, action, orderType)
        return isApplicableForCache.getOrPut(key) {
            isApplicableForImpl(node, action, orderType)
        }
    }

    /**
     * Every MoveProviderExtension must allow the paste; only then does the visitor decide, using
     * this data and the action.
     */
    private fun isApplicableForImpl(node: IProjectModelNode, action: BufferedActionType, orderType: ActionOrderType): Boolean {
        val extensions = MoveProviderExtension.EP_NAME.getExtensions(node.project)
        if(extensions.all { it.allowPaste(nodes, node, orderType) }) {
            return node.visit(IsApplicableForImplVisitor(this, action))
        }
        return false
    }

    override val description: String
        get() {
            // Counts nodes per kind, and descriptors not listed count as folders. For example, two
            // files and one project give "2 files, 1 project", in HashMap iteration order.
            val countByKind: MutableMap<String, Int> = HashMap()
            val addCount: (Int, Int) -> Int = { old, added -> old + added }
            nodes.forEach { item ->
                val desc: String
                desc = when (item.descriptor) {
                    is RdSolutionFolderDescriptor -> "folder"
                    is RdProjectDescriptor -> "project"
                    is RdProjectFolderDescriptor -> "folder"
                    is RdProjectFileDescriptor -> "file"
                    is RdUnloadProjectDescriptor -> "project"
                    is RdProjectReferenceDescriptor -> "reference"
                    is RdAssemblyReferenceDescriptor -> "reference"
                    is RdUnresolvedReferenceDescriptor -> "reference"
                    else -> "folder"
                }
                countByKind.merge(desc, 1, addCount)
            }
            val stringBuilder = StringBuilder()
            countByKind.forEach { kind, count -> stringBuilder.append(count).append(" ").append(kind).append(if (count > 1) "s" else "").append(", ") }
            var result = stringBuilder.toString()
            // Strips the trailing ", " left after the last entry. With no nodes, the result is an
            // empty string.
            result = result.trimEnd(' ', ',')
            return result
        }
}
