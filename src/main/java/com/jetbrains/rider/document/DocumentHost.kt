/*
 * Keeps IDE documents and backend editable-entity text buffers in step in both directions. A
 * document is first registered in the entity collection of the backend that owns its file, then
 * bound. Once bound, a document listener turns each local edit into an RdTextChange and fires it
 * on the entity's buffer. While state is held up or the default backend is not ready, the change
 * is queued on the buffer instead. A buffer subscription applies backend changes to the document.
 * Buffers with queued changes are tracked in affectedBuffers and flushed when the hold-up is
 * released with a ready backend, or when the backend becomes ready. A backend change that fails to
 * apply is followed by resetting the buffer to the document's full text.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rider.diagnostics.RiderDiagnosticsHost
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.editors.hasAnyBackendFeature
import com.jetbrains.rider.framework.text.IDeferrableITextBuffer
import com.jetbrains.rider.framework.text.RdTextChange
import com.jetbrains.rider.framework.text.RdTextChangeKind
import com.jetbrains.rider.framework.text.assertDocumentLength
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityCollection
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.syncFromBackend
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.plusAssign
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.reactive.ViewableMap
import com.jetbrains.rider.util.reactive.whenTrue
import java.io.File

class DocumentHost(project: Project,
                   val fileDocumentManager: FileDocumentManager,
                   private val diagnosticsHost: RiderDiagnosticsHost,
                   private val backendDispatcher: BackendDispatcher
)
    : LifetimedProjectComponent(project){


    /**
     * Created on first access, so building the gateway waits until something asks for it.
     */
    internal val gateway: TextEditingGateway by lazy {
        createGateway(project)
    }

    /**
     * When true, local changes are queued instead of sent. It is changed through
     * holdUpState(Boolean), which flushes only on the true-to-false transition.
     */
    private var holdUpState: Boolean = false

    /**
     * Non-null only while applySingleDocumentChange is applying a backend change, which marks the
     * edit as coming from the backend rather than the user.
     */
    internal var currentBackendUpdate: EditableEntityId? = null
    /**
     * Buffers that hold queued changes; they are flushed and cleared together, and
     * unregisterDocument drops a buffer so a removed document is never flushed.
     */
    private val affectedBuffers: HashSet<IDeferrableITextBuffer> = HashSet()

    private val editableEntityCollection = project.solution.editors

    /**
     * Documents bound through viewEditableEntity, keyed by entity id; callers get only the
     * read-only view openedDocuments.
     */
    internal val _openedDocuments = ViewableMap<EditableEntityId, Document>()
    val openedDocuments: IViewableMap<EditableEntityId, Document> get() = _openedDocuments

    companion object {
        internal val logger = Logger.getInstance(DocumentHost::class.java)

        /**
         * Runs once when the class is first loaded, before any instance exists.
         */
        init {
            // Turn off the IDE's conflict resolution for documents
            FileDocumentManagerImpl.ourConflictsSolverEnabled = false
        }
    }

    /**
     * Each time the default backend's editors become ready, queued changes go out unless state is
     * held up; holdUpState(false) flushes in the opposite order of events. The viewer then sees
     * every entity of every backend collection for the component's lifetime.
     */
    init {
        backendDispatcher.defaultBackend.solution.editors.isReady.whenTrue(componentLifetime) {
            if (logger.isTraceEnabled)
                logger.trace("Default Backend's document host is ready (holdUpState = ${holdUpState}).")

            if (holdUpState) return@whenTrue
            flushDeferredChanges()
        }

        backendDispatcher.allEditableEntityCollections.view(componentLifetime, DocumentHostViewer(this))
    }

    /**
     * Searches all backend collections in order and returns the first entity with this id; error
     * throws IllegalStateException when none has it.
     */
    fun findEditableEntity(id: EditableEntityId): EditableEntity {
        return backendDispatcher.allEditableEntityCollections.firstNotNullOfOrNull { it.documents[id] }
                ?: error("Can't find editable entity by ID $id")
    }

    /**
     * Adds the entity to the backend that owns the file, seeding its text from the document only
     * when the id is new. An existing entity is returned unchanged, without resetting its text.
     */
    internal fun registerModelDocument(editableEntityId: EditableEntityId, virtualFile: VirtualFile, ideaDocument: Document): EditableEntity {
        if (logger.isTraceEnabled)
            logger.trace("registering document $editableEntityId")

        val documents = backendDispatcher.findBackend(virtualFile).solution.editors.documents
        val editableEntity = documents.getOrPut(editableEntityId) {
            if (logger.isTraceEnabled)
                logger.trace("Creating model document. ee.Path: ${editableEntityId.filePath}")

            EditableEntity().apply {
                text.reset(ideaDocument.text)
            }
        }

        return editableEntity
    }

    /**
     * Must run on the dispatch thread with a DocumentImpl. It wires syncing in both directions and
     * records the document in openedDocuments; the ViewEditableEntityAction added to the lifetime
     * runs when the binding ends.
     */
    internal fun viewEditableEntity(lifetime: Lifetime, editableEntityId: EditableEntityId, ideaDocument: Document, entity: EditableEntity) {

        application.assertIsDispatchThread()
        if (logger.isTraceEnabled)
            logger.trace("binding new document $editableEntityId with frontend document $ideaDocument")

        if (ideaDocument !is DocumentImpl)
            throw IllegalArgumentException("ideaDocument is not a DocumentImpl")

        // Local edits flow to the entity from here on, and the listener is removed when the
        // lifetime ends.
        subscribeForDocumentChanges(ideaDocument, lifetime, entity, editableEntityId)

        //attach rm -> idea
        putModel(ideaDocument, project, editableEntityId, entity)

        _openedDocuments.put(editableEntityId, ideaDocument)
        lifetime += ViewEditableEntityAction(this, editableEntityId, ideaDocument)
    }

    private fun subscribeForDocumentChanges(ideaDocument: Document, lifetime: Lifetime, entity: EditableEntity, activeId: EditableEntityId) {
        logger.info("Subscribing for document changes. $ideaDocument" )

        val virtualFile = fileDocumentManager.getFile(ideaDocument)
        val listener: DocumentListener = DocumentChangeListener(this, virtualFile, entity)

        ideaDocument.addDocumentListener(listener)
        lifetime.add(RemoveDocumentListener(ideaDocument, listener))

        // The cast requires the entity's text to be a deferrable buffer, and the assert requires
        // this side to be its master.
        val buffer = entity.text as IDeferrableITextBuffer
        assert(buffer.isMaster)

        // Backend changes reach the document through TextChangeHandler for as long as the lifetime
        // lasts.
        buffer.advise(lifetime, TextChangeHandler(this, ideaDocument, buffer, activeId))
    }

    /**
     * Must hold write access. A failure is logged rather than rethrown, and doRecover runs only
     * after the guard is stopped and currentBackendUpdate is cleared.
     */
    internal fun applySingleDocumentChange(change: RdTextChange,
                                          document: Document,
                                          buffer: IDeferrableITextBuffer,
                                          editableEntityId: EditableEntityId) {

        application.assertWriteAccessAllowed()

        if (logger.isTraceEnabled)
            logger.trace("Applying document change from backend '${editableEntityId.filePath}':\n$change, buffer version: ${buffer.bufferVersion}.")

        document.startGuardedBlockChecking()
        // The field is cleared in finally, so a non-null value here can only mean this method was
        // re-entered during an application.
        if (currentBackendUpdate != null) throw IllegalArgumentException("inconsistent currentBackendUpdate value")
        currentBackendUpdate = editableEntityId

        var hasException = false
        try {
            applySingleDocumentChangeInternal(change, document, buffer)
        } catch (e: Throwable) {
            logger.error("Exception while applying document change to idea's document", e)
            hasException = true
        }
        finally {
            // Cleared even on failure, so the next change is not rejected.
            currentBackendUpdate = null
            document.stopGuardedBlockChecking()
        }

        if (hasException){
            doRecover(editableEntityId)
        }
    }

    /**
     * The end offset is derived from the old text's length. For example, Replace at 4 with old
     * "ab" and new "xyz" turns the range 4 to 6 into "xyz".
     */
    private fun applySingleDocumentChangeInternal(change: RdTextChange,
                                                  document: Document,
                                                  buffer: IDeferrableITextBuffer) {
        // Checks the change against the document's current length before any offset is used.
        change.assertDocumentLength(document.textLength)
        val startOffset = change.startOffset
        val old = change.old
        val new = change.new
        val endOffset = startOffset + old.length
        when (change.kind){
            RdTextChangeKind.Insert -> document.insertString(startOffset, new)
            RdTextChangeKind.Remove -> {
                // Only in assert mode is the removed text compared with what the document actually
                // holds at that range; otherwise the range is removed unchecked.
                if(diagnosticsHost.isAssertModeOn)
                {
                    val documentOldText = document.immutableCharSequence.subSequence(startOffset, endOffset).toString()
                    if (documentOldText != old)
                        throw IllegalStateException("Expected old: $old, but document old: $documentOldText")
                }
                document.deleteString(startOffset, endOffset)
            }
            RdTextChangeKind.Replace -> {
                if(diagnosticsHost.isAssertModeOn){
                    val documentOldText = document.immutableCharSequence.subSequence(startOffset, endOffset).toString()
                    if (documentOldText != old)
                        throw IllegalStateException("Expected old: $old, but document old: $documentOldText")
                }
                document.replaceString(startOffset, endOffset, new)
            }
            // Replaces the whole text with the backend's only when they differ, and without an
            // undo entry, so the user cannot undo back to the replaced client text.
            RdTextChangeKind.Reset -> {
                val documentText = document.text
                if (documentText != new) {
                    logger.warn("Client text differs from backend text.\nClient:\n $documentText \nBackend:\n $new \nChoosing backend text.")
                    document.doNotRecordUndo { document.resetText(new) }
                }
            }
        }
        // In assert mode, the buffer is checked against the document after every change.
        if (diagnosticsHost.isAssertModeOn)
            buffer.assertState(document.text)
    }

    /**
     * Empty new text means Remove, empty old text means Insert, and anything else is Replace. For
     * example, typing "a" at offset 3 gives Insert at 3 with old "" and new "a", along with the
     * document's current length.
     */
    internal fun fireDocumentChange(event: DocumentEvent, entity: EditableEntity) {
        val document = event.document
        val offset = event.offset
        val newText = event.newFragment.toString()
        val oldText = event.oldFragment.toString()
        val DocumentLength = document.textLength

        val changeType: RdTextChangeKind = when {
            newText.isEmpty() -> RdTextChangeKind.Remove
            oldText.isEmpty() -> RdTextChangeKind.Insert
            else -> RdTextChangeKind.Replace
        }

        val change = RdTextChange(changeType, offset, oldText, newText, DocumentLength)

        if (logger.isTraceEnabled)
            logger.trace("Attempting to fire change $change. HoldupState = $holdUpState, isReady = $isBackendReady.")

        val buffer = entity.text as IDeferrableITextBuffer
        // The buffer is remembered in affectedBuffers so that a later flush sends what was queued
        // on it.
        if (shouldDeferChanges()) {
            affectedBuffers.add(entity.text)
            buffer.queue(change)
        }
        else
            buffer.fire(change)

        if (diagnosticsHost.isAssertModeOn)
            buffer.assertState(document.text)
    }

    /**
     * Readiness is taken from the default backend only, whatever backend owns the document.
     */
    private val isBackendReady: Boolean
        get() = backendDispatcher.defaultBackend.solution.editors.isReady.value

    private fun shouldDeferChanges(): Boolean {
        return holdUpState || !isBackendReady
    }

    /**
     * Flushes only when going from held to released with a ready backend; if the backend is not
     * ready yet, the whenTrue handler in init flushes later. The field is set in finally, so the
     * new value holds even if flushing throws.
     */
    internal fun holdUpState(value: Boolean) {
        try {
            if (holdUpState && !value) {
                if (isBackendReady) {
                    if (logger.isTraceEnabled)
                        logger.trace("Opening gate to backend.")
                    flushDeferredChanges()
                } else {
                    if (logger.isTraceEnabled)
                        logger.trace("Skip opening gate to backend, because backend isn't ready.")
                }
            }
        } finally {
            holdUpState = value
        }
    }

    /**
     * Invalid buffers are skipped. The set is cleared in finally, so a throwing flush does not
     * leave buffers to be flushed a second time.
     */
    private fun flushDeferredChanges() {
        if (logger.isTraceEnabled)
            logger.trace("Flushing deferred changes for ${affectedBuffers.size} buffers...")
        try {
            for (buffer in affectedBuffers)
                if (buffer.isValid)
                    buffer.flush()
        }
        finally {
            affectedBuffers.clear()
        }
    }

    /**
     * Does nothing for an unknown id. Otherwise it removes the entity and drops its buffer from
     * the pending set.
     */
    fun unregisterDocument(editors: EditableEntityCollection, documentId: EditableEntityId) {
        application.assertIsDispatchThread()
        editors.documents[documentId]?.let {
            editors.documents.remove(documentId)
            affectedBuffers.remove(it.text)
        }
    }

    /**
     * Locates the file by path with a VFS refresh and resets the entity's buffer to the document's
     * full text. Nothing happens if the file, document or entity cannot be found.
     */
    internal fun doRecover(editableEntityId: EditableEntityId) {
        application.assertIsDispatchThread()
        val file = VfsUtil.findFileByIoFile(File(editableEntityId.filePath), true)
        file?.let {
            val document = FileDocumentManager.getInstance().getDocument(file)
            document?.let {
                getFirstEditableEntity(document, project)?.text?.let {
                    val buffer = it as IDeferrableITextBuffer
                    val fullText = document.text
                    logger.warn("Firing recovering text change. Full text: $fullText")
                    buffer.reset(fullText)
                    return
                }
            }
        }
    }

    /**
     * A document whose PSI file has no backend feature counts as consistent. A document with no
     * entity does not; otherwise the backend compares its text with the document's text
     * synchronously.
     */
    fun isConsistent(ideaDocument: Document) : Boolean {
        val file = PsiDocumentManager.getInstance(project).getPsiFile(ideaDocument)
        if (file != null && !file.hasAnyBackendFeature()) return true

        val editableEntity = getFirstEditableEntity(ideaDocument, project) ?: return false
        return editableEntity.compareAllTextTask.syncFromBackend(ideaDocument.text, project)!!
    }

    /**
     * Throws IllegalArgumentException naming the file when isConsistent returns false.
     */
    fun assertIsConsistent(ideaDocument: Document) {
        if(!isConsistent(ideaDocument))
            throw IllegalArgumentException("document ${FileDocumentManager.getInstance().getFile(ideaDocument)?.name}")
    }

}
