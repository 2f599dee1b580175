/*
 * Handles each tooltip from the model by waiting for the project's active editor window, then
 * passing the tooltip on to a TooltipWindowConsumer.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.jetbrains.rider.model.tooltips.TooltipDescriptor

internal class TooltipHandler(val hostRunnable: TooltipsHostRunnable) : (TooltipDescriptor) -> Unit {

  override fun invoke(tooltip: TooltipDescriptor) {
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(hostRunnable.project)
    fileEditorManager.activeWindow.doWhenDone(TooltipWindowConsumer(this, tooltip))
  }
}
