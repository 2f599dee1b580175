/*
 * Shared base for solution explorer tree nodes, built on the platform project view node and keyed
 * by an ISolutionExplorerNodeKey. Navigation, file status and element matching all go through
 * getVirtualFile, which subclasses supply. Ordering goes through compareSolutionExplorerNodes
 * because each node acts as its own sort key. The settings control diagnostic logging.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Queryable
import com.intellij.openapi.vcs.FileStatus
import com.intellij.openapi.vcs.FileStatusManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.StatePreservingNavigatable
import com.intellij.psi.PsiFile

abstract class SolutionExplorerNodeBase(project: Project,
                                        override val key: ISolutionExplorerNodeKey,
                                        private val settings: SolutionExplorerSettings)
  : ProjectViewNode<ISolutionExplorerNodeKey>(project, key, settings),
  Comparable<ISolutionExplorerNode>,
  StatePreservingNavigatable,
  ISolutionExplorerNode {

  /**
   * Null when the platform parent is missing or is not a solution explorer node; explorerChildren
   * likewise drops children of other types.
   */
  override val explorerParent: ISolutionExplorerNode?
    get() = parent as? ISolutionExplorerNode

  override val explorerChildren: Array<ISolutionExplorerNode>
    get() = children.filterIsInstance<ISolutionExplorerNode>().toTypedArray()

  override fun expandOnDoubleClick() = !alwaysOpenNodeInsteadOfExpand(this)

  companion object {
    val logger: Logger = Logger.getInstance(ISolutionExplorerNode::class.java)
  }

  override fun compareTo(other: ISolutionExplorerNode): Int {
    return compareSolutionExplorerNodes(this, other)
  }

  /**
   * Returning the node itself makes the tree sort through compareTo.
   */
  override fun getSortKey(): Comparable<ISolutionExplorerNode>? {
    return this
  }

  protected fun log(message: String) {
    // Silent unless the settings are in diagnostic mode.
    if (settings.isDiagnosticMode) logger.info(message)
  }

  /**
   * Throws if the platform node holds no project.
   */
  override val projectInstance: Project
    get() = project!!

  override fun getFileStatus(): FileStatus {
    // Nodes without a file report NOT_CHANGED.
    return getVirtualFile()?.let { FileStatusManager.getInstance(projectInstance).getStatus(it) } ?: FileStatus.NOT_CHANGED
  }

  override fun navigate(requestFocus: Boolean) {
    val file = getVirtualFile()
    if (file != null) OpenFileDescriptor(myProject, file).navigate(requestFocus)
  }

  /**
   * preserveState is ignored, so both overloads open the file the same way.
   */
  override fun navigate(requestFocus: Boolean, preserveState: Boolean) {
    navigate(requestFocus)
  }

  override fun canNavigate(): Boolean {
    val file = getVirtualFile()
    // Only a regular file is navigable; directories and fileless nodes are not.
    return file != null && !file.isDirectory
  }

  override fun canRepresent(element: Any?): Boolean {
    val nodeKey = element as? ISolutionExplorerNodeKey
    // A key is matched by equality alone. Otherwise a VirtualFile, or the file behind a PsiFile,
    // must equal this node's file, and a fileless node matches nothing.
    if(nodeKey != null) {
      return key == nodeKey
    }

    val vf = getVirtualFile()
    return if (vf != null) {
      when (element) {
        is VirtualFile -> element == vf
        is PsiFile -> element.virtualFile == vf
        else -> false
      }
    }
    else {
      false
    }
  }

  override fun validate(): Boolean {
    return value != null
  }

  override fun expandApplicable(): Boolean {
    return false
  }

  protected open fun hasProblemFileBeneath(): Boolean {
    return false
  }

  override fun getName(): String {
    return super.getName() ?: ""
  }

  override fun toTestString(printInfo: Queryable.PrintInfo?): String {
    return getName()
  }

  override fun getTestPresentation(): String {
    return getName()
  }

  override fun toString(): String {
    return getName()
  }
}
