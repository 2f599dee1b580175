/*
 * Run later by TooltipsHost, it creates the tooltips model on the component lifetime and project
 * protocol and subscribes a TooltipHandler to showTooltip for that lifetime.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.tooltips.TooltipsModel
import com.jetbrains.rider.protocol.protocol

internal class TooltipsHostRunnable(val host: TooltipsHost, val project: Project, val uiContextManager: UiContextManager) : Runnable {

  override fun run() {
    // show every tooltip the backend sends in the active editor
    TooltipsModel.create(host.componentLifetime, project.protocol).message.advise(host.componentLifetime, TooltipHandler(this))
  }
}
