package com.jetbrains.rider.hyperlinks

import com.intellij.idea.TestApplication
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.EditorFactory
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
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

class HoverBreakpointPlaceholderTest {
    class NoProperties : XBreakpointProperties<Any>() {
        override fun getState(): Any? = null
        override fun loadState(state: Any) {}
    }

    class LineType(id: String, private val priority: Int, private val accepts: Boolean) :
        com.intellij.xdebugger.breakpoints.XLineBreakpointType<NoProperties>(id, id) {
        override fun canPutAt(file: VirtualFile, line: Int, project: Project) = accepts
        override fun createBreakpointProperties(file: VirtualFile, line: Int) = NoProperties()
        override fun getPriority() = priority
    }

    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun clickTogglesABreakpointOfTheBestAcceptingTypeOnItsLine() {
        TestApplication.boot()
        val dir = Files.createTempDirectory("hover").toFile()
        val source = File(dir, "Program.cs").apply { writeText("class A {\n  void M() {}\n}\n") }
        val project = TestApplication.openProject(dir)
        val disposable = Disposer.newDisposable()
        val point = Extensions.getRootArea().getExtensionPoint<XBreakpointType<*, *>>("com.intellij.xdebugger.breakpointType")
        val low = LineType("low", 1, true)
        val best = LineType("best", 300, true)
        point.registerExtension(low, disposable)
        point.registerExtension(best, disposable)
        point.registerExtension(LineType("refusing", 500, false), disposable)
        point.registerExtension(LineType("tie", 300, true), disposable)

        val file = LocalFileSystem.getInstance().findFileByIoFile(source)!!
        var editor: com.intellij.openapi.editor.Editor? = null
        SwingUtilities.invokeAndWait { editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project) }
        val context = DataContext { id -> when (id) { "editor" -> editor; "project" -> project; else -> null } }
        fun click(): Lifetime {
            val def = Lifetime.create(Lifetime.Eternal)
            ToggleLineBreakpointPlaceholderAction(1, def).actionPerformed(AnActionEvent.createFromDataContext("gutter", Presentation(), context))
            return def.lifetime
        }

        val manager = XDebuggerManager.getInstance(project).breakpointManager
        assertTrue(click().isTerminated)
        val added = manager.allBreakpoints.single() as XLineBreakpoint<*>
        assertEquals(added.type, best)
        assertEquals(added.line, 1)
        assertEquals(added.fileUrl, file.url)

        click()
        assertEquals(manager.allBreakpoints.size, 0)
        Disposer.dispose(disposable)
    }
}
