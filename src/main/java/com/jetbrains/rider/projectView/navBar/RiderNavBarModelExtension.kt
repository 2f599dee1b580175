/*
 * Answers the navigation bar's questions about an item by looking up the project model node that
 * RiderNavBarMapping registered for its PSI element. Text, icon and children come from that node
 * when one exists. Unmapped items get null text, a file system icon, and no children processed
 * here. Children found here are registered in the mapping too, so expanding one of them later
 * finds its node. getData returns the project model's delete, copy, cut and paste providers, and
 * turns selected PSI elements back into project model nodes.
 */
package com.jetbrains.rider.projectView.navBar

import com.intellij.ide.navigationToolbar.AbstractNavBarModelExtension
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiUtilCore
import com.intellij.util.Processor
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.moveProviders.RiderCopyProvider
import com.jetbrains.rider.projectView.moveProviders.RiderCutProvider
import com.jetbrains.rider.projectView.moveProviders.RiderDeleteProvider
import com.jetbrains.rider.projectView.moveProviders.RiderPasteProvider
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.VirtualProjectModelNode
import com.jetbrains.rider.projectView.nodes.calculateFileSystemChildren
import com.jetbrains.rider.projectView.nodes.calculateFileSystemIcon
import com.jetbrains.rider.projectView.nodes.calculateIcon

import javax.swing.Icon

/**
 * Provides text, icons, children and data for navigation bar items that are mapped to project model nodes
 * via [RiderNavBarMapping].
 */
class RiderNavBarModelExtension : AbstractNavBarModelExtension() {
  /**
   * Non-PSI values and unmapped elements yield null text.
   */
  override fun getPresentableText(value: Any?): String? {
    return (value as? PsiElement)?.let { item ->
      val node = RiderNavBarMapping.get(item)
      if (node != null) {
        // For the original element, prefer the node's file name
        if (RiderNavBarMapping.isOriginalElement(item)) {
          node.virtualFile?.name ?: node.name
        } else node.name
      } else null
    }
  }

  override fun getIcon(value: Any?): Icon? {
    val element = value as? PsiElement ?: return null
    val node = RiderNavBarMapping.get(element)
    if (node != null) {
      return calculateIcon(node, false)
    }

    // An unmapped element with a file gets a file system icon; one without a file gets no icon.
    val virtualFile = PsiUtilCore.getVirtualFile(element) ?: return null
    val project = element.project
    return calculateFileSystemIcon(virtualFile, project)
  }

  override fun processChildren(value: Any?, rootElement: Any?, processor: Processor<Any>): Boolean {
    (value as? PsiElement)?.let { item ->
      val node = RiderNavBarMapping.get(item)
      if (node != null) {
        // Collect the child nodes: project model children first, then file system children
        val children = arrayListOf<IProjectModelNode>()
        // Files in filesSeen are skipped among the file system children, so a file already shown
        // by a project model child, or by the node itself, is listed once.
        val filesSeen = hashSetOf<VirtualFile>()

        // Never list the node's own file as its child
        node.virtualFile?.let { filesSeen.add(it) }
        if (node is ProjectModelNode) {
          // Only direct children are taken, including hidden ones, because visibleOnly is false.
          for (child in node.getChildren(allInHierarchy = false, visibleOnly = false)) {
            children.add(child)
            child.virtualFile?.let { filesSeen.add(it) }
          }
        }

        // Only process file children if they haven't already been processed
        for (child in calculateFileSystemChildren(node)) {
          if (!filesSeen.contains(child.virtualFile)) {
            children.add(child)
          }
        }

        // Call through to resolved project model tree children
        val manager = PsiManager.getInstance(item.project)
        var isEmpty = true
        // A child without a file, or whose file has neither a PSI file nor a directory, is skipped
        // and does not count as processed.
        for (child in children) {
          child.virtualFile?.let { virtualFile ->
            // Add the element: the PSI file or directory for the child's file
            (manager.findFile(virtualFile)
              ?: manager.findDirectory(virtualFile))?.let {

              RiderNavBarMapping.register(it, child)
              processor.process(it)
              isEmpty = false
            }
          }
        }
        // This is true only when no child reached the processor; the processor's own return values
        // are ignored.
        return isEmpty
      }
    }
    // Non-PSI values and unmapped elements also return true without processing anything.
    return true
  }

  override fun getData(dataId: String?, provider: DataProvider): Any? {
    if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.`is`(dataId)) {
      return RiderDeleteProvider
    }
    if (PlatformDataKeys.COPY_PROVIDER.`is`(dataId)) {
      return RiderCopyProvider
    }
    if (PlatformDataKeys.CUT_PROVIDER.`is`(dataId)) {
      return RiderCutProvider
    }
    if (PlatformDataKeys.PASTE_PROVIDER.`is`(dataId)) {
      return RiderPasteProvider
    }

    // A file is returned only when exactly one is selected; none or several give null.
    if (CommonDataKeys.VIRTUAL_FILE.`is`(dataId))
      return CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(provider)?.singleOrNull()

    // Elements with neither a mapped node nor a file are dropped by filterNotNull.
    if (ProjectModelDataKeys.PROJECT_MODEL_NODES.`is`(dataId)) {
      return LangDataKeys.PSI_ELEMENT_ARRAY.getData(provider)?.let {
        it.map { item -> getNodeForElement(item) }.filterNotNull().toTypedArray()
      }
    }

    // Any other key is left unanswered.
    return null
  }

  /**
   * A mapped element returns its registered node; otherwise a VirtualProjectModelNode is built for
   * the element's file, with null as its third argument.
   */
  private fun getNodeForElement(element: PsiElement?): IProjectModelNode? {
    if (element == null) return null

    val node = RiderNavBarMapping.get(element)
    if (node != null) return node

    // Fall back to a virtual node for the element's file
    val file = PsiUtilCore.getVirtualFile(element) ?: return null
    val project = element.project
    return VirtualProjectModelNode(project, file, null)
  }
}
