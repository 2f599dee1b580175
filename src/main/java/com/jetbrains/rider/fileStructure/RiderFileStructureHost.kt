/*
 * Keeps the solution's code structure model in step with the IDE: it reports whether the Structure
 * tool window is visible, and it rebuilds the structure tree when new nodes arrive. All setup runs
 * later through the application's invokeLater. Each update delivers a file id and a flat node
 * list, where nodes refer to their children by index and index 0 is the root. The rebuilt children
 * go into one long-lived structureTree, and structureTreeChanged then fires on the AWT event
 * queue.
 */
package com.jetbrains.rider.fileStructure

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.openapi.wm.ex.ToolWindowManagerAdapter
import com.intellij.openapi.wm.ex.ToolWindowManagerEx
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.CodeStructureTreeNode
import com.jetbrains.rider.model.codeStructureTree
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.reactive.Signal

import java.awt.EventQueue

class RiderFileStructureHost(project: Project, val iconHost: IconHost) : LifetimedProjectComponent(project) {
  private val myStructure = getSolution(project).codeStructureTree

  init {
    getApplication().invokeLater {
      // Pushes visibility on every state change for the project's lifetime, then sets the current
      // value once, because the listener only reports changes made after it is added.
      fun handleToolWindowChanges(toolWindowManager: ToolWindowManagerEx, toolWindow: ToolWindow) {
        toolWindowManager.addToolWindowManagerListener(object : ToolWindowManagerAdapter() {
          override fun stateChanged() {
            super.stateChanged()
            val tw = toolWindowManager.getToolWindow(ToolWindowId.STRUCTURE_VIEW)
            if (tw != null) {
              val visible = tw.isVisible
              myStructure.toolWindowVisible.set(visible)
            }
          }
        }, project)

        // toolwindow exists, so process state change manually
        myStructure.toolWindowVisible.set(toolWindow.isVisible)
      }

      val toolWindowManager = ToolWindowManagerEx.getInstance(project) as ToolWindowManagerEx
      val toolWindow = toolWindowManager.getToolWindow(ToolWindowId.STRUCTURE_VIEW)
      // If the tool window is not registered yet, this waits for its registration. The listener
      // removes itself after the first match, so the handling runs only once.
      if (toolWindow != null) {
        handleToolWindowChanges(toolWindowManager, toolWindow)
      }
      else {
        // not yet - subscribe to toolwindow registration
        toolWindowManager.addToolWindowManagerListener(object : ToolWindowManagerAdapter() {
          override fun toolWindowRegistered(id: String) {
            if (id == ToolWindowId.STRUCTURE_VIEW) {
              val registeredToolWindow = toolWindowManager.getToolWindow(id)
              handleToolWindowChanges(toolWindowManager, registeredToolWindow)
              toolWindowManager.removeToolWindowManagerListener(this)
            }
          }
        }, project)
      }


      myStructure.treeNodes.advise(componentLifetime) { (id, list) ->
        if (list.isNotEmpty()) {
          // Only the children of node 0 are copied, so the root from the list is never itself
          // placed in the tree.
          structureTree.childElements = buildElement(0, list, id).childElements

          EventQueue.invokeLater {
            structureTreeChanged.fire(structureTree)
          }
        }
      }
    }
  }

  /**
   * Starts as a placeholder root named "loading" with no children and file id 0. Updates only
   * replace its children.
   */
  @Volatile
  var structureTree: RiderStructureViewTreeElement =
    RiderStructureViewTreeElement(myStructure, CodeStructureTreeNode(0, emptyList(), false, 0, "loading", null),
      emptyArray(), project, 0)
      private set

  val structureTreeChanged = Signal<StructureViewTreeElement>()

  /**
   * Builds the tree recursively, turning each child entry into an index into the same list. For
   * example, if node 0 lists children 1 and 2, and those have none, the result is a root with two
   * leaf elements.
   */
  private fun buildElement(idx: Int, list: List<CodeStructureTreeNode>, fileId: Int): RiderStructureViewTreeElement {
    val children = list[idx].children.map { buildElement(it.toInt(), list, fileId) }.toTypedArray()
    return RiderStructureViewTreeElement(myStructure, list[idx], children, project, fileId)
  }
}
