/*
 * Helpers shared by project view actions. They find the node an action applies to, propose a free
 * child file name, open created files and report failures. Most return null or do nothing when the
 * project model is not ready or the input does not fit.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.UIBundle
import com.jetbrains.rider.model.ProjectModelTaskResultContent
import com.jetbrains.rider.model.RdCreatedItemResult
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey
import com.jetbrains.rider.projectView.nodes.findProjectModelNode
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNode
import com.jetbrains.rider.projectView.nodes.getVirtualFileAsParent
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.project
import com.jetbrains.rider.util.reactive.hasTrueValue

internal fun Project.isProjectModelReady(): Boolean {
    return solution.solutionLifecycle.isProjectModelReady.hasTrueValue
}

// The other forms callers use: a property, a plain function, and the solution's own.
internal val Project.isProjectModelReady: Boolean @JvmName("isProjectModelReadyProperty") get() = isProjectModelReady()
@JvmName("isProjectModelReadyFor") internal fun isProjectModelReady(project: Project): Boolean = project.isProjectModelReady()
internal fun com.jetbrains.rider.model.Solution.isProjectModelReady(): Boolean = solutionLifecycle.isProjectModelReady.hasTrueValue

internal fun DataContext.getProjectModelNodeForAction(): ProjectModelNode? {
    val project = project ?: return null
    // No node is offered while the project model is still loading.
    if (!project.isProjectModelReady()) return null
    var selectedItem: ProjectModelNode? = getBackendProjectModelNode()
    if (selectedItem != null) return selectedItem

    // Used only when no backend node is selected: the IDE view must show exactly one directory,
    // which is then mapped to its node.
    val index = LangDataKeys.IDE_VIEW.getData(this) ?: return null
    val selectedItems = index.directories.singleOrNull() ?: return null
    return selectedItems.findProjectModelNode()
}


internal fun IProjectModelNode.suggestChildName(baseName: String, baseExtension: String): String {
    val parentFile = this.getVirtualFileAsParent()
    // Without a parent directory the fallback is "baseName.baseExtension", with no number.
    if (parentFile != null) {
        return parentFile.suggestChildName(baseName, baseExtension)
    }
    return "$baseName.$baseExtension"
}

internal fun VirtualFile.suggestChildName(baseName: String, baseExtension: String): String {
    val extension = if (baseExtension.isNotEmpty()) ".$baseExtension" else ""
    // Numbering starts at 1. With "Class" and "cs" the first try is "Class1.cs", then "Class2.cs",
    // and so on until no child of this directory has that name, ignoring case.
    var name = baseName + 1 + extension
    var num = 1
    while (this.children.any { it.name.equals(name, true) }) {
        name = baseName + (++num) + extension
    }
    return name
}

internal fun VirtualFile.openEditor(project: Project) {
    // Directories and files with no extension are not opened.
    if (this.isDirectory) return
    //Open file in editor
    val extension = this.extension
    if (extension != null && extension.isNotEmpty()) {
        val fileEditorManager = FileEditorManager.getInstance(project)
        fileEditorManager.openFile(this, true)
    }
}

internal fun ProjectModelTaskResultContent?.getCreatedItemNodeKey(): ProjectModelNodeKey? {
    val res = this as? RdCreatedItemResult ?: return null
    // Only positive ids produce a key; anything else, including a non-RdCreatedItemResult, gives
    // null.
    if (res.itemId > 0) {
        return ProjectModelNodeKey(res.itemId)
    }
    return null
}

/**
 * A file node yields its containing directory; a node with no file defers to the nearest ancestor
 * that has one.
 */
internal fun ProjectModelNode.getLocationForItems(): VirtualFile? {
    val currentFile = this.virtualFile
    if (currentFile != null)
        return if (currentFile.isDirectory) currentFile else currentFile.parent
    return parent?.getLocationForItems()
}

internal fun List<String>.reportActionProblems(actionDescription: String) {
    if (this.isEmpty()) return

    var ellipsis = false
    var list = this
    // At most ten problems are listed: with 14 entries, the first ten appear, followed by a line
    // with "...".
    if (this.size > 10) {
        ellipsis = true;
      list = this.subList(0, 10)
    }
    val message = "$actionDescription:\n" +
      "  " + StringUtil.join(list, ",\n  ") +
      if (ellipsis) {
        "\n  ..."
      } else "";

    // Tests get an exception instead of a modal dialog.
    if (application.isUnitTestMode)
         throw RuntimeException(message)

    Messages.showMessageDialog(message, UIBundle.message("error.dialog.title"), Messages.getErrorIcon())
}

// Plain forms of the helpers above, for the callers that pass the receiver as an argument.
@JvmName("projectModelNodeForActionOf") internal fun getProjectModelNodeForAction(context: DataContext) = context.getProjectModelNodeForAction()
@JvmName("suggestChildNameOf") internal fun suggestChildName(node: IProjectModelNode, baseName: String, baseExtension: String) = node.suggestChildName(baseName, baseExtension)
@JvmName("locationForItemsOf") internal fun getLocationForItems(node: ProjectModelNode) = node.getLocationForItems()
@JvmName("reportActionProblemsOf") internal fun reportActionProblems(problems: List<String>, actionDescription: String) = problems.reportActionProblems(actionDescription)
