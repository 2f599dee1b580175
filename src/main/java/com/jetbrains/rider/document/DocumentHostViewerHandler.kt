/*
 * Binds one backend editable entity to the IDE document for its file path, given the entity's
 * lifetime, id and entity. Entities whose path resolves to no file or document are skipped without
 * error.
 */
package com.jetbrains.rider.document

import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.toVirtualFile
import com.jetbrains.rider.util.lifetime.Lifetime

internal class DocumentHostViewerHandler(private val documentHost: DocumentHost) : (Lifetime, EditableEntityId, EditableEntity) -> Unit {
    override fun invoke(editableEntityLifetime: Lifetime, editableEntityId: EditableEntityId, editableEntity: EditableEntity) {
        // The file lookup, document lookup and binding all happen inside one read action;
        // viewEditableEntity also asserts the dispatch thread.
        application.runReadAction(Runnable {
            val logger = DocumentHost.logger
            if (logger.isTraceEnabled)
                logger.trace("viewing document $editableEntityId")

            editableEntityId.filePath.toVirtualFile(true)?.let { virtualFile ->
                documentHost.fileDocumentManager.getDocument(virtualFile)?.let { ideaDocument ->
                    // Bind inside the read action
                    documentHost.viewEditableEntity(editableEntityLifetime, editableEntityId, ideaDocument, editableEntity)
                }
            }
        })
    }
}
