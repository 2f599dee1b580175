/*
 * The handlers TextControlHost wires per bound editor: text-control settings applied to the editor,
 * visibility and focus sent to the model, the viewport resent after edits, and the listeners
 * removed when the text control ends.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.ex.FocusChangeListener
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.jetbrains.rider.document.textControl
import com.jetbrains.rider.model.LastFocusedTextControl
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.model.TextControlModel
import com.jetbrains.rider.model.TextControlTuple
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property

/** The backend's indent size for the editor's text control. */
val indentSizeKey = Key<Int>("rider.TextControl.indentSize")

internal fun tabSizeHandler(editor: Editor): (Int) -> Unit = { editor.settings.setTabSize(it) }

internal fun indentSizeHandler(editor: Editor): (Int) -> Unit = { editor.putUserData(indentSizeKey, it) }

internal fun useTabHandler(editor: Editor): (Boolean) -> Unit = { editor.settings.setUseTabCharacter(it) }

internal fun rightMarginHandler(editor: Editor): (Int) -> Unit = { editor.settings.setRightMargin(it) }

/** A text control becoming visible gets the editor's current viewport. */
internal fun TextControlHost.visibilityHandler(editor: Editor, id: TextControlId): (Boolean) -> Unit = { visible ->
    if (TextControlHost.logger.isTraceEnabled) TextControlHost.logger.trace("Text control $id visible: $visible")
    val model = editor.textControl
    if (visible && model != null && !editor.isDisposed) sendVisibleRange(editor, model)
}

/** Focus gained by the editor while its text control lives makes it the focused text control. */
internal fun TextControlHost.focusChangeListener(id: TextControlId, lifetime: Lifetime) = object : FocusChangeListener {
    override fun focusGained(editor: Editor) {
        if (lifetime.isTerminated) return
        if (TextControlHost.logger.isTraceEnabled) TextControlHost.logger.trace("Focus gained by $id")
        syncFocusedEditor()
    }
}

/** Edits move text in and out of the viewport, so the visible range is sent again after each. */
internal fun TextControlHost.documentListener(editor: Editor, textControl: TextControlModel) = object : DocumentListener {
    override fun documentChanged(event: DocumentEvent) {
        if (!editor.isDisposed) sendVisibleRange(editor, textControl)
    }
}

internal fun cleanupHandler(editor: Editor, selectionListener: SelectionListener, caretListener: CaretListener, visibleAreaListener: MyVisibleAreaListener) {
    editor.selectionModel.removeSelectionListener(selectionListener)
    editor.caretModel.removeCaretListener(caretListener)
    editor.scrollingModel.removeVisibleAreaListener(visibleAreaListener)
    Disposer.dispose(visibleAreaListener)
}

/** Text controls of newly shown editors become visible, those of hidden ones invisible. */
internal fun visibleEditorsChangeHandler(): (VisibleEditorsChange) -> Unit = { change ->
    change.hidden.forEach { it.textControl?.isVisible?.set(false) }
    change.editors.forEach { it.textControl?.isVisible?.set(true) }
}

internal fun TextControlHost.selectionChangedHandler(visibleEditorsChange: Property<VisibleEditorsChange>, editors: List<Editor>): () -> Unit = {
    visibleEditorsChange.set(VisibleEditorsChange(editors, visibleEditorsChange.value.editors))
    syncFocusedEditor()
}

internal fun withLastFocusedTextControlHandler(handler: (Lifetime, TextControlId, LastFocusedTextControl) -> Unit): (Lifetime, TextControlTuple) -> Unit =
    { lifetime, tuple -> handler(lifetime, tuple.id, tuple.textControl) }
