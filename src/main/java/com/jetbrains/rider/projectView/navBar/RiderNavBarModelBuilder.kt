/*
 * Builds the navigation bar's item list, starting at a PSI element and adding items toward the
 * root. traverseToRoot first opens a mapping session. It then follows the focused project model
 * node's chain, or walks PSI parents through the registered NavBarModelExtension instances. The
 * walk stops when a file maps to a single project model item, when an item repeats, or when a root
 * is reached. addNodeChain registers each PSI item it adds with its node in RiderNavBarMapping, so
 * RiderNavBarModelExtension can look the node up later.
 */
package com.jetbrains.rider.projectView.navBar

import com.intellij.ide.DataManager
import com.intellij.ide.navigationToolbar.NavBarModelBuilderImpl
import com.intellij.ide.navigationToolbar.NavBarModelExtension
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.projectView.nodes.isSolution

/**
 * Builds the navigation bar path from the focused project model node or from the project model item of a file,
 * keeping a reference from each PSI item to the project model node that produced it (see [RiderNavBarMapping]).
 * */
class RiderNavBarModelBuilder : NavBarModelBuilderImpl() {

  override fun traverseToRoot(psiElement: PsiElement, roots: MutableSet<VirtualFile>, model: MutableList<Any>) {
    val focusedNode = findFocusedNode()

    // Start a new mapping session
    RiderNavBarMapping.createSessionFor(psiElement)

    // A project model node selected in the focused component takes precedence over psiElement, and
    // the walk ends after that node's chain is added.
    if (focusedNode != null) {
      addNodeChain(focusedNode, model)
      return
    }

    val project = psiElement.project
    val extensions = Extensions.getExtensions(NavBarModelExtension.EP_NAME)
    var current: PsiElement? = normalize(psiElement)

    while (current != null) {
      // Prefer the project model item registered for the file
      val currentFile = PsiUtilCore.getVirtualFile(current)
      if (addItemForFile(currentFile, project, model)) {
        // The node chain for the file has been added
        return
      }

      // Some infinite loop protection
      if (model.contains(current)) {
        return
      }

      model.add(current)
      // Stop once a root is reached
      if (roots.contains(currentFile)) {
        return
      }

      // The next element is the first non-null parent, returned by any extension, that differs
      // from current. If no extension gives one, current becomes null and the loop ends.
      current = extensions.asSequence()
        .map { it.getParent(current!!) }
        .firstOrNull { it != null && it != current }
        ?.let { normalize(it) }
    }
  }

  private fun findFocusedNode(): ProjectModelNode? {
    val focusManager = IdeFocusManager.findInstance()
    val focusOwner = focusManager.focusOwner
    val dataContext = DataManager.getInstance().getDataContext(focusOwner)
    // Only the first selected node is used. With no selection the result is null, and
    // traverseToRoot walks PSI parents instead.
    return getBackendProjectModelNodes(dataContext, true).firstOrNull()
  }

  private fun addItemForFile(file: VirtualFile?, project: Project, list: MutableList<Any>): Boolean {
    if (file == null) return false

    // A file with no index entry, or with zero or several project model ids, returns false, so the
    // caller adds the PSI element itself.
    val projectModelId = FilePathIndex.getInstance(project)[file]?.projectModelIds?.singleOrNull() ?: return false
    val projectModelViewHost = project.getComponent(ProjectModelViewHost::class.java)
      ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
    val itemById = projectModelViewHost.getItemById(projectModelId) ?: return false
    addNodeChain(itemById, list)
    return true
  }

  private fun addNodeChain(node: ProjectModelNode, list: MutableList<Any>) {
    // A node without a virtual file ends the chain, because there is no PSI item to show for it.
    val file = node.virtualFile ?: return
    val manager = PsiManager.getInstance(node.project)

    // Add the element: the PSI file or directory for the node's file
    val item: PsiFileSystemItem? = manager.findFile(file) ?: manager.findDirectory(file)
    if (item == null) return

    // Avoid duplicate adds and loops in the hierarchy
    if (list.contains(item)) return

    RiderNavBarMapping.register(item, node)
    list.add(item)

    // Walk the tree
    if (node.isSolution()) return
    val parentNode = getParentWithFile(node) ?: return
    addNodeChain(parentNode, list)
  }

  // Goes up the hierarchy until a parent with a file is found, skipping nodes without a file.
  private fun getParentWithFile(node: ProjectModelNode): ProjectModelNode? {
    // Recursion climbs past file-less nodes and returns null once it runs out of parents.
    val parent = node.parent ?: return null
    if (parent.virtualFile != null) return parent
    return getParentWithFile(parent)
  }
}
