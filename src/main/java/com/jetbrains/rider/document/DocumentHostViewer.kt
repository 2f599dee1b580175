/*
 * Views every document of one backend's editable entity collection: each entity is handed to
 * DocumentHostViewerHandler, which binds it to the IDE document of its file for the entity's
 * lifetime.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.project.Project
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.model.EditableEntityCollection
import com.jetbrains.rider.util.lifetime.Lifetime

internal class DocumentHostViewer(private val documentHost: DocumentHost) : (Lifetime, EditableEntityCollection) -> Unit {
    override fun invoke(collectionLifetime: Lifetime, collection: EditableEntityCollection) {
        collection.documents.view(collectionLifetime, DocumentHostViewerHandler(documentHost))
    }
}

internal fun createGateway(project: Project): TextEditingGateway = TextEditingGateway.getInstance(project)
