/*
 * Pairs a platform source position with the backend's line and column range so the execution point
 * can highlight a span instead of a whole line. Line and column values are turned into document
 * offsets, checked against the document, and any missing or impossible value gives -1 or null.
 * Those results tell callers to fall back to default behaviour.
 */
package com.jetbrains.rider.debugger

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.impl.http.HttpVirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.XSourcePositionWrapper
import com.intellij.xdebugger.impl.ui.ExecutionPointHighlighter
import com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.string.printToString

class DotNetSourcePositionWrapper(position: XSourcePosition, val positionProxy: SourcePositionProxy) : XSourcePositionWrapper(position), ExecutionPointHighlighter.HighlighterProvider {

    companion object {
        private val logger = Logger.getInstance(DotNetSourcePositionWrapper::class.java)
    }

    /**
     * Computed on each read. It is -1 when there is no document, when an end coordinate is
     * negative, or when the offset reaches past the text. Example: endLine 3 starting at offset 40
     * with endColumn 5 gives 45, kept only if the text is longer than 45.
     */
    val endOffset : Int
    get() {
        val document = FileDocumentManager.getInstance().getDocument(file) ?: return -1
        return if(positionProxy.endLine < 0 || positionProxy.endColumn < 0 || positionProxy.endLine >= document.lineCount){
            -1
        } else {
            val endOffset = document.getLineStartOffset(positionProxy.endLine)+positionProxy.endColumn
            if(endOffset >= document.textLength) -1 else endOffset
        }
    }

    val location = positionProxy.filename

    override fun getHighlightRange(): TextRange? {
        // A negative coordinate means the backend sent no range, which is logged at debug level
        // only.
        if(positionProxy.line < 0 || positionProxy.column < 0 ||
                positionProxy.endColumn < 0 || positionProxy.endLine < 0){
                logger.debug("Source position is incomplete or invalid to create range: ${printToString(positionProxy)}")
                return null
        }

        // The read lock is released in `finally`, so every early return below gives it back.
        val token = getApplication().acquireReadActionLock()
        try {
            // In-memory and remote files get no range highlighting.
            if (file is LightVirtualFile || file is HttpVirtualFile) {
                return null
            }

            if (file.isValid.not()) return null

            val document = FileDocumentManager.getInstance().getDocument(file) ?: return null

            // Guards `getLineStartOffset`, which accepts only existing line numbers.
            if (positionProxy.line >= document.lineCount) {
                logger.error("Start line ${positionProxy.line} is out of document lines ${document.lineCount}")
                return null
            }

            val startOffset = document.getLineStartOffset(positionProxy.line) + positionProxy.column
            // The offset must be strictly below the text length, so a range starting exactly at
            // the end of the document is rejected.
            if (startOffset >= document.textLength) {
                logger.error("Resulting start offset $startOffset is out of document length ${document.textLength}")
                return null
            }

            if (positionProxy.endLine >= document.lineCount) {
                logger.error("End line ${positionProxy.endLine} is out of document lines ${document.lineCount}")
                return null
            }

            val endOffset = document.getLineStartOffset(positionProxy.endLine) + positionProxy.endColumn
            if (endOffset >= document.textLength) {
                logger.error("Resulting end offset $endOffset is out of document length ${document.textLength}")
                return null
            }

            return TextRange(startOffset, endOffset)
        }
        finally {
            token.finish()
        }
    }
}
