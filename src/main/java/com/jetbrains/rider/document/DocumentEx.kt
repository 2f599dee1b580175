/*
 * Extension helpers for editors, editable entity ids and documents. They read text control data
 * from an editor's user data, take a file name from an entity path, and run a block with undo
 * recording turned off. They also keep a per-project registry that maps each Document to a list of
 * DocumentModel entries. The registry lives in the project's user data under a private key and is
 * created on the first putModel. Every lookup yields null when the registry or the document entry
 * is absent.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.command.undo.UndoConstants
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.model.TextControlModel
import java.nio.file.Paths

val Editor.textControlId: TextControlId? get() = getUserData(TextControlHost.textControlIdKey)
val Editor.textControl: TextControlModel? get() = getUserData(TextControlHost.textControlKey)
@JvmName("textControlIdOfEditor") fun Editor.getTextControlId(): TextControlId? = textControlId
@JvmName("textControlIdOf") fun getTextControlId(editor: Editor): TextControlId? = editor.textControlId
@JvmName("textControlOfEditor") fun Editor.getTextControl(): TextControlModel? = textControl

/**
 * The last segment of the path, so a path ending in "src/Foo.cs" gives "Foo.cs".
 */
val EditableEntityId.fileName
    get() = Paths.get(filePath).fileName.toString()

/**
 * The flag is reset to false in finally, so it is cleared even when the block throws.
 */
fun Document.doNotRecordUndo(block: () -> Unit) {
    try {
        putUserData(UndoConstants.DONT_RECORD_UNDO, true)
        block()
    } finally {
        putUserData(UndoConstants.DONT_RECORD_UNDO, false)
    }
}

private val idToModelKey: Key<MutableMap<Document, ArrayList<DocumentModel>>> = Key("idToModelKey")

/**
 * Models are appended in call order. Calling again with the same entity adds another entry rather
 * than replacing it.
 */
fun Document.putModel(project: Project, entityId: EditableEntityId, entity: EditableEntity) {
    (project.getUserData(idToModelKey) ?: mutableMapOf<Document, ArrayList<DocumentModel>>().also {
        project.putUserData(idToModelKey, it)
    }).getOrPut(this) {
        arrayListOf()
    }.add(DocumentModel(entityId, entity))
}

@JvmName("putModelOf") fun putModel(document: Document, project: Project, entityId: EditableEntityId, entity: EditableEntity) =
    document.putModel(project, entityId, entity)

/**
 * Drops every model registered for this document at once.
 */
fun Document.removeModel(project: Project) {
    project.getUserData(idToModelKey)?.remove(this)
}

/**
 * "First" is the earliest putModel entry still registered for this document.
 */
fun Document.getFirstEditableEntityId(project: Project) = project.getUserData(idToModelKey)?.get(this)?.firstOrNull()?.editableEntityId
fun Document.getFirstEditableEntity(project: Project) = project.getUserData(idToModelKey)?.get(this)?.firstOrNull()?.editableEntity
@JvmName("firstEditableEntityOf") fun getFirstEditableEntity(document: Document, project: Project) = document.getFirstEditableEntity(project)
fun Document.getEditableEntityIds(project: Project): List<EditableEntityId>? = project.getUserData(idToModelKey)?.get(this)?.map { it.editableEntityId }
fun Document.getFirstEditor(project: Project): Editor? {
    val documentId = getFirstEditableEntityId(project)
    // Picks opened editors whose key matches the first entity id and drops null values. It returns
    // null when nothing is registered or no such editor is open.
    return documentId?.let { TextControlHost.getInstance(project).openedEditors.filterKeys { t -> t.documentId == documentId }.mapNotNull { it.value }.firstOrNull() }
}
