/*
 * Base for build actions that enables them only when the project's BuildHost is ready and not
 * building. A missing project disables the action, while a null event changes nothing. DumbAware
 * lets it run during indexing.
 */
package com.jetbrains.rider.build.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.build.BuildHost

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

}
