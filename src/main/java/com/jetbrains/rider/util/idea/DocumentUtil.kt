/*
 * Small editor and file helpers. They turn a character column into a display column with tabs
 * expanded, map paths and files to virtual files, find an editor's language, and record the
 * document events raised while an action runs.
 */
package com.jetbrains.rider.util.idea

import com.intellij.codeStyle.CodeStyleFacade
import com.intellij.lang.Language
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import java.io.File

/**
 * Example: with tabSize 4 and line text "\tab", physicalColumn 2 walks '\t' and 'a', giving 4 + 1
 * = 5.
 */
fun VirtualFile.translatePhysicalToLogicalColumn(project: Project, line: Int, physicalColumn: Int): Int {
    // Negative columns or lines are returned unchanged rather than rejected.
    if (physicalColumn < 0) return physicalColumn
    if (line < 0) return physicalColumn

    val document =
            FileDocumentManager.getInstance().getDocument(this) ?: throw IllegalStateException("Unable to get document for file $this")
    val lineStart = document.getLineStartOffset(line)
    val docText = document.charsSequence
    val tabSize = CodeStyleFacade.getInstance(project).getTabSize(fileType)

    // tabs count as tabSize columns, every other character as one
    var tempUiColumn = 0
    // Each of the first physicalColumn characters from the line start is read, so the column is
    // expected to lie within the line.
    for (offset in lineStart until lineStart + physicalColumn) {
        tempUiColumn += if (docText[offset] == '\t') tabSize else 1
    }

    return tempUiColumn
}

infix fun File.join(s: String): File =
        File(this, s)

/**
 * Covers the text inserted by the event: offset 10 with newLength 3 gives [10, 13).
 */
fun underlyingIdentifierRange(event: DocumentEvent): TextRange {
    val start = event.offset
    val end = start + event.newLength
    return TextRange(start, end)
}

fun String.toVirtualFile(refreshIfNeeded: Boolean): VirtualFile? = VfsUtil.findFileByIoFile(File(this), refreshIfNeeded)
fun String.toIOFile(): File = File(this)
fun File.toVirtualFile(refreshIfNeeded: Boolean = false): VirtualFile? = VfsUtil.findFileByIoFile(this, refreshIfNeeded)

fun Editor.getLanguage(): Language? {
    val file = FileDocumentManager.getInstance().getFile(this.document)
    // Null when the document has no backing file or its file type is not a LanguageFileType.
    return (file?.fileType as? LanguageFileType)?.language
}

fun collectDocumentChanges(document: Document, action: () -> Unit): List<DocumentEvent> {
    val result = mutableListOf<DocumentEvent>()

    val listener = object : DocumentListener {
        // Events are captured before each change is applied, in the order they occur.
        override fun beforeDocumentChange(event: DocumentEvent?) {
            event ?: return
            result += event
        }
    }

    try {
        document.addDocumentListener(listener)

        action()
    } finally {
        document.removeDocumentListener(listener)
    }

    return result
}
