/*
 * Splits a document into a lazy sequence of frames of up to FRAME_LENGTH lines, each one starting
 * FRAME_LENGTH - OVERLAP_LENGTH lines after the previous one. Every frame has a processed range
 * covering all of its lines and a working range that stops before the overlap. The last frame uses
 * one range, running to the document end, for both.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import kotlin.sequences.Sequence

class RiderStacktraceFrameBuffer(private val fragment: Document): Sequence<RiderStacktraceFrame> {
    /**
     * Read once at construction, so later edits to the document do not change how many frames are
     * produced.
     */
    private val documentLineCount = fragment.lineCount

    override fun iterator(): Iterator<RiderStacktraceFrame> {
        return object : Iterator<RiderStacktraceFrame> {
            private var currentFrameStartLine = 0

            override fun hasNext(): Boolean {
                return currentFrameStartLine < documentLineCount
            }

            override fun next(): RiderStacktraceFrame {
                val frameStartOffset = fragment.getLineStartOffset(currentFrameStartLine)
                // A full frame is taken only when lines remain beyond it: with 250 lines, frames
                // start at 0, 95 and 190, and the third one takes the else branch.
                if (currentFrameStartLine + FRAME_LENGTH < documentLineCount) {
                    val processedRange = TextRange(
                        frameStartOffset,
                        fragment.getLineEndOffset(currentFrameStartLine + FRAME_LENGTH - 1))
                    val workingRange = TextRange(
                        frameStartOffset,
                        fragment.getLineEndOffset(currentFrameStartLine + FRAME_LENGTH - OVERLAP_LENGTH - 1))
                    // the next frame overlaps the last OVERLAP_LENGTH lines of this one
                    currentFrameStartLine += (FRAME_LENGTH - OVERLAP_LENGTH)
                    return RiderStacktraceFrame(fragment, processedRange, workingRange)
                } else {
                    assert(documentLineCount > 0)
                    currentFrameStartLine = documentLineCount
                    val processedRange = TextRange(
                        frameStartOffset,
                        fragment.textLength)
                    return RiderStacktraceFrame(fragment, processedRange, processedRange)
                }
            }
        }
    }

    companion object {
        const val FRAME_LENGTH = 100
        const val OVERLAP_LENGTH = 5
    }
}
