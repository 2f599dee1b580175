/*
 * Base for build actions that enables them only when the project's BuildHost is ready and not
 * building. A missing project disables the action, while a null event changes nothing. DumbAware
 * lets it run during indexing. Its subclasses build, rebuild and clean the whole solution.
 */
package com.jetbrains.rider.build.actions

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.BuildParameters
import com.jetbrains.rider.build.ui.RiderBuildToolWindowFactory
import com.jetbrains.rider.model.BuildTargetBase

abstract class BuildActionBase(text: String?) : AnAction(text), DumbAware {

  override fun update(e: AnActionEvent?) {
    if (e == null) return
    val project = e.project ?: run {
      e.presentation.isEnabled = false
      return
    }
    val buildHost = project.getComponent(BuildHost::class.java)
      ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
    e.presentation.isEnabled = buildHost.ready.value && !buildHost.building.value
  }

  /**
   * Asks BuildHost for [operation] on the whole solution and shows the Build tool window with its
   * results; while another build waits for its result, warns instead.
   */
  protected fun requestSolutionBuild(e: AnActionEvent, operation: BuildTargetBase) {
    val project = e.project ?: return
    val buildHost = project.getComponent(BuildHost::class.java)
      ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
    if (buildHost.requestBuild(BuildParameters(operation, emptyList())) { })
      ToolWindowManager.getInstance(project).getToolWindow(RiderBuildToolWindowFactory.toolWindowId)?.show(null)
    else
      Notification("Build", "Another build is already in progress", "Another build is already in progress", NotificationType.WARNING).notify(project)
  }

}
