/*
 * Shows the tooltip as an error or information hint in the window's selected text editor, reaching
 * the context manager and logger through the consumer, its handler and the host runnable.
 */
package com.jetbrains.rider.services

import com.intellij.codeInsight.hint.HintManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.jetbrains.rider.model.tooltips.TooltipType

internal class TooltipHintRunnable(private val consumer: TooltipWindowConsumer, private val editorWindow: EditorWindow?) : Runnable {

  override fun run() {
    // Nothing is shown when the window is null or its selected editor is not a text editor.
    val textEditor = editorWindow?.selectedEditor?.selectedEditorWithProvider?.first as? TextEditor ?: return

    val editor = textEditor.editor
    // Dropped when the context manager no longer treats the tooltip's timestamps as actual.
    if (!consumer.handler.hostRunnable.uiContextManager.isActualValues(consumer.tooltip.timestamps)) return
    when (consumer.tooltip.type) {
      TooltipType.ERROR -> HintManager.getInstance().showErrorHint(editor, consumer.tooltip.text)
      TooltipType.INFO -> HintManager.getInstance().showInformationHint(editor, consumer.tooltip.text)
      else -> consumer.handler.hostRunnable.host.logger.error("Unexpected tooltip type.")
    }
  }
}
