/*
 * Provides a project-view tree node backed by one VirtualFile, with subclasses deciding how child
 * nodes are built and which are kept. The node's identity is the file's URL, wrapped in
 * FileSystemNodeIdentity, so canRepresent accepts an identity, a VirtualFile or a PsiFile that
 * points at the same file. getChildren builds fresh child nodes from the file's VFS children on
 * every call, passing each through createNode and then filterNode. Sorting uses the node itself as
 * the sort key, which routes ordering through compareTo.
 */
package com.jetbrains.rider.projectView.fileSystem

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.FileStatus
import com.intellij.openapi.vcs.FileStatusManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.rider.projectView.nodes.calculateFileSystemIcon
import com.jetbrains.rider.projectView.solutionExplorer.compareVirtualFiles

abstract class FileSystemNodeBase(project: Project, private val virtualFile: VirtualFile)
    : ProjectViewNode<FileSystemNodeIdentity>(project, FileSystemNodeIdentity(virtualFile), ViewSettings.DEFAULT),
    Comparable<ProjectViewNode<*>> {

    override fun getVirtualFile(): VirtualFile = virtualFile

    override fun getName(): String = virtualFile.name

    /**
     * Both non-null assertions throw if the project is null or the status manager returns no
     * status.
     */
    override fun getFileStatus(): FileStatus = FileStatusManager.getInstance(project!!).getStatus(virtualFile)!!

    override fun getSortKey(): Comparable<*>? = this


    /**
     * File-system nodes are ordered by compareVirtualFiles, and any other node kind makes this
     * node compare as smaller, so it sorts first.
     */
    override fun compareTo(other: ProjectViewNode<*>): Int {
        return when (other) {
            is FileSystemNodeBase -> compareVirtualFiles(virtualFile, other.virtualFile)
            else -> -1
        }
    }


    override fun contains(file: VirtualFile): Boolean {
        // The ancestry check is non-strict, so a node also contains its own file.
        return VfsUtil.isAncestor(virtualFile, file, false)
    }

    override fun navigate(requestFocus: Boolean) {
        OpenFileDescriptor(myProject, virtualFile).navigate(requestFocus)
    }

    /**
     * Directories report that they cannot navigate, so navigate's OpenFileDescriptor is only
     * reached for plain files.
     */
    override fun canNavigate(): Boolean {
        return !virtualFile.isDirectory
    }

    override fun canNavigateToSource(): Boolean {
        return !virtualFile.isDirectory
    }

    override fun canRepresent(element: Any?): Boolean {
        if (element is FileSystemNodeIdentity) return FileSystemNodeIdentity(virtualFile) == element
        if (element is VirtualFile) return virtualFile == element
        if (element is PsiFile) return virtualFile == element.virtualFile
        return false
    }

    override fun update(presentation: PresentationData?) {
        // An invalid file, such as a deleted one, leaves the presentation as it was.
        if (!virtualFile.isValid) return
        presentation?.presentableText = name
        presentation?.setIcon(calculateFileSystemIcon(virtualFile, project!!))
    }

    @Suppress("UNCHECKED_CAST")
    override fun getChildren(): Collection<AbstractTreeNode<Any>> {
        // Nothing is cached, so each call rebuilds the whole child list.
        return VfsUtil.getChildren(virtualFile)
            .map { createNode(it) }
            .filter { filterNode(it) }
            .map { it as AbstractTreeNode<Any> }
            .toMutableList()
    }

    /**
     * By default every child is kept; subclasses override this to hide nodes.
     */
    protected open fun filterNode(node: FileSystemNodeBase): Boolean {
        return true
    }

    protected abstract fun createNode(virtualFile: VirtualFile): FileSystemNodeBase
}
