/*
 * The pieces DocumentHost wires for one bound document: the listener that sends local edits to the
 * entity's buffer, the backend-change handler that applies buffer changes to the document, and the
 * actions that undo the wiring when the binding's lifetime ends.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.framework.text.IDeferrableITextBuffer
import com.jetbrains.rider.framework.text.RdTextChange
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.util.idea.application

/**
 * Sends each local edit of the document to the entity; edits made while a backend change is being
 * applied are the backend's own and are not sent back.
 */
internal class DocumentChangeListener(private val documentHost: DocumentHost,
                                      private val virtualFile: VirtualFile?,
                                      private val entity: EditableEntity) : DocumentListener {
    override fun documentChanged(event: DocumentEvent) {
        if (documentHost.currentBackendUpdate != null) return
        if (DocumentHost.logger.isTraceEnabled)
            DocumentHost.logger.trace("Local change in ${virtualFile?.path}: $event")
        documentHost.fireDocumentChange(event, entity)
    }
}

internal class RemoveDocumentListener(private val document: Document, private val listener: DocumentListener) : () -> Unit {
    override fun invoke() = document.removeDocumentListener(listener)
}

/**
 * Applies each change of the buffer that did not come from this side to the document, in a write
 * action inside a command.
 */
internal class TextChangeHandler(private val documentHost: DocumentHost,
                                 private val document: Document,
                                 private val buffer: IDeferrableITextBuffer,
                                 private val editableEntityId: EditableEntityId) : (RdTextChange) -> Unit {
    override fun invoke(change: RdTextChange) {
        CommandProcessor.getInstance().executeCommand(documentHost.project, {
            application.runWriteAction {
                documentHost.applySingleDocumentChange(change, document, buffer, editableEntityId)
            }
        }, "Backend change", null)
    }
}

/**
 * Runs when a bound document's lifetime ends: the document leaves the opened documents and its
 * entity registry.
 */
internal class ViewEditableEntityAction(private val documentHost: DocumentHost,
                                        private val editableEntityId: EditableEntityId,
                                        private val document: Document) : () -> Unit {
    override fun invoke() {
        if (DocumentHost.logger.isTraceEnabled)
            DocumentHost.logger.trace("unbinding document $editableEntityId")
        documentHost._openedDocuments.remove(editableEntityId)
        document.removeModel(documentHost.project)
    }
}
