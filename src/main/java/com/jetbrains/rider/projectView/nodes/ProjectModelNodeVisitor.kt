/*
 * Walks the project model tree depth-first and sends each node to a visit method chosen by its
 * descriptor's type. Subclasses override only the methods they need, and each method returns
 * whether to descend into that node's children. Every typed method falls back to visitNode, which
 * descends by default. Nodes with a descriptor of no listed type are not descended into.
 */
package com.jetbrains.rider.projectView.nodes

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdAssemblyReferenceDescriptor
import com.jetbrains.rider.model.RdDependencyFolderDescriptor
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectReferenceDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor
import com.jetbrains.rider.projectView.ProjectModelViewHost

abstract class ProjectModelNodeVisitor {

  enum class Result { Continue, Stop }

  protected open fun visitSolution(node: ProjectModelNode) = visitNode(node)
  protected open fun visitSolutionFolder(node: ProjectModelNode) = visitNode(node)
  protected open fun visitProject(node: ProjectModelNode) = visitNode(node)
  protected open fun visitUnloadedProject(node: ProjectModelNode) = visitNode(node)
  protected open fun visitProjectFolder(node: ProjectModelNode) = visitNode(node)
  protected open fun visitProjectFile(node: ProjectModelNode) = visitNode(node)
  protected open fun visitReference(node: ProjectModelNode) = visitNode(node)
  protected open fun visitUnresolvedReference(node: ProjectModelNode) = visitNode(node)
  protected open fun visitDependencyFolder(node: ProjectModelNode) = visitNode(node)

  // Continue == go down the tree. Stop == skip the children
  protected open fun visitNode(node: ProjectModelNode): Result = Result.Continue

  /**
   * A node whose descriptor matches none of the known types is skipped along with its whole
   * subtree, unless a subclass overrides this.
   */
  protected open fun visitUnknownNode(node: ProjectModelNode) = Result.Stop

  fun visit(project: Project) {
    // Looks up the view host component and starts from its solution node. Throws if the component
    // is not registered.
    val manager: ComponentManager = project
    val projectModelViewHost = manager.getComponent(ProjectModelViewHost::class.java)
        ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $manager")
    visit(projectModelViewHost.solutionNode)
  }

  fun visit(node: ProjectModelNode) {
    val descriptor = node.descriptor
    // The checks run in order and the first match wins, so a descriptor that is an instance of
    // more than one listed type takes the earliest branch.
    when {
      descriptor is RdSolutionDescriptor -> visitSolution(node)
      descriptor is RdSolutionFolderDescriptor -> visitSolutionFolder(node)
      descriptor is RdProjectDescriptor -> visitProject(node)
      descriptor is RdUnloadProjectDescriptor -> visitUnloadedProject(node)
      descriptor is RdProjectFileDescriptor -> visitProjectFile(node)
      descriptor is RdProjectFolderDescriptor -> visitProjectFolder(node)
      // Assembly and project references share a single visit method.
      descriptor is RdAssemblyReferenceDescriptor -> visitReference(node)
      descriptor is RdProjectReferenceDescriptor -> visitReference(node)
      descriptor is RdUnresolvedReferenceDescriptor -> visitUnresolvedReference(node)
      descriptor is RdDependencyFolderDescriptor -> visitDependencyFolder(node)
      else -> visitUnknownNode(node)
    }.let { childrenResult ->
      if (childrenResult == Result.Continue) {
        // Each node is visited before its children, and the children are visited in the order
        // getChildren returns them. Recursion goes as deep as the tree.
        node.getChildren().forEach { child -> visit(child) }
      }
    }
  }
}
