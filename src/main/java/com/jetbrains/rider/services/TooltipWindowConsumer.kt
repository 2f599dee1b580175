/*
 * Called with the resolved editor window, which may be null, it schedules TooltipHintRunnable on a
 * later dispatch-thread turn instead of showing the hint at once.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.util.Consumer
import com.jetbrains.rider.model.tooltips.TooltipDescriptor
import com.jetbrains.rider.util.idea.getApplication

internal class TooltipWindowConsumer(val handler: TooltipHandler, val tooltip: TooltipDescriptor) : Consumer<EditorWindow> {

  override fun consume(editorWindow: EditorWindow?) {
    getApplication().invokeLater(TooltipHintRunnable(this, editorWindow))
  }
}
