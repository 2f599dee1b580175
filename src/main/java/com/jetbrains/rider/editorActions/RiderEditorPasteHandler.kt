/*
 * Pastes either through the inherited IDE PasteHandler or by sending the clipboard to the backend
 * as the TextControl.Paste action. execute asks shouldUseIdeaPaste first, and any single frontend
 * condition keeps the IDE path with the original producer. Otherwise the contents are read once
 * and handed to the backend through a DataContext that wraps the caller's.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.PasteHandler
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.actionSystem.EditorTextInsertHandler
import com.intellij.openapi.editor.actions.PasteAction
import com.intellij.util.Producer
import com.jetbrains.rider.actions.RiderActionsSupport
import com.jetbrains.rider.actions.base.RiderBackendActionExecuteTrait
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.util.idea.hasMultipleEditPoints
import com.jetbrains.rider.util.idea.isRealDocument
import java.awt.datatransfer.Transferable
import sun.awt.dnd.SunDropTargetEvent

class RiderEditorPasteHandler(originalAction: EditorActionHandler) : PasteHandler(originalAction), RiderBackendActionExecuteTrait, EditorTextInsertHandler {
    private val reSharperId = "TextControl.Paste"

    companion object {
        private val logger = Logger.getInstance(RiderEditorPasteHandler::class.java)
    }

    override fun execute(editor: Editor, dataContext: DataContext, producer: Producer<Transferable>?) {
        if (shouldUseIdeaPaste(editor, dataContext)) {
            logger.info("Executing IDEA EditorPaste handler")
            super.execute(editor, dataContext, producer)
        } else {
            // Reads the contents now, so the backend sees one fixed Transferable; with nothing to
            // paste, the action ends without doing anything.
            val contents = EditorModificationUtil.getContentsToPasteToEditor(producer)
            contents ?: return
            val contentsProducer = object : Producer<Transferable> {
                override fun produce() = contents
            }

            // Answers only the transferable-provider key with the captured contents and passes
            // every other key to the original context unchanged.
            val transferableProducer = object : DataContext {
                override fun getData(id: String): Any? {
                    return if (PasteAction.TRANSFERABLE_PROVIDER.`is`(id)) contentsProducer else dataContext.getData(id)
                }
            }

            logger.info("Executing ReSharper EditorPaste handler")
            backendActionPerformed(reSharperId, "EditorPaste", transferableProducer)
        }
    }

    private fun shouldUseIdeaPaste(editor: Editor, dataContext: DataContext): Boolean {
        // Without a project or a lifecycle component, the IDE paste is used.
        val lifecycleProxy = editor.project?.getComponent(SolutionLifecycleHost::class.java) ?: return true
        // Any one of these keeps the paste on the frontend: the backend is not ready for typing
        // actions, the call strategy involves the frontend, a drop event is being processed, the
        // editor has several edit points, or the editor is not backed by a real document.
        return when {
            !lifecycleProxy.isBackendReadyForTypingActions() -> true
            RiderActionsSupport.getCallStrategy(dataContext, reSharperId).isFrontendInvolved() -> true
            IdeEventQueue.getInstance().trueCurrentEvent is SunDropTargetEvent -> true
            editor.hasMultipleEditPoints() -> true
            !editor.isRealDocument() -> true
            else -> false
        }
    }

}
