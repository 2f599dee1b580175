/*
 * Supplies the debugger's watch and evaluation editors as plain-text documents. The file type is
 * always plain text, and createDocument makes a fresh editor document from the given text,
 * ignoring the project, source position and evaluation mode.
 */
package com.jetbrains.rider.debugger

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.jetbrains.rider.icons.IconHost

/** Editors for watch and evaluation expressions: plain text documents evaluated by the worker. */
class DotNetDebuggerEditorsProvider(val iconHost: IconHost) : XDebuggerEditorsProvider() {
    override fun getFileType(): FileType = PlainTextFileType.INSTANCE

    override fun createDocument(project: Project, text: String, sourcePosition: XSourcePosition?, mode: EvaluationMode): Document =
        EditorFactory.getInstance().createDocument(text)
}
