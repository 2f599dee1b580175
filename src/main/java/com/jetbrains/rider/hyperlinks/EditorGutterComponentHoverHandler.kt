/*
 * Offers a breakpoint on the gutter line under the mouse, when the debugger settings ask for it: a
 * placeholder icon that toggles a breakpoint of the best type there on a click. Also chooses which
 * line breakpoint type to use at a given file and line. It checks every registered type that
 * accepts that position and keeps the one with the highest priority.
 */
package com.jetbrains.rider.hyperlinks

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.markup.HighlighterLayer
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

private val LOG = Logger.getInstance("#com.jetbrains.rider.hyperlinks.EditorGutterComponentHoverHandlerKt")

fun XDebuggerUtil.getBestBreakpointTypeBy(file: VirtualFile, line: Int, project: Project): XLineBreakpointType<*>? {
    var bestPositionType: XLineBreakpointType<*>? = null
    for (breakpointType in lineBreakpointTypes) {
        if (breakpointType.canPutAt(file, line, project)) {
            // Strict greater-than means a tie keeps the earlier type; for accepted priorities 1,
            // 3, 3, the first type with priority 3 wins. If no type accepts the line, the result
            // is null.
            if (bestPositionType == null || breakpointType.priority > bestPositionType.priority) {
                bestPositionType = breakpointType
            }
        }
    }
    return bestPositionType
}

/** Shows the hover placeholder in the gutter of each editor of the project, on the line under the mouse. */
class EditorGutterComponentHoverHandler(project: Project) : LifetimedProjectComponent(project) {
    init {
        EditorFactory.getInstance().addEditorFactoryListener(object : EditorFactoryListener {
            override fun editorCreated(event: EditorFactoryEvent) {
                val editor = event.editor as? EditorEx ?: return
                if (editor.project == project) install(editor)
            }

            override fun editorReleased(event: EditorFactoryEvent) {}
        }, project)
    }

    private fun install(editor: EditorEx) {
        var shown: LifetimeDefinition? = null
        var shownLine = -1
        val handler = object : MouseAdapter() {
            override fun mouseMoved(e: MouseEvent) {
                val line = editor.xyToLogicalPosition(Point(0, e.y)).line
                if (line == shownLine && shown?.isTerminated == false) return
                mouseExited(e)
                if (!DotNetDebuggerSettings.getInstance().enableBreakpointSuggestionOnHover || line >= editor.document.lineCount) return
                shown = show(editor, line)
                shownLine = line
            }

            override fun mouseExited(e: MouseEvent) {
                shown?.terminate()
                shown = null
            }
        }
        editor.gutterComponentEx.addMouseMotionListener(handler)
        editor.gutterComponentEx.addMouseListener(handler)
    }

    /** The placeholder on the line, left of another icon there; it goes when the returned definition ends. */
    private fun show(editor: EditorEx, line: Int): LifetimeDefinition {
        val def = Lifetime.create(componentLifetime)
        val document = editor.document
        val hasPositionMarker = listOf(editor.markupModel, DocumentMarkupModel.forDocument(document, project, true)).any { model ->
            model.allHighlighters.any { it.gutterIconRenderer != null && it.isValid && document.getLineNumber(it.startOffset) == line }
        }
        val file = FileDocumentManager.getInstance().getFile(document)
        val canPut = file != null && XDebuggerUtil.getInstance().getBestBreakpointTypeBy(file, line, project) != null
        val highlighter = editor.markupModel.addLineHighlighter(line, HighlighterLayer.LAST, null)
        highlighter.gutterIconRenderer = if (canPut) HoverBreakpointGutterRenderer.Enabled(line, def, hasPositionMarker)
                                         else HoverBreakpointGutterRenderer.Disabled(hasPositionMarker)
        def.lifetime.add { editor.markupModel.removeHighlighter(highlighter) }
        return def
    }
}
