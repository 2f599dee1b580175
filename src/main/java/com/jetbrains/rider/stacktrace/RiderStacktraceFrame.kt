/*
 * Wraps one stack trace frame in a document together with the range that hyperlink offsets are
 * relative to. getNavigationContext widens a hyperlink range to up to five surrounding lines on
 * each side and reports how far offsets must shift into that text.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange

data class RiderStacktraceFrame(private val fragment: Document, private val textRange: TextRange, val highlightRange: TextRange) {
    val text: String get() {
        return fragment.getText(textRange)
    }

    fun getNavigationContext(rangeStart: Int, rangeEnd: Int): RiderStacktraceNavigationContext {
        val range = TextRange(highlightRange.startOffset + rangeStart, highlightRange.startOffset + rangeEnd)
        assert(highlightRange.contains(range.startOffset))

        // Take up to 5 lines of context around the range
        val firstLine = maxOf(fragment.getLineNumber(range.startOffset) - 5, 0)
        val contextStart = fragment.getLineStartOffset(firstLine)
        // Clamped to the last line so a frame near the end of the document still yields valid
        // offsets.
        val lastLine = minOf(fragment.getLineNumber(range.endOffset) + 5, fragment.lineCount - 1)
        val contextEnd = fragment.getLineEndOffset(lastLine)

        return RiderStacktraceNavigationContext(fragment.immutableCharSequence.subSequence(contextStart, contextEnd).toString(), highlightRange.startOffset - contextStart)
    }
}
