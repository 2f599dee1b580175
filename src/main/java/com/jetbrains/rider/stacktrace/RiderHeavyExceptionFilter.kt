package com.jetbrains.rider.stacktrace

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.FilterMixin
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.model.StackTraceFileHyperlinkHighlighter
import com.jetbrains.rider.model.StackTraceFilterProvider
import com.jetbrains.rider.model.StackTraceHyperlinkHighlighter
import java.io.File
import java.util.function.Consumer

/**
 * Finds .NET stack traces in console text in the background: the text is cut into overlapping frames
 * (RiderStacktraceFrameBuffer), the backend highlights each frame, and every highlight that starts in a
 * frame's working range becomes a link (to a file line, or to the backend's navigation) or a coloured range.
 */
class RiderHeavyExceptionFilter(private val project: Project,
                                private val highlighterRegistrationHost: HighlighterRegistrationHost,
                                private val stackTraceFilterProvider: StackTraceFilterProvider) : Filter, FilterMixin {

    /** Stack traces span lines, so nothing is found one line at a time. */
    override fun applyFilter(line: String, entireLength: Int): Filter.Result? = null

    override fun shouldRunHeavy() = true

    override fun getUpdateMessage() = "Looking for stack traces..."

    override fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: Consumer<FilterMixin.AdditionalHighlight>) {
        for (frame in RiderStacktraceFrameBuffer(copiedFragment)) {
            val frameStart = frame.highlightRange.startOffset
            val items = stackTraceFilterProvider.applyFilter.sync(frame.text)
                .filter { frameStart + it.start <= frame.highlightRange.endOffset }
                .map { h ->
                    val start = startOffset + frameStart + h.start
                    val end = startOffset + frameStart + h.end
                    when (h) {
                        is StackTraceFileHyperlinkHighlighter -> Filter.ResultItem(start, end, FileLineHyperlinkInfo(h.filePath, h.line))
                        is StackTraceHyperlinkHighlighter -> Filter.ResultItem(start, end, RiderHyperlinkInfo(stackTraceFilterProvider.navigate, h, frame))
                        else -> Filter.ResultItem(start, end, null, highlighterRegistrationHost.getTextAttributes(h.attributeId))
                    }
                }
            if (items.isNotEmpty()) consumer.accept(FilterMixin.AdditionalHighlight(items))
        }
    }

    /** Opens a local file at a zero-based line. */
    private class FileLineHyperlinkInfo(private val path: String, private val line: Int) : HyperlinkInfo {
        override fun navigate(project: Project?) {
            val file = LocalFileSystem.getInstance().findFileByIoFile(File(path)) ?: return
            OpenFileDescriptor(project, file, line, 0).navigate(true)
        }
    }
}
