/*
 * Holds the saved settings of a .NET line breakpoint: the source path, the starting line and a set
 * of character ranges in that file, stored as parallel start and end offset lists. On load or
 * construction the offsets become editor range markers on the file's document, so the ranges
 * follow later edits. On save, the markers' current positions are written back into the offset
 * lists. Breakpoint elements for the debugger worker are built from the markers, each giving a
 * column relative to the breakpoint's current line.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.util.xmlb.annotations.AbstractCollection
import com.intellij.util.xmlb.annotations.Attribute
import com.intellij.util.xmlb.annotations.Tag
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.rider.model.debuggerWorker.BreakpointElement
import java.io.File

/**
 * The primary constructor only forwards the hit-count filter settings; the secondary constructors
 * fill in the file and the ranges.
 */
class DotNetLineBreakpointProperties(hitCountFilterEnabled: Boolean = false, hitCount: Int = 0,
                                     hitCountMode: BreakpointHitCountMode = BreakpointHitCountMode.LessThan)



    : DotNetBreakpointProperties<DotNetLineBreakpointProperties>(hitCountFilterEnabled, hitCount, hitCountMode) {





    /**
     * Index i here and in endOffsets together describe one range, so both lists must stay the same
     * length.
     */
    @Tag("startOffsets")
    @AbstractCollection(surroundWithTag = false, elementTag = "startOffset", elementValueAttribute = "value")
    private var startOffsets: MutableList<Int> = mutableListOf()


    @Tag("endOffsets")
    @AbstractCollection(surroundWithTag = false, elementTag = "endOffset", elementValueAttribute = "value")
    private var endOffsets: MutableList<Int> = mutableListOf()

    @Attribute("documentPath")
    var filename: String = ""

    @Attribute("initialLine")
    var initialLine: Int = -1

    /**
     * Markers are rebuilt after copying, because the existing markers still describe the previous
     * offsets.
     */
    override fun loadState(state: DotNetLineBreakpointProperties) {
        super.loadState(state)
        this.startOffsets = state.startOffsets
        this.endOffsets = state.endOffsets
        this.filename = state.filename
        this.initialLine = state.initialLine

        createRangeMarkers()
    }

    /**
     * Offsets are refreshed from the markers before the serializer reads them, so edits made since
     * loading are saved.
     */
    override fun getState(): DotNetLineBreakpointProperties {
        updateOffsetsFromMarkers()
        return this
    }

    private fun updateOffsetsFromMarkers() {
        // A missing marker keeps the offsets it was made from, so a range whose file cannot be
        // found now is saved as it was loaded.
        startOffsets = rangeMarkers.mapIndexed { i, marker -> marker?.startOffset ?: startOffsets[i] }.toMutableList()
        endOffsets = rangeMarkers.mapIndexed { i, marker -> marker?.endOffset ?: endOffsets[i] }.toMutableList()
    }

    private fun createRangeMarkers() {
        val count = startOffsets.size
        assert(endOffsets.size == count)

        val markers = ArrayList<RangeMarker?>()
        rangeMarkers = MutableList(count) { null }

        for (i in 0 until count) {
            val startOffset = startOffsets[i]
            val endOffset = endOffsets[i]
            // If the file or its document cannot be found, the method returns before assigning, so
            // every range is left without a marker.
            val file = VfsUtil.findFileByIoFile(File(filename), true) ?: return
            val document = FileDocumentManager.getInstance().getDocument(file) ?: return
            // A marker is made only for a non-empty range inside the document: start 10 and end 15
            // in a 100-character text gives a marker, while start 15 and end 15 gives null. Null
            // is still added so indexes stay aligned with the offset lists.
            val marker = if (startOffset in 0..(endOffset - 1) && endOffset <= document.textLength) document.createRangeMarker(startOffset, endOffset) else null
            markers.add(marker)
        }

        rangeMarkers = markers
    }

    private var rangeMarkers:MutableList<RangeMarker?> = mutableListOf()

    /**
     * A range is given only when there is exactly one range and it has a marker.
     */
    val textRange: TextRange?
    get(){
        if (rangeMarkers.size != 1)
            return null
        val filtered = rangeMarkers.first() ?: return null
        return TextRange(filtered.startOffset, filtered.endOffset)
    }

    fun getBreakpointElements(breakpoint: XLineBreakpoint<DotNetLineBreakpointProperties>): List<BreakpointElement> {
        val count = startOffsets.size
        assert(endOffsets.size == count)
        assert(rangeMarkers.size == count)

        // With no ranges, this falls back to one element at column 0 on the breakpoint's current
        // line, using the path from its source position.
        if (count == 0) {
            val fileLocation = breakpoint.sourcePosition ?: return emptyList()
            val path = fileLocation.file.path
            if (path.isEmpty())
                return emptyList()

            return listOf(BreakpointElement(path, breakpoint.line, 0))
        }


        // The distinct call merges equal elements, for example several ranges that fall back to
        // column 0 on the same line.
        return (0 until count).mapNotNull { i ->
            val rangeMarker = rangeMarkers[i]
            if (rangeMarker == null || !rangeMarker.isValid)
                return@mapNotNull BreakpointElement(filename, breakpoint.line, 0)

            val startOffset = rangeMarker.startOffset
            val file = VfsUtil.findFileByIoFile(File(filename), true) ?: return@mapNotNull BreakpointElement(filename, breakpoint.line, 0)
            val document = FileDocumentManager.getInstance().getDocument(file) ?: return@mapNotNull BreakpointElement(filename, breakpoint.line, 0)
            // A line beyond the end of the document yields no element for this range.
            if (document.lineCount <= breakpoint.line)
                return@mapNotNull null

            val startLineOffset = document.getLineStartOffset(breakpoint.line)
            // For example, a marker starting at 130 on a line that starts at 120 gives column 10.
            // A marker that starts before the line gives a negative value, which is clamped to 0.
            val computedOffset = startOffset - startLineOffset
            return@mapNotNull BreakpointElement(filename, breakpoint.line, if (computedOffset > 0) computedOffset else 0)
        }.distinct()
    }

    constructor(documentPath: String, line: Int, startOffset: Int, endOffset: Int, hitCountFilterEnabled: Boolean = false, hitCount: Int = 0, hitCountMode: BreakpointHitCountMode = BreakpointHitCountMode.LessThan)
            : this(hitCountFilterEnabled, hitCount, hitCountMode) {
        startOffsets = mutableListOf(startOffset)
        endOffsets = mutableListOf(endOffset)
        filename = documentPath
        initialLine = line

        // Without a file or document, the single range is left without a marker.
        rangeMarkers = mutableListOf(null)
        val file = VfsUtil.findFileByIoFile(File(documentPath), true) ?: return
        val document = FileDocumentManager.getInstance().getDocument(file) ?: return
        val marker = if (startOffset in 0..(endOffset - 1) && endOffset <= document.textLength) document.createRangeMarker(startOffset, endOffset) else null
        rangeMarkers = mutableListOf(marker)
    }

    constructor(documentPath: String, line: Int, initStartOffsets: List<Int>, initEndOffsets: List<Int>,
                hitCountFilterEnabled: Boolean = false, hitCount: Int = 0, hitCountMode: BreakpointHitCountMode = BreakpointHitCountMode.LessThan)
            : this(hitCountFilterEnabled, hitCount, hitCountMode) {

        startOffsets = initStartOffsets.toMutableList()
        endOffsets = initEndOffsets.toMutableList()
        filename = documentPath
        initialLine = line

        createRangeMarkers()
    }

    companion object {
        /** The local path of a worker's file path: itself if it exists, else through the remapped source prefixes. */
        fun findLocalFileForBreakpoint(project: com.intellij.openapi.project.Project, path: String?, dontShowRemapLocationDialog: com.jetbrains.rider.util.reactive.Property<Boolean>): String? {
            if (path == null || File(path).exists()) return path
            for ((from, to) in com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings.instance.remappedSourceLocationsMap) {
                if (path.startsWith(from)) File(to + path.substring(from.length)).let { if (it.exists()) return it.path }
            }
            return null
        }
    }
}
