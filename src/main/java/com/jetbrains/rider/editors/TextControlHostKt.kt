/*
 * Picks the first text editor that has a non-null editor from an array of file editors.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor

fun getSingleEditor(editors: Array<out FileEditor>) : Editor {
    val nonNullEditor = editors.filterIsInstance(TextEditor::class.java).mapNotNull { it.editor }.firstOrNull()
    // Fails with an illegal argument error listing every given file editor when none qualify.
    require(nonNullEditor != null) { "Cannot get single editor from the list of opened file editors. ${editors.fold(StringBuilder()) { dump, nextFE -> dump.append(nextFE.toString()) }}" }
    return nonNullEditor
}

/** The focused editor in the call form some callers use; they read it only while an editor has the focus. */
@JvmName("focusedEditorOf") fun TextControlHost.getFocusedEditor(): Editor = focusedEditor!!
