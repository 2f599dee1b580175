/*
 * Extension point through which plugins adjust how project model nodes are presented in the
 * solution explorer. Subclasses override updateNode, and the default leaves the presentation
 * unchanged.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.nodes.ProjectModelNode

abstract class SolutionExplorerCustomization(val project: Project) {
  companion object {
    val EP_NAME: ExtensionPointName<SolutionExplorerCustomization> = ExtensionPointName.create(
      "com.intellij.solutionExplorerCustomization")
  }

  open fun updateNode(presentation: PresentationData, node: ProjectModelNode) {
  }
}
