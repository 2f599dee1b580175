/*
 * Checks the breakpoint offer shown in the gutter while the mouse is over a line: which breakpoint
 * type a click adds, that a click toggles the breakpoint, and that the offer goes away when it
 * should. The test registers its own line breakpoint types with fixed priorities and acceptance,
 * opens an editor in a window, and drives the gutter with synthetic mouse events. It reads the
 * result from the gutter's painted pixels, from highlighters whose icon renderer is
 * `HoverBreakpointGutterRenderer`, and from the breakpoint manager.
 */
package com.jetbrains.rider.hyperlinks

import com.intellij.idea.TestApplication
import com.jetbrains.rider.settings.openProjectOnWire
import com.intellij.idea.onUiThread
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.XBreakpointProperties
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import com.jetbrains.rider.editors.showInWindow
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.io.File
import java.awt.Color
import java.awt.event.InputEvent
import java.awt.image.BufferedImage
import java.awt.event.MouseEvent
import java.nio.file.Files

class HoverBreakpointPlaceholderTest {
    /**
     * Properties holding no state, enough to build breakpoints of the test's types.
     */
    class NoProperties : XBreakpointProperties<Any>() {
        override fun getState(): Any? = null
        override fun loadState(state: Any) {}
    }

    /**
     * A line breakpoint type with a fixed priority that either accepts every line or refuses all
     * of them.
     */
    class LineType(id: String, private val priority: Int, private val accepts: Boolean) :
        com.intellij.xdebugger.breakpoints.XLineBreakpointType<NoProperties>(id, id) {
        override fun canPutAt(file: VirtualFile, line: Int, project: Project) = accepts
        override fun createBreakpointProperties(file: VirtualFile, line: Int) = NoProperties()
        override fun getPriority() = priority
    }

    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theGutterLineUnderTheMouseOffersABreakpointOfTheBestAcceptingTypeAndAClickTogglesIt() {
        TestApplication.boot()
        val dir = Files.createTempDirectory("hover").toFile()
        // Three lines: 0 "class A {", 1 "void M() {}", 2 "}".
        val source = File(dir, "Program.cs").apply { writeText("class A {\n  void M() {}\n}\n") }
        val project = openProjectOnWire(dir, boot = false)
        val disposable = Disposer.newDisposable()
        // The breakpoint type extension point; each type registered below stays only until
        // `disposable` is disposed.
        val point = Extensions.getRootArea().getExtensionPoint<XBreakpointType<*, *>>("com.intellij.xdebugger.breakpointType")
        val low = LineType("low", 1, true)
        val best = LineType("best", 300, true)
        point.registerExtension(low, disposable)
        point.registerExtension(best, disposable)
        // Refuses every line, so its highest priority must not make it the chosen type.
        point.registerExtension(LineType("refusing", 500, false), disposable)
        // Same priority as "best" but registered after it; the test expects "best" to be chosen.
        point.registerExtension(LineType("tie", 300, true), disposable)

        val file = LocalFileSystem.getInstance().findFileByIoFile(source)!!
        val editor = onUiThread { EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project) as EditorEx }
        // The editor is shown in a window so the gutter is laid out and can be painted and
        // clicked.
        val window = showInWindow(editor, "hover")
        val gutter = editor.gutterComponentEx
        /** The mouse moved to (or pressed on) the right icon column of the gutter's line, as a user does. */
        fun mouse(id: Int, line: Int) = onUiThread {
            val pressed = id == MouseEvent.MOUSE_PRESSED
            // x is 8 pixels in from the gutter's right edge, y is 8 pixels into the line; only a
            // press carries the left button.
            gutter.dispatchEvent(MouseEvent(gutter, id, System.currentTimeMillis(), if (pressed) InputEvent.BUTTON1_DOWN_MASK else 0,
                                            gutter.width - 8, line * editor.lineHeight + 8, 1, false, if (pressed) MouseEvent.BUTTON1 else MouseEvent.NOBUTTON))
        }
        /** Whether the gutter paints red on the line (the offer's icon). */
        fun redOn(line: Int) = onUiThread {
            val image = BufferedImage(gutter.width, gutter.height, BufferedImage.TYPE_INT_RGB).also { gutter.paint(it.graphics) }
            (0 until gutter.width).any { x -> (line * editor.lineHeight until (line + 1) * editor.lineHeight).any { y -> Color(image.getRGB(x, y)).let { it.red > it.blue + 60 } } }
        }
        fun placeholders() = onUiThread { editor.markupModel.allHighlighters.filter { it.gutterIconRenderer is HoverBreakpointGutterRenderer } }
        val manager = XDebuggerManager.getInstance(project).breakpointManager

        // the line under the mouse offers the breakpoint; a click on it adds one of the best accepting type
        mouse(MouseEvent.MOUSE_MOVED, 1)
        val shown = placeholders().single()
        assertTrue(shown.gutterIconRenderer is HoverBreakpointGutterRenderer.Enabled)
        assertTrue(redOn(1) && !redOn(0), "the offer's icon is painted on its line")
        // The offer's highlighter starts on the hovered line.
        assertEquals(editor.document.getLineNumber(shown.startOffset), 1)
        mouse(MouseEvent.MOUSE_PRESSED, 1)
        val added = manager.allBreakpoints.single() as XLineBreakpoint<*>
        // Of the accepting types, the highest priority wins, and between the two at 300 the one
        // registered first.
        assertEquals(added.type, best)
        assertEquals(added.line, 1)
        // The breakpoint belongs to the editor's file.
        assertEquals(added.fileUrl, file.url)
        // Adding the breakpoint removes the offer.
        assertEquals(placeholders().size, 0)

        // offered again on the same line, a click removes it; leaving the gutter takes the offer away
        mouse(MouseEvent.MOUSE_MOVED, 1)
        mouse(MouseEvent.MOUSE_PRESSED, 1)
        // A click on the offered line where a breakpoint exists removes it.
        assertEquals(manager.allBreakpoints.size, 0)
        mouse(MouseEvent.MOUSE_MOVED, 2)
        // Moving to another line offers there.
        assertEquals(placeholders().size, 1)
        mouse(MouseEvent.MOUSE_EXITED, 2)
        // Leaving the gutter removes the offer.
        assertEquals(placeholders().size, 0)

        // with the suggestion turned off nothing is offered, and a click on the bare line toggles the breakpoint there
        DotNetDebuggerSettings.getInstance().enableBreakpointSuggestionOnHover = false
        // The setting is restored and the window disposed even if an assertion fails.
        try {
            mouse(MouseEvent.MOUSE_MOVED, 0)
            assertEquals(placeholders().size, 0)
            mouse(MouseEvent.MOUSE_PRESSED, 0)
            assertEquals((manager.allBreakpoints.single() as XLineBreakpoint<*>).line, 0)
        } finally {
            DotNetDebuggerSettings.getInstance().enableBreakpointSuggestionOnHover = true
            onUiThread { window.dispose() }
        }
        // Unregisters the four test breakpoint types.
        Disposer.dispose(disposable)
    }
}
