/*
 * Solution explorer node key that wraps a project model node key. Equality and hashing delegate to
 * the wrapped key, so two instances built from the same id match.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey

class ProjectModelKey(val projectModelKey: ProjectModelNodeKey) : ISolutionExplorerNodeKey {

  constructor(id: Int) : this(ProjectModelNodeKey(id))

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    return projectModelKey == (other as ProjectModelKey).projectModelKey
  }

  override fun hashCode(): Int {
    return projectModelKey.hashCode()
  }

  override fun toString(): String {
    return "ProjectModelKey '${this.projectModelKey.id}'"
  }
}
