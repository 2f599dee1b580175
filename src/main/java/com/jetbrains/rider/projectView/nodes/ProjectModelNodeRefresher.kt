/*
 * Queues project model nodes on the dispatch thread and, after each virtual file system refresh
 * finishes, refreshes the queued nodes that are still valid and passes each one to every view
 * provider. The listener is registered with the project as its disposable, so it lives as long as
 * the project does.
 */
package com.jetbrains.rider.projectView.nodes

import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.ex.VirtualFileManagerAdapter
import com.jetbrains.rider.projectView.ProjectModelViewProvider
import com.jetbrains.rider.util.idea.application

class ProjectModelNodeRefresher(project: Project) : AbstractProjectComponent(project) {
  private val nodesToUpdate: MutableSet<ProjectModelNode> = mutableSetOf()
  private val providers = ProjectModelViewProvider.EP_NAME.getExtensions(project)
  /**
   * Set while queued nodes are refreshed, so add() drops nodes reported during that work instead
   * of queueing them for the next round.
   */
  private var isRefreshing = false

  fun add(node: ProjectModelNode) {
    application.assertIsDispatchThread()
    // Nodes reported while a refresh is running are ignored
    if (isRefreshing) return

    nodesToUpdate.add(node)
  }

  init {
    VirtualFileManager.getInstance().addVirtualFileManagerListener(object : VirtualFileManagerAdapter() {
      override fun afterRefreshFinish(asynchronous: Boolean) {
        application.assertIsDispatchThread()

        val nodes: Array<ProjectModelNode> = nodesToUpdate.filter { it.isValid() }.toTypedArray()
        // The queue is copied before it is cleared, so the loop runs over a fixed array. Invalid
        // nodes are dropped here and never refreshed.
        nodesToUpdate.clear()

        isRefreshing = true
        try {
          for (node in nodes) {
            node.refresh()
            for (provider in providers) provider.update(node)
          }
        } finally {
          // Reset even when a refresh or a provider throws. Otherwise add() would ignore every
          // later node.
          isRefreshing = false
        }
      }
    }, project)
  }
}
