/*
 * Project component that defers tooltip setup to a later dispatch-thread turn via invokeLater;
 * TooltipHintRunnable uses its logger for unexpected tooltip types.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.getApplication

class TooltipsHost(project: Project, uiContextManager: UiContextManager) : LifetimedProjectComponent(project) {
  internal val logger = Logger.getInstance(this.javaClass)
  init {
    getApplication().invokeLater(TooltipsHostRunnable(this, project, uiContextManager))
  }
}
