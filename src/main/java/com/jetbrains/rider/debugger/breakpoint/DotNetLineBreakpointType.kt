/*
 * Decides where .NET line breakpoints may be placed and builds their properties. Each new
 * breakpoint records the file path, the line and, when a document is loaded, that line's start and
 * end offsets.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.breakpoints.XLineBreakpointType

/** Line breakpoints in .NET source files; the properties keep the line's text range. */
class DotNetLineBreakpointType : XLineBreakpointType<DotNetLineBreakpointProperties>("DotNet Line Breakpoints", ".NET Line Breakpoints") {
    /**
     * The extension is lower-cased before the check, so "CS" matches "cs". A file without an
     * extension yields null, which is not in the set, so the breakpoint is refused.
     */
    override fun canPutAt(file: VirtualFile, line: Int, project: Project): Boolean =
        file.extension?.toLowerCase() in setOf("cs", "vb", "fs", "fsx", "cshtml", "razor", "xaml") && line >= 0

    override fun createBreakpointProperties(file: VirtualFile, line: Int): DotNetLineBreakpointProperties {
        val document = FileDocumentManager.getInstance().getDocument(file)
        // With no document, or a line past the document's end, the properties keep only the path
        // and the line.
        if (document == null || line >= document.lineCount) return DotNetLineBreakpointProperties(file.path, line, emptyList(), emptyList())
        // The offsets cover the whole line, from its first character to its end.
        return DotNetLineBreakpointProperties(file.path, line, document.getLineStartOffset(line), document.getLineEndOffset(line))
    }

    /** The properties a kept breakpoint's state is loaded into. */
    override fun createProperties() = DotNetLineBreakpointProperties()

    /**
     * Returns the fixed priority 100.
     */
    override fun getPriority() = 100
}
