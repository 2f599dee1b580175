package com.jetbrains.rider.projectView.nodes

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.Icon

/** A folder icon for directories, else the icon of the file's type. */
fun calculateFileSystemIcon(file: VirtualFile, project: Project): Icon? =
    if (file.isDirectory) AllIcons.Nodes.Folder else FileTypeManager.getInstance().getFileTypeByFile(file).icon

/**
 * The icon of a project model item or file-system entry: folders of any kind show a folder, items with a file show
 * their file's icon (an expanded folder the same as a closed one), others show none.
 */
@Suppress("UNUSED_PARAMETER")
fun calculateIcon(node: IProjectModelNode, expanded: Boolean): Icon? {
    if (node is ProjectModelNode && (node.isSolutionFolder || node.isProjectFolder || node.isDependencyFolder)) return AllIcons.Nodes.Folder
    val file = node.virtualFile ?: return null
    return calculateFileSystemIcon(file, node.project)
}
