/*
 * Counts editor activity in five counters: caret, focus, text selection, selected text control and
 * document. The counters live in a UiContextModel created on the project's protocol, and each one
 * goes up by one when its matching editor event fires. The constructor sets every counter to zero,
 * then hooks one listener into the editor event multicaster and the project message bus. Callers
 * read a counter through the get operator. createDisjunctionSignal merges the change streams of
 * several counters into one signal. isActualValues compares saved timestamps with the current
 * counters to tell whether any state has moved since they were taken.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentAdapter
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.SelectionEvent
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.ex.EditorEventMulticasterEx
import com.intellij.openapi.editor.ex.FocusChangeListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.model.uicontext.ContextKey
import com.jetbrains.rider.model.uicontext.ContextPair
import com.jetbrains.rider.model.uicontext.UiContextModel
import com.jetbrains.rider.protocol.getProtocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.valueOrThrow

class UiContextManager(editorFactory: EditorFactory, fileDocumentManager: FileDocumentManager, project: Project) : LifetimedProjectComponent(project) {

    companion object {
        private val LOG = Logger.getInstance(UiContextManager::class.java)
    }

    //
    // TODO: model's and listener's lifetime?
    //
    val uiContext: UiContextModel = UiContextModel.create(componentLifetime, project.getProtocol())
    /**
     * Each handler reads the current value with valueOrThrow before adding one, so every counter
     * must hold a value before any listener is registered.
     */
    init {
        uiContext.caret.set(0)
        uiContext.focus.set(0)
        uiContext.selection.set(0)
        uiContext.textControl.set(0)
        uiContext.document.set(0)

        editorFactory.eventMulticaster.run {
            // Safe cast: focus changes are subscribed only when the multicaster is the extended
            // type; otherwise the focus counter stays at 0.
            val multicasterEx = this as? EditorEventMulticasterEx

            val listener = MyListener(project, uiContext, fileDocumentManager)
            // The project is passed as the parent disposable, so these editor listeners stay
            // attached for the project's lifetime.
            addCaretListener(listener, project)
            addDocumentListener(listener, project)
            addSelectionListener(listener, project)
            multicasterEx?.addFocusChangeListner(listener, project)
        }
    }

    /**
     * One object handles every event kind. Each handler only adds one to its counter, so the
     * values count changes and hold no positions or contents.
     */
    private class MyListener(project: Project, val uiContext: UiContextModel, val fileDocumentManager: FileDocumentManager)
        : DocumentAdapter(), FileEditorManagerListener, FileEditorManagerListener.Before, CaretListener, SelectionListener, FocusChangeListener, Disposable {

        init {
            // Subscribes to both the before and after file editor topics; of those callbacks, only
            // the file editor selectionChanged updates a counter.
            val connection= project.messageBus.connect()

            connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, this)
            connection.subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, this)
        }

        override fun dispose() {

        }

        override fun selectionChanged(e: SelectionEvent?) {
            uiContext.selection.set(uiContext.selection.valueOrThrow + 1)
            if (LOG.isTraceEnabled)
                LOG.trace("selection's changed.")
        }

        override fun caretPositionChanged(e: CaretEvent) {
            // A caret event whose position did not move is not counted, so an event from offset 10
            // to offset 10 leaves the caret counter unchanged.
            if (e.newPosition == e.oldPosition)
                return
            uiContext.caret.set(uiContext.caret.valueOrThrow + 1)
            if (LOG.isTraceEnabled)
                LOG.trace("caret position's changed into editor with id:" + e.editor.getUserData(TextControlHost.textControlIdKey) + ".")
        }

        override fun caretAdded(e: CaretEvent?) {

        }

        override fun caretRemoved(e: CaretEvent?) {

        }


        override fun focusGained(editor: Editor?) {
            uiContext.focus.set(uiContext.focus.valueOrThrow + 1)
            if (LOG.isTraceEnabled)
                LOG.trace("Focus's gained.")
        }

        override fun focusLost(editor: Editor?) {
            uiContext.focus.set(uiContext.focus.valueOrThrow + 1)
            if (LOG.isTraceEnabled)
                LOG.trace("Focus's lost.")
        }

        /**
         * Switching the selected file editor bumps textControl, which is a different counter from
         * selection, bumped by the text selection handler above.
         */
        override fun selectionChanged(event: FileEditorManagerEvent) {
            uiContext.textControl.set(uiContext.textControl.valueOrThrow + 1)
            if (LOG.isTraceEnabled)
                LOG.trace("TextControls selection's changed.")
        }

        override fun beforeFileOpened(source: FileEditorManager, file: VirtualFile) {
        }

        override fun beforeFileClosed(source: FileEditorManager, file: VirtualFile) {

        }

        override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
        }

        /**
         * Runs before the edit is applied. Documents backed by a LightVirtualFile are skipped,
         * while a document with no file at all, where getFile gives null, is still counted.
         */
        override fun beforeDocumentChange(event: DocumentEvent) {
            if (fileDocumentManager.getFile(event.document) is LightVirtualFile)
                return

            uiContext.document.set(uiContext.document.valueOrThrow + 1)
            if (LOG.isTraceEnabled)
                LOG.trace("Documents content's changed.")
        }

        override fun fileClosed(source: FileEditorManager, file: VirtualFile) {
        }
    }

    /**
     * Unlisted keys log an error and return 0, so a remote timestamp of 0 would still compare
     * equal for them.
     */
    operator fun UiContextModel.get(key: ContextKey): Int {
        ApplicationManager.getApplication().assertIsDispatchThread()

        return when(key) {
            ContextKey.Caret -> caret.valueOrThrow
            ContextKey.Focus -> focus.valueOrThrow
            ContextKey.Selection -> selection.valueOrThrow
            ContextKey.TextControl -> textControl.valueOrThrow
            ContextKey.Document -> document.valueOrThrow
            else -> {
                LOG.error("Unexpected context key")
                0
            }
        }
    }

    /**
     * Fires true whenever any listed counter changes, and each subscription ends with the given
     * lifetime. A key listed twice is subscribed twice, so one change fires twice. An empty key
     * list gives a signal that never fires.
     */
    fun createDisjunctionSignal(lifetime: Lifetime, vararg components: ContextKey): Signal<Boolean> {
        val signal = Signal<Boolean>()

        components.forEach {
            key ->
            when(key) {
                ContextKey.Caret -> uiContext.caret.change.advise(lifetime, {signal.fire(true)})
                ContextKey.Focus -> uiContext.focus.change.advise(lifetime, {signal.fire(true)})
                ContextKey.Selection -> uiContext.selection.change.advise(lifetime, {signal.fire(true)})
                ContextKey.TextControl -> uiContext.textControl.change.advise(lifetime, {signal.fire(true)})
                ContextKey.Document -> uiContext.document.change.advise(lifetime, {signal.fire(true)})
                else -> LOG.error("Unexpected context key")
            }
        }

        return signal
    }

    /**
     * True only when every pair's timestamp equals the current counter for its key. For example,
     * [Caret 3, Document 7] with the caret counter at 4 gives false. An empty list gives true.
     */
    fun isActualValues(values: List<ContextPair>): Boolean {
        ApplicationManager.getApplication().assertIsDispatchThread()
        val result = values.all { it.timestamp == uiContext[it.key] }

        // The mismatching pairs are rebuilt only when tracing is enabled, each logged with its
        // local and remote value.
        if (!result && LOG.isTraceEnabled) {
            LOG.trace("Actual values check failed: "
                    + values.filter {it.timestamp != uiContext[it.key] }.joinToString { "${it.key}: local ${uiContext[it.key]}, remote ${it.timestamp}" })
        }

        return result
    }
}
